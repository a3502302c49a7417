/*
 * Builds a banner ad whose geometry comes from a JSON description. setupViews creates a container
 * holding an image area, a background view and a title view, and records their ids in an AdConfig
 * entry. setupLayout then loads JSON through the renderer, reads rectangles for the background,
 * title and image, and places each child relative to the union of those rectangles. The image area
 * later receives a bitmap or a media view, and a logo strip is pinned to its bottom-right corner.
 * The other methods use the views that setupViews creates, so it must run first.
 */
package app.ads.banner.base.json;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yh.wybnm.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.sdk.banner.AdConfig;
import app.ads.sdk.banner.AdSession;
import app.ads.banner.widget.BannerAdView;
import app.cache.config.Logger2;
import app.strings.decoder.impl.codec.StringDecoder;
import app.strings.decoder.StringDecoder2;

/**
 * Json 格式广告
 */
public class JsonBannerAdView extends BannerAdView {

    /**
     * Created in setupViews; container is the only direct child added to this view.
     */
    public FrameLayout container, imageContainer;
    public View bgView;
    public TextView titleView;
    public LinearLayout logoView;

    public JsonBannerAdView(@NonNull Context context, AdSession adData){
        super(context, adData);
        Logger2.log(StringDecoder.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 135) + adData);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap){
        // FIT_CENTER scales the bitmap to fit inside the image area while keeping its aspect
        // ratio.
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setId(R.id.n4_);
        image.setImageBitmap(bitmap);

        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.gravity = Gravity.CENTER;
        imageContainer.addView(image, layout);
    }

    @Override
    public void setMediaViewParams(View view){
        // The media view fills the whole image area, centred, just like a bitmap would.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.gravity = Gravity.CENTER;
        imageContainer.addView(view, layout);
    }

    @Override
    public String getAdType(){
        return StringDecoder2.decode(new byte[]{}, 162);
    }

    @Override
    public boolean setupLayout(){
        try {
            // Malformed JSON throws JSONException, which skips all positioning below but still
            // lets the logo and child registration run.
            String json = renderer.loadJson(StringDecoder2.decode(new byte[]{}, 116));
            JSONObject jsonObject = new JSONObject(json);
            Logger2.log(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 66) + json);
            JSONObject layout = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 98));
            JSONArray components = jsonObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 105));
            // Positioning needs a non-empty components array and a layout object; otherwise the
            // children keep the params set in setupViews.
            if(components != null && components.length() > 0 && layout != null){
                // Component 0 describes the background and component 1, if present, the title; the
                // image rectangle comes from the layout object.
                JSONObject _bgView = components.optJSONObject(0);
                JSONObject _titleView = null;
                if(components.length() > 1){
                    _titleView = components.optJSONObject(1);
                    if(_titleView != null){
                        String backgroundColor = _titleView.optString(StringDecoder2.decode(new byte[]{}, 159));
                        // A colour is applied only if non-empty and containing the decoded marker;
                        // Color.parseColor throws IllegalArgumentException for an unknown format,
                        // and the catch below only handles JSONException.
                        if(!TextUtils.isEmpty(backgroundColor) && backgroundColor.contains(StringDecoder2.decode(new byte[]{}, 248))){
                            titleView.setBackgroundColor(Color.parseColor(backgroundColor));
                        }
                    }
                }
                String background = _bgView.optString(StringDecoder.decode(new byte[]{}, 113));
                if(!TextUtils.isEmpty(background) && background.contains(StringDecoder2.decode(new byte[]{}, 181))){
                    bgView.setBackgroundColor(Color.parseColor(background));
                }
                // optInt yields 0 for a missing key, so absent fields give a zero-sized rectangle
                // at the origin.
                int backgroundLeft = _bgView.optInt(StringDecoder2.decode(new byte[]{}, 146));
                int backgroundTop = _bgView.optInt(StringDecoder.decode(new byte[]{}, 178));
                int backgroundWidth = _bgView.optInt(StringDecoder.decode(new byte[]{}, 246));
                int backgroundHeight = _bgView.optInt(StringDecoder.decode(new byte[]{}, 10));

                int backgroundRight = backgroundLeft + backgroundWidth;
                int backgroundBottom = backgroundTop + backgroundHeight;

                // Without a title component the title reuses the background rectangle, so it does
                // not widen the union.
                int titleLeft = backgroundLeft;
                int titleTop = backgroundTop;
                int titleRight = backgroundRight;
                int titleBottom = backgroundBottom;
                int titleWidth = backgroundWidth;
                int titleHeight = backgroundHeight;
                if(_titleView != null){
                    titleLeft = _titleView.optInt(StringDecoder.decode(new byte[]{}, 60));
                    titleTop = _titleView.optInt(StringDecoder.decode(new byte[]{}, 250));
                    titleWidth = _titleView.optInt(StringDecoder.decode(new byte[]{}, 215));
                    titleHeight = _titleView.optInt(StringDecoder2.decode(new byte[]{}, 81));

                    titleRight = titleLeft + titleWidth;
                    titleBottom = titleTop + titleHeight;
                }
                //image
                int imgLeft = layout.optInt(StringDecoder.decode(new byte[]{}, 101));
                int imgTop = layout.optInt(StringDecoder.decode(new byte[]{}, 3));
                int imgWidth = layout.optInt(StringDecoder2.decode(new byte[]{}, 29));
                int imgHeight = layout.optInt(StringDecoder2.decode(new byte[]{}, 251));
                int imgRight = imgLeft + imgWidth;
                int imgBottom = imgTop + imgHeight;

                // The banner covers the union of all three rectangles. Example: background (10,20)
                // 100x50 gives right 110, bottom 70; title (10,70) 100x20 gives bottom 90; image
                // (0,0) 40x40; so l=0, t=0, r=110, b=90.
                int l = Math.min(Math.min(backgroundLeft, titleLeft), imgLeft);
                int t = Math.min(Math.min(backgroundTop, titleTop), imgTop);
                int r = Math.max(Math.max(backgroundRight, titleRight), imgRight);
                int b = Math.max(Math.max(backgroundBottom, titleBottom), imgBottom);
                int w = r - l;
                int h = b - t;
                // Continuing the example, the banner becomes 110x90, offset by margins (0,0)
                // inside its parent.
                FrameLayout.LayoutParams bannerLayout = new FrameLayout.LayoutParams(w, h);
                bannerLayout.topMargin = t;
                bannerLayout.leftMargin = l;
                setLayoutParams(bannerLayout);

                FrameLayout.LayoutParams backLayout = new FrameLayout.LayoutParams(backgroundWidth, backgroundHeight);
                // Child margins are measured from the union's top-left corner; in the example the
                // background gets left 10, top 20.
                backLayout.topMargin = backgroundTop - t;
                backLayout.leftMargin = backgroundLeft - l;
                bgView.setLayoutParams(backLayout);

                FrameLayout.LayoutParams titleLayout = new FrameLayout.LayoutParams(titleWidth, titleHeight);
                titleLayout.topMargin = titleTop - t;
                titleLayout.leftMargin = titleLeft - l;
                titleView.setLayoutParams(titleLayout);

                FrameLayout.LayoutParams imageLayout = new FrameLayout.LayoutParams(imgWidth, imgHeight);
                imageLayout.topMargin = imgTop - t;
                imageLayout.leftMargin = imgLeft - l;
                imageContainer.setLayoutParams(imageLayout);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The logo wraps its content in the image area's bottom-right corner; this runs whether or
        // not the JSON was applied.
        FrameLayout.LayoutParams logoLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoLayout.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageContainer.addView(logoView, logoLayout);
        setAdLogo(logoView);

        // Registers background, image area and title in childViews in that order.
        childViews.add(bgView);
        childViews.add(imageContainer);
        childViews.add(titleView);
        // Returns true even when the JSON was missing or failed to parse.
        return true;
    }

    @Override
    public void setupViews(){
        imageContainer = new FrameLayout(getContext());
        bgView = new View(getContext());
        titleView = new TextView(getContext());
        container = new FrameLayout(getContext());
        logoView = new LinearLayout(getContext());
        logoView.setOrientation(LinearLayout.HORIZONTAL);

        // FrameLayout draws later children on top, so the background and title are drawn over the
        // image area.
        container.addView(imageContainer);
        container.addView(bgView);
        container.addView(titleView);
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        imageContainer.setId(R.id.yui);
        bgView.setId(R.id.d37);
        titleView.setId(R.id.wd4);
        // Both start transparent; only setupLayout's JSON colours change them.
        bgView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        logoView.setId(R.id.l3k);

        // The entry wraps the container and maps the title, image and logo roles to the same ids
        // set above, so those ids must stay in step.
        AdConfig.Entry adConfigInfo = new AdConfig.Entry(container);
        adConfigInfo.setTitleId(R.id.wd4);
        adConfigInfo.setId(R.id.yui);
        adConfigInfo.setLogoId(R.id.l3k);
        adConfig = adConfigInfo;
    }


}
