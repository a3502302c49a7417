package app.core.base.cache;

import android.os.Handler;
import android.os.Looper;

/** The SDK's Handler on the main thread. */
public class EventDispatcher {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getInstance() {
        return handler;
    }
}
