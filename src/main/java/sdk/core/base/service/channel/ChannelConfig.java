/*
 * One shared instance starts with empty or default values and is filled by init from the
 * application's meta-data through DeviceUtils.getMetaDataString. The getters return what the last
 * init read, so calls made before init see the defaults. Numbers that are not valid integers fall
 * back to their defaults instead of throwing.
 */
package sdk.core.base.service.channel;

import android.content.Context;
import android.text.TextUtils;

import app.cache.config.DeviceUtils;
import app.share.ActivityLauncher;

/**
 * The channel's settings for the consent dialog, read by {@link #init} from the application's manifest meta-data:
 * {@code channel_extra_protocol} (an extra agreement; empty for none), {@code channel_tags} (comma-separated),
 * {@code channel_age_tips_type} (0 none, 1-3 an age badge), {@code channel_age_tips_url} and
 * {@code channel_orientation} (an ActivityInfo screen orientation).
 */
public class ChannelConfig {
    private static final ChannelConfig instance = new ChannelConfig();

    private String extraProtocol = "";
    private String[] tags = new String[0];
    private int ageTipsType;
    private String ageTipsUrl = "";
    /**
     * -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, the value kept when no valid orientation
     * is given.
     */
    private int screenOrientation = -1;

    public static ChannelConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        extraProtocol = DeviceUtils.getMetaDataString(context, "channel_extra_protocol");
        String tagList = DeviceUtils.getMetaDataString(context, "channel_tags");
        // An empty list gives no tags; split keeps spaces and drops trailing empty pieces, e.g.
        // "a, b," gives ["a", " b"].
        tags = TextUtils.isEmpty(tagList) ? new String[0] : tagList.split(",");
        ageTipsType = parseInt(DeviceUtils.getMetaDataString(context, "channel_age_tips_type"), 0);
        ageTipsUrl = DeviceUtils.getMetaDataString(context, "channel_age_tips_url");
        screenOrientation = parseInt(DeviceUtils.getMetaDataString(context, "channel_orientation"), -1);
    }

    private static int parseInt(String value, int defaultValue) {
        try {
            // trim allows surrounding spaces, so " 2 " gives 2, while "two" or "" fall back to the
            // default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getExtraProtocol() {
        return extraProtocol;
    }

    public String[] getTags() {
        // Returns the stored array itself, so a caller that changes it changes what later callers
        // see.
        return tags;
    }

    public int getAgeTipsType() {
        return ageTipsType;
    }

    /** The page that explains the age badge of type {@code flag}; empty when there is no badge. */
    public String getAgeTipsUrl(Context context, int flag) {
        // The flag passed in decides, not the stored type; e.g. flag 2 gives the stored URL, and
        // flag 0 or 4 gives "".
        return flag >= 1 && flag <= 3 ? ageTipsUrl : "";
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    /** Opens the page in the SDK's web view. */
    public void openUrl(Context context, String url) {
        ActivityLauncher.getDefault().launch(context, url);
    }
}
