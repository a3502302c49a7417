package ad.feed.view;

import app.ads.manager.AdInfo;
import app.ads.manager.AdRegistry;
import app.ads.manager.ViewHost;

public class AdTask {

    public void dispatchEvent(AdInfo adInfo, ViewHost viewHost) {
        AdRequest.getInstance().attach(adInfo, viewHost);
    }

    public void releaseTask(AdInfo infoBean) {
        if (infoBean != null) {
            infoBean.release();
            AdRegistry.getInstance().remove(infoBean.getToken());
        }
    }

    public void registerTask(AdInfo infoBean) {
        AdRequest.getInstance().register(infoBean);
    }

    public void unregisterTask(AdInfo infoBean) {
        AdRequest.getInstance().unregister(infoBean);
    }

    public void cancelTask(AdInfo infoBean) {
        infoBean.cancel();
    }

    public boolean isAvailable(String... tokens) {
        return true;
    }
}
