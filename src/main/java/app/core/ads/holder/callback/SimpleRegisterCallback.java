/*
 * Same shape as RegisterCallback, but the container is any ViewGroup; it does not extend
 * RegisterCallback.
 */
package app.core.ads.holder.callback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/** {@link RegisterCallback} for a host that passes its container view directly. */
public interface SimpleRegisterCallback {
    void registerAd(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams params);
}
