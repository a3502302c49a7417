/*
 * Plain mutable record. The context and the SDK request are fixed at construction; every other
 * field has a setter and getter that store and return it as given, with no checks. Each callback
 * has one slot, so setting it again replaces the earlier one, and the two register callbacks are
 * separate slots that can both be set.
 */
package app.core.ads.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.ads.manager.AdInfo;
import app.core.ads.holder.callback.RegisterCallback;
import app.core.ads.holder.callback.SimpleRegisterCallback;

/**
 * A loaded native ad as the host draws it: the SDK's ad object, its texts, images and logo, and the callbacks through
 * which the host registers its views and hears the video's events.
 */
public class AdInfoHolder {
    /**
     * AdInfo installs a VideoListener that forwards these events to its AdListeners.AdConfig
     * listener.
     */
    public interface VideoListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onVideoAdError(int code, String message);
    }

    private final Context context;
    private final AdInfo adInfo;
    /**
     * Held as Object, so callers must cast it back to whatever type they stored.
     */
    private Object ad;
    private Bitmap logo;
    /**
     * All of these start null, and their getters return null until set.
     */
    private String ctaText, title, description, iconUrl, adTag;
    /**
     * Starts as an empty list, so getImageUrls is non-null until setImageUrls is given null. The
     * setter keeps the caller's list, not a copy.
     */
    private List<String> imageUrls = new ArrayList<>();
    private View videoView;
    private RegisterCallback registerCallback;
    private SimpleRegisterCallback simpleRegisterCallback;
    private VideoListener listener;

    public AdInfoHolder(Context context, AdInfo adInfo) {
        this.context = context;
        this.adInfo = adInfo;
    }

    public Context getContext() { return context; }
    public AdInfo getAdInfo() { return adInfo; }
    public void setAd(Object ad) { this.ad = ad; }
    public Object getAd() { return ad; }
    public void setLogo(Bitmap logo) { this.logo = logo; }
    public Bitmap getLogo() { return logo; }
    public void setCtaText(String ctaText) { this.ctaText = ctaText; }
    public String getCtaText() { return ctaText; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setDescription(String description) { this.description = description; }
    public String getDescription() { return description; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getIconUrl() { return iconUrl; }
    public void setAdTag(String adTag) { this.adTag = adTag; }
    public String getAdTag() { return adTag; }
    public void setImageUrls(List<String> imageUrls) { this.imageUrls = imageUrls; }
    public List<String> getImageUrls() { return imageUrls; }
    public void setVideoView(View videoView) { this.videoView = videoView; }
    public View getVideoView() { return videoView; }
    public void setRegisterCallback(RegisterCallback callback) { registerCallback = callback; }
    public RegisterCallback getRegisterCallback() { return registerCallback; }
    public void setSimpleRegisterCallback(SimpleRegisterCallback callback) { simpleRegisterCallback = callback; }
    public SimpleRegisterCallback getSimpleRegisterCallback() { return simpleRegisterCallback; }
    public void setListener(VideoListener listener) { this.listener = listener; }
    public VideoListener getListener() { return listener; }
}
