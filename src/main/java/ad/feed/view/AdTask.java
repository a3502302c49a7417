/*
 * Forwards ad attach, restart and destroy to the SplashAdManager singleton, while release and
 * cancel act on the AdInfo directly.
 */
package ad.feed.view;

import app.ads.manager.AdInfo;
import app.ads.manager.AdRegistry;
import app.ads.manager.ViewHost;

public class AdTask {

    public void attach(AdInfo adInfo, ViewHost viewHost) {
        SplashAdManager.getInstance().attach(adInfo, viewHost);
    }

    public void releaseTask(AdInfo infoBean) {
        // A null info makes release a no-op.
        if (infoBean != null) {
            infoBean.release();
            // Drops the released ad from the registry by its token.
            AdRegistry.getInstance().remove(infoBean.getToken());
        }
    }

    public void restart(AdInfo infoBean) {
        SplashAdManager.getInstance().restart(infoBean);
    }

    public void destroy(AdInfo infoBean) {
        SplashAdManager.getInstance().onDestroy(infoBean);
    }

    public void cancelTask(AdInfo infoBean) {
        infoBean.cancel();
    }

    public boolean isAvailable(String... tokens) {
        return true;
    }
}
