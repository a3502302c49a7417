// Stand-in for the ad service's presenter of a pending ad (ad services are not rebuilt here): it has none to show.
package app.cache.ads.display;

import android.util.Log;

public final class AdPresenter {
    private static final AdPresenter instance = new AdPresenter();

    public static AdPresenter getInstance() {
        return instance;
    }

    public void show() {
        Log.d("AdPresenter", "no pending ad to show");
    }
}
