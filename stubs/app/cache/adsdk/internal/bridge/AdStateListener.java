// Stand-in for the ad service's activity-lifecycle hooks (ad services are not rebuilt here): it logs each call.
package app.cache.adsdk.internal.bridge;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public final class AdStateListener {
    private static final String TAG = "AdStateListener";

    private AdStateListener() {
    }

    public static void onActivityCreated(Activity activity) {
        Log.d(TAG, "created " + activity);
    }

    public static void onActivityResumed(Activity activity) {
        Log.d(TAG, "resumed " + activity);
    }

    public static void onActivityPaused(Activity activity) {
        Log.d(TAG, "paused " + activity);
    }

    public static void onActivityNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "new intent " + intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "result " + requestCode + " " + resultCode);
    }
}
