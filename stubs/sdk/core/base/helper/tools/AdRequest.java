// Stand-in for the ad service's preload (ad services are not rebuilt here): it only logs the request.
package sdk.core.base.helper.tools;

import android.app.Activity;
import android.util.Log;

public final class AdRequest {
    private AdRequest() {
    }

    public static void load(Activity activity) {
        Log.i("AdRequest", "ad preload asked by " + activity.getClass().getName());
    }
}
