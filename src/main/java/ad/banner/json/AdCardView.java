/*
 * Builds and runs a banner ad card whose shape depends on a layout type read from the renderer.
 * setupViews stores that type and picks one of two builders: initCloseButton for types 9 to 11,
 * which makes a bare frame holding the session's ad view and a close icon, or initViews for any
 * other type, which inflates a layout with title, description and action button. bindAd then calls
 * setupLayout to fix the height and decides whether to go through the base binding or show the
 * card at once. loadMedia fills the media area from a bitmap or an image URL, and dismiss recycles
 * the bitmap the card kept.
 */
package ad.banner.json;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget.RatioLayout;
import com.yh.wybnm.mi.R;

import app.core.base.cache.util.DensityUtil;
import app.sdk.core.common.image.ImageCache;
import app.cache.config.Logger2;
import app.ads.manager.ViewHost;
import app.ads.sdk.banner.AdConfig;
import app.ads.sdk.banner.AdSession;
import app.ads.banner.widget.BannerAdView;
import app.strings.codec.text.decoder.StringDecoder;
import app.strings.codec.text.decoder.StringDecoder2;

public class AdCardView extends BannerAdView {

    /**
     * Holds either the inflated layout from initViews or the bare frame from initCloseButton; the
     * AdConfig.Entry helper is built on whichever one was created.
     */
    public ViewGroup rootView;
    public TextView titleView;
    public TextView descView;
    public TextView downloadButton;
    /**
     * Found in the inflated layout or created by initCloseButton; setClickListeners makes its
     * click call dismiss.
     */
    public ImageView closeButton;

    /**
     * Assigned only by initViews, so setImageViewParams and setMediaViewParams, which add children
     * to it, depend on that builder having run.
     */
    public RatioLayout mediaView;

    /**
     * Copied from the renderer in setupViews; setupLayout and initViews both branch on it, so
     * setupViews has to run before bindAd.
     */
    public int layoutType;

    /**
     * Card height in pixels, derived by setupLayout from its per-type dp value.
     */
    public int height;

    /**
     * Bitmap the card keeps for its media area, either an RGB_565 copy made here or the one
     * delivered by the URL load; dismiss recycles it.
     */
    public Bitmap mediaBitmap;
    public LinearLayout logoContainer;


    public AdCardView(Context context, AdSession adData) {
        super(context, adData);

        StringDecoder2.decode(new byte[]{}, 181);
    }


    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.n4_);

        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        mediaView.setRatio(ratio);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // Bitmap.copy returns a separate bitmap, so dismiss can recycle this one without touching
        // the caller's; RGB_565 keeps no alpha and uses two bytes per pixel.
        mediaBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        loadMedia(mediaView, mediaBitmap);
        mediaView.addView(imageView, layoutParams);

        int count = mediaView.getChildCount();
        Logger2.i(StringDecoder2.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 102) + count);
        setAdLogo(logoContainer);
    }


    @Override
    public void setMediaViewParams(View wrapper) {
        mediaView.setRatio(1.6f);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 4.0F);
        layoutParams.gravity = Gravity.CENTER;

        loadMedia(mediaView, adData.getBitmap());
        mediaView.addView(wrapper, layoutParams);
        Logger2.i(StringDecoder2.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 252));
        setAdLogo(logoContainer);
    }


    /**
     * Wires the close button to dismiss and gives the action button to setDownloadListener; the
     * null checks cover the compact variant, where no download button is ever assigned.
     */
    public final void setClickListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (downloadButton != null) {
            setDownloadListener(downloadButton);
        }
    }

    /**
     * Inflates the full card and binds it to an AdConfig.Entry that records the media and logo
     * container ids. Title and description are shown only when the session has text for them. The
     * action button depends on layout type: type 4 uses one button in a full-width wrapper, others
     * a different button in a wrap-content wrapper, and the chosen id goes to adConfig.bindView.
     */
    public final void initViews() {
        // Inflating with a null parent drops the layout root's own layout parameters, which is why
        // full-size frame parameters are passed to addView here.
        addView(rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.os, null),
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = findViewById(R.id.zz1);
        descView = findViewById(R.id.sdg);
        closeButton = findViewById(R.id.wg6);
        logoContainer = findViewById(R.id.l3k);

        mediaView = findViewById(R.id.yui);


        View actionWrapper = findViewById(R.id.jhj);

        AdConfig.Entry viewHelper = new AdConfig.Entry(rootView);
        viewHelper.setId(R.id.yui);
        viewHelper.setLogoId(R.id.l3k);
        adConfig = viewHelper;

        String defaultButtonText = StringDecoder2.decode(new byte[]{}, 89);
        // Fallback label, replaced only when the session supplies non-empty button text.
        String buttonText = defaultButtonText;

        if (!TextUtils.isEmpty(adData.getButtonText())) {
            buttonText = adData.getButtonText();
        }
        if (!TextUtils.isEmpty(adData.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(adData.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(adData.getDesc())) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(adData.getDesc());
        } else {
            descView.setVisibility(View.GONE);
        }
        // Runs after the branch above, so a missing title ends with the title row visible and
        // showing a default text instead of staying gone.
        if (TextUtils.isEmpty(adData.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecoder.decode(new byte[]{}, 70));
        }

        // The wrapper's width is set inside the button branch below and written back to the view
        // after it.
        ViewGroup.LayoutParams params = actionWrapper.getLayoutParams();

        if (layoutType == 4) {
            downloadButton = findViewById(R.id.z5l);
            adConfig.bindView(R.id.z5l);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            downloadButton = findViewById(R.id.wd4);
            adConfig.bindView(R.id.wd4);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setText(buttonText);

        actionWrapper.setLayoutParams(params);
        // When the renderer's template equals one specific value, the close button gets an extra
        // right-alignment rule in its RelativeLayout parameters.
        String template = renderer.getTemplate();
        if (!TextUtils.isEmpty(template) && StringDecoder.decode(new byte[]{}, 226).equals(template)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }


    @Override
    public void bindAd(ViewHost host) {
        if (getParent() != null) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 62) + this);

            renderer.reportError(StringDecoder.decode(new byte[]{}, 124),
                    StringDecoder.decode(new byte[]{}, 225), "", "");
            return;
        }
        if (setupLayout()) {
            super.bindAd(host);
        } else {
            this.imageLoaded = true;
            if (adConfig != null) {
                unregisterView(adConfig.getCachedView());
            }
            showView(host, getAdType());
        }
    }

    /**
     * Builds the compact variant without inflation: a plain frame, an AdConfig.Entry that records
     * only the media id, the session's ad view if there is one, and an 18 dp close icon at the top
     * left. The ad view is first removed from any earlier parent, because addView throws when a
     * child already has one.
     */
    public final void initCloseButton() {
        FrameLayout root = new FrameLayout(getContext());

        addView(rootView = root, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        AdConfig.Entry viewHelper = new AdConfig.Entry(rootView);
        viewHelper.setId(R.id.yui);
        adConfig = viewHelper;

        int closeHeight = DensityUtil.dp2px(getContext(), 18.0F);
        if (adData.getAdView() != null) {
            View logoView = adData.getAdView();
            try {
                ViewGroup parent = (ViewGroup) logoView.getParent();
                if (parent != null) {
                    parent.removeView(logoView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // This local shadows the logoContainer field, which stays unassigned in the compact
            // variant.
            FrameLayout logoContainer = new FrameLayout(getContext());
            logoContainer.setId(R.id.yui);

            int logoSize = DensityUtil.dp2px(getContext(), 2.0F);
            FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(logoSize, logoSize);
            logoParams.gravity = Gravity.TOP | Gravity.LEFT;
            // The ad view's container is inset by half the close height, so with 18 dp it sits 9
            // dp from the top and left edges, in a 2 dp square.
            int margin = closeHeight / 2;
            logoParams.topMargin = margin;
            logoParams.leftMargin = margin;
            logoContainer.addView(logoView);
            root.addView(logoContainer, logoParams);
        }

        // Added after the ad view's container, so the close icon is drawn above it in the frame.
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(closeHeight, closeHeight);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        root.addView(closeButton, params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mediaBitmap != null && !mediaBitmap.isRecycled()) {
            mediaBitmap.recycle();
            mediaBitmap = null;
        }
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 236);
    }

    /**
     * With a bitmap, adds it as a center-cropped image with a stretched shadow drawable above it.
     * Without one it tries the ad's image URL: the image and shadow views are added at once and
     * the picture is set later, with a fallback background color when the bitmap is null or the
     * load fails. When there is no URL, only a background color is set.
     */
    public final void loadMedia(final RatioLayout mediaContainer, Bitmap bitmap) {
        if (bitmap != null) {
            Logger2.i(StringDecoder.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 15));
            bitmap.getWidth();
            bitmap.getHeight();

            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            mediaContainer.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView shadow = new ImageView(getContext());
            shadow.setScaleType(ImageView.ScaleType.FIT_XY);
            shadow.setImageResource(R.drawable.s99);

            mediaContainer.addView(shadow, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                Logger2.i(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 161));
                final ImageView imageView = createImageView(getContext(), null);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                mediaContainer.addView(imageView, params);

                ImageView shadow = new ImageView(getContext());
                shadow.setScaleType(ImageView.ScaleType.FIT_XY);
                shadow.setImageResource(R.drawable.s99);

                mediaContainer.addView(shadow, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // When renderer is null at callback time, the views are left unchanged. A loaded
                // bitmap is stored in mediaBitmap, so dismiss recycles it as well.
                loadImage(url, new ImageCache.LoadCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        if (renderer == null) {
                            Logger2.e(StringDecoder2.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 69));
                            return;
                        }
                        if (bitmap == null) {
                            Logger2.d(StringDecoder.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 51));
                            mediaContainer.setBackgroundColor(Color.parseColor(
                                    StringDecoder.decode(new byte[]{}, 192)));
                            return;
                        }
                        Logger2.d(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 50));

                        mediaBitmap = bitmap;
                        imageView.setImageBitmap(mediaBitmap);
                    }

                    @Override
                    public void onError(String url, String message) {
                        if (renderer == null) {
                            Logger2.e(StringDecoder.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 10));
                            return;
                        }
                        Logger2.d(StringDecoder2.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 255) + message);
                        mediaContainer.setBackgroundColor(Color.parseColor(
                                StringDecoder2.decode(new byte[]{}, 232)));
                    }
                });
            } else {
                Logger2.i(StringDecoder.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 115));
                mediaContainer.setBackgroundColor(Color.parseColor(
                        StringDecoder2.decode(new byte[]{}, 27)));
            }
        }
        Logger2.d(StringDecoder2.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 154));
    }

    // Sizes the card for its layout type; the compact types 9-11 return false
    @Override
    public boolean setupLayout() {
        // Heights in dp are 80, 100, 120 and 150 for types 1 to 4; 50, 80 and 100 for types 9 to
        // 11; and 50 for any other type. Types 9 to 11 never touch the text views, which the
        // compact builder does not create.
        boolean valid = true;
        int lens = 0;
        switch (layoutType) {
            case 1:
                lens = 80;
                descView.setLines(2);
                break;
            case 2:
                lens = 100;
                descView.setLines(2);
                break;
            case 3:
                lens = 120;
                descView.setLines(3);
                break;
            case 4:
                lens = 150;
                descView.setLines(3);
                break;
            case 9:
                valid = false;
                lens = 50;
                break;
            case 10:
                valid = false;
                lens = 80;
                break;
            case 11:
                valid = false;
                lens = 100;
                break;
            default:
                lens = 50;
                titleView.setLines(1);
                descView.setLines(1);
                break;
        }
        // The dp value goes through DensityUtil.dp2px, and the result becomes the fixed height of
        // a full-width card.
        height = DensityUtil.dp2px(getContext(), lens);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        return valid;
    }

    @Override
    public void setupViews() {
        layoutType = renderer.getLayoutType();
        switch (layoutType) {
            case 9:
            case 10:
            case 11:
                initCloseButton();
                break;
            default:
                initViews();
                break;
        }

        childViews.add(this);
        setClickListeners();
    }


    @Override
    public void showView(ViewHost host, String adType) {
        super.showView(host, adType);
        if (downloadButton == null) {
            return;
        }
        // Repeating animation on the download button
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(downloadButton,
                StringDecoder.decode(new byte[]{}, 221), 1f, 0.8f, 1f);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(downloadButton,
                StringDecoder.decode(new byte[]{}, 121), 1f, 0.8f, 1f);
        firstAnimator.setRepeatCount(ValueAnimator.INFINITE);
        secondAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(firstAnimator).with(secondAnimator);

        this.animator = animatorSet;
        animatorSet.start();
    }
}
