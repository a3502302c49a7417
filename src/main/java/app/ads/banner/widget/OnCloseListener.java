/*
 * Callback fired once when an ad view is fully released.
 */
package app.ads.banner.widget;

public interface OnCloseListener {
    void onClose();
}
