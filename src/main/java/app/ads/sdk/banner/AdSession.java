/*
 * Carries one self-rendered ad's data, filled field by field, and wires its drawn views either to
 * the SDK or to the ad view that holds them. layout stores the AdConfig and, when there is a
 * register and a ViewGroup media view, passes the views to it. attach sets click forwarding only
 * when there is no register, and dismiss removes those listeners and drops the config and bitmaps.
 * The register field decides both paths, so it must be set before layout and attach run.
 */
package app.ads.sdk.banner;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.ads.banner.widget.AdViewCallbacks;
import app.ads.sdk.manager.AdRequest;
import app.core.ads.holder.callback.SimpleRegisterCallback;
import app.sdk.ads.banner.AdData;

/**
 * The data of one self-rendered ad, as the ad framework fills it: texts, creative (a view, a bitmap or image URLs),
 * its request, and for an ad of the ad SDK the callback that registers the drawn views with the SDK (which then counts
 * their shows and taps); without it a tap on those views is a click on the ad view that holds them.
 */
public class AdSession {
    /**
     * The fields are public and set directly; getters return them as they are, so anything not
     * filled is null except imageUrls, which starts empty.
     */
    public AdRequest renderer;
    public String title, desc, buttonText, defaultUrl;
    public List<String> imageUrls = new ArrayList<>();
    public View mediaView, adView;
    /**
     * getImageView returns image, while setBitmap and getBitmap use bitmap; the two are separate
     * fields.
     */
    public Bitmap image, bitmap;
    public AdConfig config;
    public AdData.AdViewCallbacks clickListener;
    public SimpleRegisterCallback register;
    /**
     * Views that attach gave listeners to, kept so that dismiss can clear them.
     */
    public final List<View> clickViews = new ArrayList<>();

    public AdSession(AdRequest renderer) {
        this.renderer = renderer;
    }

    public AdRequest getRenderer() {
        return renderer;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public View getMediaView() {
        return mediaView;
    }

    public Bitmap getImageView() {
        return image;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getTitle() {
        return title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDesc() {
        return desc;
    }

    public View getAdView() {
        return adView;
    }

    public void setClickListener(AdData.AdViewCallbacks clickListener) {
        this.clickListener = clickListener;
    }

    /** Takes the rendered views of the ad, and hands them to the SDK when the ad is the SDK's. */
    public void layout(AdConfig config, List<View> views, FrameLayout.LayoutParams params) {
        this.config = config;
        // The media view is looked up through the config each time. Without a register, or when
        // the media view is missing or not a ViewGroup, only the config is kept.
        if (register != null && config.getMediaView() instanceof ViewGroup) {
            register.registerAd((ViewGroup) config.getMediaView(), views, params);
        }
    }

    /** Without the SDK, a tap on one of the views is a click on the ad view that holds it. */
    public void attach(ViewGroup container, List<View> views, ViewGroup.LayoutParams params) {
        // The SDK counts taps on registered views, so this path adds no listeners.
        if (register != null) {
            return;
        }
        for (View view : views) {
            clickViews.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks up to the nearest ancestor that is an AdViewCallbacks. It starts at
                    // the tapped view itself when that view is also a parent, such as a tapped
                    // ViewGroup that is the ad view. If no such ancestor exists, the tap does
                    // nothing.
                    for (ViewParent p = v instanceof ViewParent ? (ViewParent) v : v.getParent(); p != null; p = p.getParent()) {
                        if (p instanceof AdViewCallbacks) {
                            ((AdViewCallbacks) p).onClick();
                            return;
                        }
                    }
                }
            });
        }
    }

    public void dismiss() {
        // Clearing the listeners undoes attach, so a reused view no longer forwards taps here; the
        // register, texts and other views are kept.
        for (View view : clickViews) view.setOnClickListener(null);
        clickViews.clear();
        config = null;
        bitmap = null;
        image = null;
    }
}
