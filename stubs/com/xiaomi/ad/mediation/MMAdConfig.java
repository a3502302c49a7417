package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/** Stand-in for the ad mediation SDK (an ad service, not rebuilt): the load settings of one ad request. */
public class MMAdConfig {
    public static final class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
        public static final int ORIENTATION_HORIZONTAL = 2;
    }

    public boolean supportDeeplink;
    public int imageWidth, imageHeight, viewWidth, viewHeight, adCount = 1, rewardCount, splashAdTimeOut, sloganColor;
    public int videoOrientation = Orientation.ORIENTATION_VERTICAL;
    public String rewardName, userId;
    public Activity activity;
    public ViewGroup container;

    public void setBannerContainer(ViewGroup c) { container = c; }
    public void setSplashContainer(ViewGroup c) { container = c; }
    public void setBannerActivity(Activity a) { activity = a; }
    public void setFeedActivity(Activity a) { activity = a; }
    public void setInsertActivity(Activity a) { activity = a; }
    public void setRewardVideoActivity(Activity a) { activity = a; }
    public void setSplashActivity(Activity a) { activity = a; }
}
