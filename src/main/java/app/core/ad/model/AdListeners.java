/*
 * Defines three callback types for AdInfo. RegisterAd adds nothing to SimpleRegisterCallback, so a
 * RegisterAd can go wherever a SimpleRegisterCallback is taken. RegisterViewAd receives the host
 * view through an AdViewHolder. AdConfig mirrors the holder's video events, with the error event
 * renamed.
 */
package app.core.ad.model;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import app.core.ads.holder.callback.SimpleRegisterCallback;

/** The callbacks of {@link AdInfo} under the Kotlin layer's names. */
public final class AdListeners {
    private AdListeners() {
    }

    /** Same as {@link SimpleRegisterCallback}. */
    public interface RegisterAd extends SimpleRegisterCallback {
    }

    public interface RegisterViewAd {
        void registerAd(AdViewHolder holder, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    /** The video's events. */
    public interface AdConfig {
        void onVideoLoad();

        void onVideoError(int code, String message);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();
    }
}
