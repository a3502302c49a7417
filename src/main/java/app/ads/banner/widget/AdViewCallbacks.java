package app.ads.banner.widget;

import app.ads.sdk.manager.AdInfo;

public interface AdViewCallbacks {
    void onClick();
    void setOnCloseListener(OnCloseListener listener);
    void showAd(AdInfo adInfo);

    void dismiss();
}
