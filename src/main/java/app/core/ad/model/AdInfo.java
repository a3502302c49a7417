/*
 * Extends AdInfoHolder with the Kotlin layer's names. Most accessors forward to the parent's
 * fields, so setTittle and setTitle write the same title, while bigBitmap and renderType are
 * stored only here. The constructor installs a VideoListener that passes each video event on to
 * mediaListener.
 */
package app.core.ad.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import app.core.ads.holder.AdInfoHolder;

/**
 * The native ad data of {@link AdInfoHolder} under the names the Kotlin layer ({@code NativeAdData}) uses; the video's
 * events reach its media listener.
 */
public class AdInfo extends AdInfoHolder {
    private Bitmap bigBitmap;
    private String renderType;
    private AdListeners.AdConfig mediaListener;

    public AdInfo(Context context, app.ads.manager.AdInfo request) {
        super(context, request);
        // mediaListener is read when each event arrives, so setMediaListener works before or after
        // loading, and a null listener drops events. Calling setListener later replaces this
        // forwarder, after which mediaListener hears nothing.
        setListener(new VideoListener() {
            public void onVideoLoad() { if (mediaListener != null) mediaListener.onVideoLoad(); }
            public void onVideoAdStartPlay() { if (mediaListener != null) mediaListener.onVideoAdStartPlay(); }
            public void onVideoAdPaused() { if (mediaListener != null) mediaListener.onVideoAdPaused(); }
            public void onVideoAdContinuePlay() { if (mediaListener != null) mediaListener.onVideoAdContinuePlay(); }
            public void onVideoAdComplete() { if (mediaListener != null) mediaListener.onVideoAdComplete(); }
            public void onVideoAdError(int code, String message) {
                // The holder's onVideoAdError goes out under the listener's name, onVideoError,
                // with the code and message unchanged.
                if (mediaListener != null) mediaListener.onVideoError(code, message);
            }
        });
    }

    public void setTittle(String title) { setTitle(title); }
    public void setDesc(String desc) { setDescription(desc); }
    public String getDesc() { return getDescription(); }
    public void setBigBitmap(Bitmap bitmap) { bigBitmap = bitmap; }
    public Bitmap getBigBitmap() { return bigBitmap; }
    public void setImageList(List<String> urls) { setImageUrls(urls); }
    public List<String> getImageList() { return getImageUrls(); }
    public void setIconBitmapUrl(String url) { setIconUrl(url); }
    public void setMediaView(View view) { setVideoView(view); }
    public View getMediaView() { return getVideoView(); }
    public void setRenderType(String type) { renderType = type; }
    public String getRenderType() { return renderType; }
    public void setAdLogo(Bitmap logo) { setLogo(logo); }
    public void setData(Object data) { setAd(data); }
    public Object getData() { return getAd(); }
    public void setButtonText(String text) { setCtaText(text); }
    public void setRegisterListener(AdListeners.RegisterAd listener) { setSimpleRegisterCallback(listener); }

    public void setRegisterViewListener(AdListeners.RegisterViewAd listener) {
        // Adapts the Kotlin callback to RegisterCallback. container::getContainer becomes the
        // AdViewHolder, so its getView returns the container's view on every call, while
        // clickViews and params pass through unchanged.
        setRegisterCallback((container, clickViews, params) -> listener.registerAd(container::getContainer, clickViews, params));
    }

    public void setMediaListener(AdListeners.AdConfig listener) { mediaListener = listener; }
    public AdListeners.AdConfig getMediaListener() { return mediaListener; }
}
