/*
 * A single volatile slot, so a reporter set on one thread is visible to threads that report later;
 * it is null until set.
 */
package app.core.base.cache;

import java.util.HashMap;

/** Holds the reporter that crash-log reports go to; the analytics facade sets it when it starts. */
public class ReporterHolder {
    public interface Reporter {
        void reportData(String event, HashMap<String, Object> data);
    }

    public static volatile Reporter reporter;
}
