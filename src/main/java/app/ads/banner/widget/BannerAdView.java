/*
 * Displays a banner ad inside a view whose ad data comes from the AdSession passed to the base
 * class. If setupLayout succeeds, the constructor calls setAdResources to choose the creative. It
 * takes an SDK-supplied media view first, then a ready image view, then the first non-empty image
 * URL, which ImageCache loads asynchronously. Once a creative is in place, imageLoaded is set. The
 * image path then lays out children through adConfig and calls showView itself, while bindAd does
 * the same for callers once imageLoaded is true. showView prepares the renderer and hands this
 * view to the given ViewHost, or to the AdManager singleton when none is given.
 */
package app.ads.banner.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yh.wybnm.mi.R;

import java.util.List;

import app.ads.sdk.banner.AdSession;
import app.ads.sdk.banner.AdConfig;
import app.sdk.ads.banner.AdData;
import app.ads.manager.AdManager;
import app.ads.sdk.manager.AdRequest;
import app.ads.manager.ViewHost;
import app.core.base.cache.util.DensityUtil;
import app.sdk.core.common.image.ImageCache;
import app.cache.config.Logger2;
import app.strings.codec.text.decoder.StringDecoder;
import app.strings.codec.text.decoder.StringDecoder2;

/**
 * The fields adData, renderer, adConfig, childViews and imageLoaded used below are inherited from
 * BaseAdView and are not declared in this class.
 */
public abstract class BannerAdView extends BaseAdView {


    public BannerAdView(@NonNull Context context, AdSession adData) {
        this(context, null, adData);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdSession adData) {
        this(context, attrs, 0, adData);
    }

    public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdSession adData) {
        super(context, attrs, defStyleAttr, adData);
        // The constructor passes a null owner, so an image that loads from this call is shown
        // through AdManager rather than through a host.
        if (setupLayout()) {
            setAdResources(null);
        }
    }

    /**
     * Returns the first non-empty entry of the image list, or else the default URL, which may
     * itself be empty or null. When adData is null the result is null. Example: the list [null,
     * "", "u"] yields "u".
     */
    public String getImageUrl() {
        String url = null;
        if (adData != null) {
            List<String> images = adData.getImageUrls();
            if (images != null && images.size() > 0) {
                for (String uri : images) {
                    if (!TextUtils.isEmpty(uri)) {
                        url = uri;
                        break;
                    }
                }
            }
            // This check covers a null list, an empty list and a list whose entries are all empty.
            if (TextUtils.isEmpty(url)) {
                return adData.getDefaultUrl();
            }
        }
        return url;
    }

    @Override
    public void setAdResources(final ViewHost owner) {
        View mediaView = adData.getMediaView();
        if (mediaView != null) {
            // Android allows a view only one parent at a time, so the media view is detached from
            // any previous parent before it is set up here.
            if (mediaView.getParent() != null) {
                ViewGroup group = (ViewGroup) mediaView.getParent();
                group.removeView(mediaView);
            }
            imageLoaded = true;
            setMediaViewParams(mediaView);
        } else {
            String imageUrl = getImageUrl();
            if (adData.getImageView() != null) {
                imageLoaded = true;
                this.setImageViewParams(adData.getImageView());
            } else if (TextUtils.isEmpty(imageUrl)) {
                // With no creative at all, a timeout of -1 reports LOAD_FAILED through
                // AdRequest.report, and any other timeout goes to renderer.reportError.
                if (renderer.getTimeout() != -1) {
                    renderer.reportError(StringDecoder.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 92), "", "");
                } else {
                    AdRequest.report(renderer.getString(StringDecoder2.decode(new byte[]{}, 210)), AdRequest.ErrorCode.LOAD_FAILED, renderer.getDetail());
                }
            } else {
                // The callback runs later, so every field it reads (renderer, adConfig, owner)
                // reflects the state at completion time, not at request time.
                loadImage(imageUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        // renderer is read again when the load finishes, because it may be null by
                        // then.
                        if (renderer == null) {
                            Logger2.logError(StringDecoder2.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 23));
                        } else {
                            if (bitmap == null) {
                                renderer.reportError(StringDecoder2.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 22), "", "");
                            } else {
                                // A recycled bitmap can no longer be drawn, so it is reported as
                                // an error instead of being shown.
                                if (bitmap.isRecycled()) {
                                    renderer.reportError(StringDecoder2.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 38), "", "");
                                } else {
                                    // The bitmap is stored on adData before the flag is set, so
                                    // setAdLogo and a later bindAd can see it.
                                    adData.setBitmap(bitmap);
                                    imageLoaded = true;
                                    setImageViewParams(bitmap);
                                    if (adConfig != null) {
                                        BannerAdView.this.setLayoutParams(adConfig.getConfig());
                                    }
                                    // The view is shown as soon as the image arrives, using the
                                    // owner captured when setAdResources was called.
                                    showView(owner, getAdType());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (renderer == null) {
                            Logger2.logError(StringDecoder.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 196));
                        } else {
                            // This uses the same timeout split as the empty-URL case, except that
                            // reportError receives the loader's own error text.
                            if (renderer.getTimeout() != -1) {
                                renderer.reportError(StringDecoder.decode(new byte[]{}, 249), error, "", "");
                            } else {
                                AdRequest.report(renderer.getString(StringDecoder.decode(new byte[]{}, 14)), AdRequest.ErrorCode.LOAD_FAILED, renderer.getDetail());

                            }
                        }

                    }
                });
            }
        }
    }

    @Override
    public void setLayoutParams(AdConfig adConfig) {
        // The layout and attach steps sit in separate try blocks, so a failure in layout is logged
        // and attach still runs. The casts to FrameLayout.LayoutParams and ViewGroup can throw,
        // and those exceptions are caught here.
        try {
            adData.layout(adConfig, childViews, (FrameLayout.LayoutParams) adConfig.getMediaView().getLayoutParams());
        } catch (Exception e) {
            Logger2.logException(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 228), e);
        }

        try {
            adData.attach((ViewGroup) adConfig.getMediaView(), childViews, adConfig.getMediaView().getLayoutParams());

        } catch (Exception e) {
            Logger2.logException(StringDecoder2.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 52), e);
        }

    }

    public void setDownloadListener(TextView clickButton) {
        adData.setClickListener(new AdData.AdViewCallbacks() {
        });

    }

    /**
     * Adds an optional title label, then an icon 15 dp tall. The icon's width keeps the stored
     * bitmap's aspect ratio, or is 30 dp with a bundled drawable when no bitmap is stored.
     */
    public void setAdLogo(LinearLayout logoContainer) {
        int width, height;
        if (adData == null) {
            return;
        }
        if (!TextUtils.isEmpty(adData.getTitle())) {
            TextView tv_source = new TextView(getContext());
            tv_source.setId(R.id.tv_source);
            tv_source.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 5)));
            tv_source.setText(adData.getTitle());
            tv_source.setPadding(DensityUtil.dp2px(getContext(), 5), 0, DensityUtil.dp2px(getContext(), 5), 0);
            tv_source.setGravity(Gravity.CENTER);
            tv_source.setTextColor(Color.WHITE);
            tv_source.setTextSize(10f);
            tv_source.setText(adData.getTitle());
            logoContainer.addView(tv_source, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        height = DensityUtil.dp2px(getContext(), 15);
        ImageView iv_icon = new ImageView(getContext());
        if (adData.getBitmap() != null) {
            // Multiplying before dividing keeps integer precision. Example: a height of 45 px and
            // a 300×100 bitmap give 45*300/100 = 135 px.
            width = height * adData.getBitmap().getWidth() / adData.getBitmap().getHeight();
            iv_icon.setImageBitmap(adData.getBitmap());
        } else {
            width = DensityUtil.dp2px(getContext(), 30);
            iv_icon.setImageResource(R.drawable.kb7);
        }
        iv_icon.setId(R.id.aju);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, DensityUtil.dp2px(getContext(), 15));
        layoutParams.leftMargin = DensityUtil.dp2px(getContext(), 10);
        logoContainer.addView(iv_icon, layoutParams);
    }


    @Override
    public void bindAd(ViewHost owner) {
        // Does nothing until a creative is ready. If the image path finishes later, it shows the
        // view itself.
        if (imageLoaded) {
            if (adConfig != null) {
                this.setLayoutParams(adConfig.getConfig());
            }
            showView(owner, getAdType());
        }
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the view and crops any overflow. With a null bitmap, only a background
        // color is set.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.decode(new byte[]{}, 231));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 94)));
        }
        return imageView;
    }

    // Negative values mean the setting is absent; fall back to 1000.
    public int layoutTimeout(AdRequest renderer) {
        int timeout = renderer.getInt(StringDecoder2.decode(new byte[]{}, 47));
        // Only negative values are replaced, so a configured zero is returned as is.
        if (timeout < 0) {
            timeout = 1000;
        }
        return timeout;
    }

    @Override
    public void showView(ViewHost owner, String tag) {
        if (renderer != null) {
            // The renderer is reset and prepared before every show. When the timeout is not -1, a
            // load is requested only if neither of two string settings equals its compared value,
            // ignoring case.
            renderer.reset();
            renderer.prepare();
            if (renderer.getTimeout() != -1) {
                if (!StringDecoder.decode(new byte[]{}, 29).equalsIgnoreCase(renderer.getString(StringDecoder.decode(new byte[]{}, 68)))
                        && !StringDecoder2.decode(new byte[]{}, 23).equalsIgnoreCase(renderer.getString(StringDecoder.decode(new byte[]{}, 140)))) {
                    renderer.requestLoad();
                }
            } else {
                // A timeout of -1 reports NOT_SHOWN, but the view is still handed to the host
                // below.
                AdRequest.report(renderer.getString(StringDecoder2.decode(new byte[]{}, 242))
                        , AdRequest.ErrorCode.NOT_SHOWN, renderer.getDetail());
            }
        }
        // Exceptions thrown while hosting the view are logged rather than propagated to the
        // caller.
        try {
            if (owner != null) {
                owner.showView(this, tag);
            } else {
                AdManager.getInstance().showView(this, tag);
            }
        } catch (Exception e) {
            Logger2.logException(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 44), e);
        }

    }


    /**
     * Delegates to the shared ImageCache, and the result arrives only through the given callback.
     */
    public void loadImage(String url, ImageCache.LoadCallback callback) {
        ImageCache.getDefault().load2(getContext(), url, callback);
    }
}
