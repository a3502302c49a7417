/*
 * An immutable holder of one app id; getAdRequest and getAppId both return it.
 */
package app.sdk.ads.adapter;

/** The ad source handed to an adapter at start: the app id of the ad service. */
public class Clock {
    private final String appId;

    public Clock(String appId) {
        this.appId = appId;
    }

    public String getAdRequest() {
        return appId;
    }

    public String getAppId() {
        return appId;
    }
}
