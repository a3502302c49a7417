/*
 * Contract for ad views: clicks, close listener, showing and dismissal.
 */
package app.ads.banner.widget;

import app.ads.manager.ViewHost;

public interface AdViewCallbacks {
    void onClick();
    void setOnCloseListener(OnCloseListener listener);
    void showAd(ViewHost host);

    void dismiss();
}
