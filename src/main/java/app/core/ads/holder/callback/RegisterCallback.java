/*
 * Contract for handing a drawn ad's container, its clickable views and the layout params back for
 * registration with the ad SDK.
 */
package app.core.ads.holder.callback;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import app.core.ads.holder.AdContainer;

/** Called by the host once it has drawn the native ad, to hand its views to the ad SDK. */
public interface RegisterCallback {
    void registerAd(AdContainer container, List<View> clickViews, FrameLayout.LayoutParams params);
}
