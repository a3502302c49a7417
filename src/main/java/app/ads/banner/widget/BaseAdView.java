/*
 * Abstract frame layout that shows an ad taken from an AdSession's renderer and later tears it
 * down. The constructor stores the session and, only when the session has a renderer, caches that
 * renderer and calls setupViews so the subclass can build its children. showAd refuses to bind
 * when there is no renderer or the view already has a parent; otherwise it passes the host to the
 * subclass's bindAd. A click schedules a delayed load through the ad manager, and release or
 * dismiss undo the animation, child views and, on a full release, the listener, renderer and
 * session.
 */
package app.ads.banner.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.cache.config.Logger2;
import app.cache.config.MainHandler;
import app.core.base.cache.util.PopupController;
import app.ads.sdk.banner.AdConfig;
import app.ads.sdk.banner.AdSession;
import app.ads.sdk.manager.AdRequest;
import app.ads.manager.AdSdk;
import app.ads.manager.ViewHost;
import app.strings.decoder.internal.codec.StringDecoder;
import app.strings.decoder.internal.codec.TextDecoder;

public abstract class BaseAdView extends FrameLayout implements AdViewCallbacks {
    /**
     * Views collected by the subclass; release clears this list alongside removeAllViews.
     */
    public List<View> childViews = new ArrayList<>();
    public AdSession adData;
    /**
     * Stays null when the session is null or has no renderer, and then showAd and onClick do
     * nothing beyond logging.
     */
    public AdRequest renderer;
    public OnCloseListener closeListener;
    public AdConfig.Entry adConfig;
    public Bitmap cachedBitmap;
    public boolean imageLoaded;
    public Animator animator;
    public List<AdRequest> renderers;
    public List<AdSession> adRenderers;

    public BaseAdView(@NonNull Context context, AdSession adData) {
        this(context, null, adData);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdSession adData) {
        this(context, attrs, 0, adData);
    }

    /**
     * The shorter constructors all delegate here; setupViews runs inside this superclass
     * constructor, so subclass field initializers have not run yet when it is called.
     */
    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdSession adData) {
        super(context, attrs, defStyleAttr);
        this.adData = adData;
        if (adData != null && adData.getRenderer() != null) {
            this.adData = adData;
            this.renderer = adData.getRenderer();

            setupViews();
        }
    }

    @Override
    public void onClick() {

        // The load runs 500 ms later and reads renderer at that moment, so a full release in
        // between, which nulls renderer, turns the click into a no-op; any Throwable from loadAd
        // is caught and logged.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (BaseAdView.this.renderer != null)
                        AdSdk.getManager().loadAd(BaseAdView.this.renderer.getId());
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger2.error(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 97) + e);
                }
            }
        }, 500L);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void showAd(ViewHost host) {
        // Without a renderer nothing can be bound, so only a log entry is written.
        if (renderer == null) {
            Logger2.info(TextDecoder.decode(new byte[]{}, 115), TextDecoder.decode(new byte[]{}, 118));
            return;
        }

        // Already attached to a parent: log and report instead of binding again
        if (getParent() != null) {
            Logger2.info(TextDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 51) + this);
            renderer.reportError(StringDecoder.decode(new byte[]{}, 235), TextDecoder.decode(new byte[]{}, 118), "", "");
            return;
        }

        bindAd(host);
    }


    public abstract void setupViews();

    public abstract void setMediaViewParams(View mediaView);

    public abstract void setAdResources(ViewHost host);

    public abstract void bindAd(ViewHost host);

    public abstract void setLayoutParams(AdConfig adConfig);

    public abstract String getAdType();

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void showView(ViewHost host, String tag);

    public abstract boolean setupLayout();

    /**
     * Any value of scr cancels the animation, removes children and the popup layout, and drops the
     * bitmap reference; only 1 also notifies the listener and frees the renderer and session, so
     * after release(0) renderer and adData stay set. Each stage has its own try block, so a
     * failure in one still lets the later stages run.
     */
    public void release(int scr) {
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger2.exception(TextDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 143), e);
        }
        try {
            removeAllViews();
            PopupController.removeLayout(this);
            this.childViews.clear();
        } catch (Exception e) {
            Logger2.exception(TextDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 93), e);
        }

        // Only the reference is dropped; the bitmap itself is not recycled here.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap = null;
        }


        // Full release: notify the listener and free the renderer and session
        if (scr == 1) {
            try {
                // The listener runs while renderer and adData are still set.
                if (closeListener != null) closeListener.onClose();
                if (renderer != null) {
                    // A renderer with a real id removes its view itself; with id -1 a close is
                    // reported for banner, interstitial and native views looked up by name, and
                    // recycle follows in both cases.
                    if (renderer.getId() != -1) renderer.removeView();
                    else {
                        AdRequest.reportClosed(renderer.findViewId(StringDecoder.decode(new byte[]{}, 195)), AdRequest.AdType.TYPE_BANNER, renderer.getParams());
                        AdRequest.reportClosed(renderer.findViewId(StringDecoder.decode(new byte[]{}, 84)), AdRequest.AdType.TYPE_INTERSTITIAL, renderer.getParams());
                        AdRequest.reportClosed(renderer.findViewId(StringDecoder.decode(new byte[]{}, 249)), AdRequest.AdType.TYPE_NATIVE, renderer.getParams());
                    }

                    renderer.recycle();
                }
            } catch (Exception e) {
                Logger2.exception(StringDecoder.decode(new byte[]{}, 71), TextDecoder.decode(new byte[]{}, 147), e);
            }
            try {
                if (adData != null) {
                    adData.dismiss();
                    adData = null;
                }
                // These fields are cleared in their own try, so they are nulled even if recycle
                // threw, and a second release(1) skips the listener and renderer work.
                closeListener = null;
                adConfig = null;
                renderer = null;
            } catch (Exception e) {
                Logger2.exception(TextDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 53), e);
            }
        }
    }

    @Override
    public void dismiss() {
        // Dismissal is always the full release.
        release(1);
    }

    /**
     * Only the click listener is cleared; a null view is ignored.
     */
    public void unregisterView(View view) {
        if (view != null) view.setOnClickListener(null);
    }


}
