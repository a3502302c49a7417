/*
 * The field is null until it is set, so callers must check it before reporting; volatile lets a
 * reporter set on one thread be seen on every other thread.
 */
package app.cache.analytics;

import android.content.Context;

import java.util.HashMap;

/** Holds the reporter that the SDK's ad event reports go to; the analytics facade sets it when it starts. */
public class Analytics {
    public interface Reporter {
        void report(Context context, String event, HashMap<String, String> params);
    }

    public static volatile Reporter reporter;
}
