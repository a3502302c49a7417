/*
 * Hands ad views the shared AdManager; the private constructor keeps it from being instantiated.
 */
package app.ads.manager;

/** The ad framework as the ad views reach it. */
public final class AdSdk {
    private AdSdk() {
    }

    public static AdManager getManager() {
        return AdManager.getInstance();
    }
}
