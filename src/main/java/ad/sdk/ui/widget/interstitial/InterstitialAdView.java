/*
 * Builds and shows a full-screen interstitial on top of BannerAdView. setupViews inflates one of
 * two layouts based on the stored orientation, registers view ids with an AdConfig entry, fills
 * the title, description and button text from the renderer with fixed fallbacks, shows the host
 * app's name, version and icon, and sets up a four-second countdown that dismisses the view.
 * showView starts that countdown and dismiss cancels it. Media arrives either as an ad view
 * through setMediaViewParams or as a bitmap through setImageViewParams, and both place the media
 * and the logo bar in mediaContainer.
 */
package ad.sdk.ui.widget.interstitial;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.layout.RatioFrameLayout;
import com.widget.RippleButtonLayout;
import com.yh.wybnm.mi.R;

import ad.common.util.text.codec.StringCipher;
import ad.common.util.text.codec.StringDecoder;
import app.config.remote.AppSettings;
import app.sdk.core.common.image.ImageCache;
import app.cache.config.Logger2;
import app.ads.sdk.manager.AdRequest;
import app.ads.manager.ViewHost;
import app.ads.sdk.banner.AdSession;
import app.ads.sdk.banner.AdConfig;
import app.ads.banner.widget.BannerAdView;

public class InterstitialAdView extends BannerAdView {

    /**
     * A ratio-keeping frame: setMediaViewParams sets it to 4:3, and setImageViewParams sets it to
     * the image ratio for wide bitmaps.
     */
    public RatioFrameLayout mediaContainer;
    /**
     * Stays hidden until the countdown first drops below four seconds; tapping it dismisses the
     * view.
     */
    public TextView countdownView;
    /**
     * Created in setupViews, started in showView and cancelled in dismiss.
     */
    public CountDownTimer countDownTimer;
    /**
     * Built in code rather than inflated; its id is registered as the logo id, and it is placed at
     * the bottom right of mediaContainer to hold the ad logo.
     */
    public LinearLayout bottomBar;
    public ViewGroup contentView;

    public InterstitialAdView(Context context, AdSession adData) {
        super(context, adData);
    }

    @Override
    public String getAdType() {
        return StringCipher.decode(new byte[]{}, 105);
    }

    // 设置点击事件监听器
    private void setListener(RippleButtonLayout tX_downloadAction) {
        // An empty listener still makes this view clickable, so taps that miss the child controls
        // stop here and do not reach views behind the interstitial.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        countdownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Clicks on the download button go through the superclass's download handling.
        setDownloadListener(tX_downloadAction.getButtonView());
    }

    /**
     * These static accessors let the timer and image callbacks read this view's fields.
     */
    public static TextView getCountdownView(InterstitialAdView adView) {
        return adView.countdownView;
    }

    /**
     * Returns the superclass's renderer field, which the image callback checks for null.
     */
    public static AdRequest getAdInfo(InterstitialAdView adView) {
        return adView.renderer;
    }

    @Override
    public void setupViews() {
        // An orientation of 0 selects layout jbx and media orientation 0; any other value selects
        // ww2 and orientation 1.
        int switchType = AppSettings.getInstance().getOrientation();
        if (switchType == 0) {
            contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.jbx, null);
        } else {
            contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ww2, null);
        }
        TextView tvTopTitle = contentView.findViewById(R.id.title_text);
        countdownView = contentView.findViewById(R.id.sj4);
        mediaContainer = contentView.findViewById(R.id.yui);
        TextView textTitle = contentView.findViewById(R.id.j_4);
        RippleButtonLayout bg = contentView.findViewById(R.id.uxf);
        Button button = bg.getButtonView();
        // The button gets a fixed id so that the AdConfig entry below can bind it as the action
        // view.
        button.setId(R.id.wd4);
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setId(R.id.l3k);
        // Registers the ids of the button, title, description, media frame and logo bar, then
        // stores the entry as the superclass's adConfig.
        AdConfig.Entry viewHelper = new AdConfig.Entry(contentView);
        viewHelper.bindView(R.id.wd4);
        viewHelper.setTitleId(R.id.title_text);
        viewHelper.setDescId(R.id.j_4);
        viewHelper.setId(R.id.yui);
        viewHelper.setLogoId(R.id.l3k);
        adConfig = viewHelper;
        if (switchType == 0) {
            mediaContainer.setScreenOrientation(0);
        } else {
            mediaContainer.setScreenOrientation(1);
        }
        // Runs 4000 ms with a tick every 100 ms. The label shows whole seconds left plus one: 4000
        // ms gives 4, which is not below 4, so the label stays hidden; 3950 ms gives 3 and shows
        // 4; 950 ms gives 0 and shows 1. When the time runs out, the view dismisses itself.
        countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                if (getCountdownView(InterstitialAdView.this) != null && second < 4) {
                    getCountdownView(InterstitialAdView.this).setVisibility(View.VISIBLE);
                    getCountdownView(InterstitialAdView.this).setText(StringCipher.decode(new byte[]{}, 124) + (second + 1) + StringDecoder.decode(new byte[]{}, 89));
                }
            }
            @Override
            public void onFinish() {
                dismiss();
            }
        };


        // The root panel is made white with no padding or margins and is added to childViews
        // before the renderer check, so it is registered even without ad data.
        View viewGroup = contentView.findViewById(R.id.d37);
        viewGroup.setBackgroundColor(Color.WHITE);
        viewGroup.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams cl_bottomParams = (FrameLayout.LayoutParams) viewGroup.getLayoutParams();
        cl_bottomParams.setMargins(0, 0, 0, 0);
        viewGroup.setLayoutParams(cl_bottomParams);
        childViews.add(viewGroup);
        // Without a renderer, setup stops here: no text, app info or listeners are set, and
        // contentView is never added to this view.
        if (renderer == null) {
            return;
        }
        if (bg != null) {
            bg.setButtonColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 83)));
            bg.setRipplesColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 10)));
        }
        // The top title stays empty when the renderer has none, while the description and button
        // text fall back to fixed strings.
        String topTitle = "";
        String title;
        String btnText;
        if (!TextUtils.isEmpty(renderer.getTitle())) {
            topTitle = renderer.getTitle();
        }
        if (!TextUtils.isEmpty(renderer.getDescription())) {
            title = renderer.getDescription();
        } else {
            title = StringCipher.decode(new byte[]{}, 231);
        }

        if (!TextUtils.isEmpty(renderer.getButtonText())) {
            btnText = renderer.getButtonText();
        } else {
            btnText = StringDecoder.decode(new byte[]{}, 168);
        }

        if (tvTopTitle != null && !TextUtils.isEmpty(topTitle)) {
            tvTopTitle.setText(topTitle);
        }
        // The description is preferred; the top title is shown in its place only when the
        // description text is empty.
        if (!TextUtils.isEmpty(topTitle) || !TextUtils.isEmpty(title)) {
            String showTitle = title;
            if (TextUtils.isEmpty(title)) {
                showTitle = topTitle;
            }
            textTitle.setVisibility(VISIBLE);
            textTitle.setText(showTitle);
        }

        childViews.add(mediaContainer);
        childViews.add(bg);
        bg.getButtonView().setText(btnText);
        // Fills in the host app's name, version and icon before the listeners are attached.
        setupAppInfo();
        setListener(bg);
        Logger2.debug(StringCipher.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 220));
        // contentView fills this view in both directions.
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentView, bannerParams);
    }

      /**
       * The countdown starts only after the superclass has shown the view; the timer exists
       * whenever setupViews got past its creation, even without a renderer.
       */
      @Override
      public void showView(ViewHost host, String tag) {
          super.showView(host, tag);
          if (countDownTimer != null) {
              countDownTimer.start();
          }
      }

    /**
     * Reads the host package's label resource, version name and icon. If the package cannot be
     * found, the stack trace is printed and the three views keep their layout defaults.
     */
    public final void setupAppInfo() {
        ImageView appLogo = contentView.findViewById(R.id.f8a);
        TextView appName = contentView.findViewById(R.id.m08);
        TextView appVersion = contentView.findViewById(R.id.e7t);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            appName.setText(getContext().getResources().getString(packageInfo.applicationInfo.labelRes));
            appVersion.setText(packageInfo.versionName);
            Drawable appIcon = packageInfo.applicationInfo.loadIcon(packageManager);
            appLogo.setImageDrawable(appIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is cancelled first so that it cannot call dismiss again after the view is gone.
     */
    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    /**
     * Puts a rendered ad view into a 4:3 frame. Children of a FrameLayout are drawn in the order
     * they are added, so the URL image and its mask go under the ad view, and the logo bar is
     * added last so it sits on top at the bottom right.
     */
    @Override
    public void setMediaViewParams(View adView) {
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mediaParams.gravity = Gravity.CENTER;
        mediaContainer.setRatio((float) 4 / 3);
        Logger2.debug(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 61) + (float) 4 / 3);
        // 按图片地址加载背景图片
        setMediaContent(mediaContainer, null);
        // 添加广告View到容器中
        mediaContainer.addView(adView, mediaParams);

        FrameLayout.LayoutParams iconLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLayout.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaContainer.addView(bottomBar, iconLayout);
        setAdLogo(bottomBar);
    }

    /**
     * With a bitmap, an image and the s99 mask are added at once. Without one, the image view and
     * mask are added now and the image fetched from getImageUrl fills the image view later. If the
     * URL is empty, nothing is added.
     */
    public final void setMediaContent(RatioFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = createImageView(getContext(), bitmap);
            container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // overlay the s99 mask
            ImageView backgroundImage = new ImageView(getContext());
            backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroundImage.setImageResource(R.drawable.s99);
            container.addView(backgroundImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // overlay the s99 mask
                ImageView backgroundImage = new ImageView(getContext());
                backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                backgroundImage.setImageResource(R.drawable.s99);
                container.addView(backgroundImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        // If the renderer has become null by the time the image arrives, the
                        // bitmap is dropped; a null bitmap is only logged.
                        if (getAdInfo(InterstitialAdView.this) == null) {
                            Logger2.error(StringDecoder.decode(new byte[]{}, 118), StringCipher.decode(new byte[]{}, 71));
                            return;
                        }
                        if (bitmap == null) {
                            Logger2.debug(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 34));
                            return;
                        }
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 88));

                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String imageUrl, String error) {
                        Logger2.debug(StringCipher.decode(new byte[]{}, 183), StringCipher.decode(new byte[]{}, 217) + error);
                    }
                });
            }
        }
        Logger2.debug(StringCipher.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 141));
    }

    /**
     * Makes the view fill its parent, centred, and always reports success.
     */
    @Override
    public boolean setupLayout() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

      /**
       * A null bitmap counts as a failed load: when the renderer's timeout is not -1 the error
       * goes through renderer.reportError, otherwise through AdRequest.report with LOAD_FAILED,
       * and imageLoaded becomes false.
       */
      @Override
      public void setImageViewParams(Bitmap bitmap) {
          if (bitmap == null) {
              Logger2.debug(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 0));
              if (renderer.getTimeout() != -1) {
                  renderer.reportError(StringDecoder.decode(new byte[]{}, 179), "", "", "");
              } else {
                  AdRequest.report(renderer.getString(StringCipher.decode(new byte[]{}, 177)), AdRequest.ErrorCode.LOAD_FAILED, renderer.getDetail());
              }
              imageLoaded = false;
              return;
          }
          ImageView imageView = new ImageView(getContext());
          imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
          imageView.setImageBitmap(bitmap);
          imageView.setId(R.id.n4_);
          int imageWidth = bitmap.getWidth();
          int imageHeight = bitmap.getHeight();
          FrameLayout.LayoutParams realParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
          realParams.gravity = Gravity.CENTER;

          // 0xf * 10 is 150, so an image smaller than 150 px on either side keeps its pixel size
          // instead of filling the frame; for example, 120×300 stays at 120×300.
          if (imageWidth < 0xf * 10 || imageHeight < 0xf * 10) {
              realParams.width = imageWidth;
              realParams.height = imageHeight;
          }
          // Only images wider than they are tall change the frame ratio, for example 1280×720
          // gives about 1.78; square or tall images keep the current ratio.
          if (imageWidth > imageHeight) {
              float ratio = (float) imageWidth * 1.0f / (float) imageHeight;
              mediaContainer.setRatio(ratio);
          }
          mediaContainer.addView(imageView, realParams);

          // Added after the image so the logo bar is drawn above it at the bottom right.
          FrameLayout.LayoutParams iconLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          iconLayout.gravity = Gravity.BOTTOM | Gravity.RIGHT;
          mediaContainer.addView(bottomBar, iconLayout);
          setAdLogo(bottomBar);
      }
}
