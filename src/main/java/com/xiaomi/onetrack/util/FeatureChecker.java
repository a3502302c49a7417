/*
 * Reads switches out of the cloud config JSON stored by PreferenceStore and gathers device facts
 * from Build, Locale, TimeZone, resources and the telephony service. check parses the stored text
 * again on every call, with no caching, and isEnabled and isBlocked both return its result
 * unchanged. The facts that need a context take it from AppContextHolder.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.xiaomi.onetrack.data.AppContextHolder;
import com.xiaomi.onetrack.http.NetworkUtils;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Feature switches and device facts. A switch is on when the stored SDK-wide cloud config holds it as true;
 * a switch that is on turns its feature off.
 */
public final class FeatureChecker {
    private FeatureChecker() {
    }

    /**
     * Returns false when nothing is stored, when the stored text is not a JSON object, or when the
     * key is absent or not true; e.g. stored {"x":true} makes check("x") true and check("y")
     * false.
     */
    public static boolean check(String name) {
        try {
            String config = PreferenceStore.getCloudConfig();
            return !TextUtils.isEmpty(config) && new JSONObject(config).optBoolean(name, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isEnabled(String name) {
        return check(name);
    }

    /**
     * Gives the same result as isEnabled for the same name, because both use one lookup.
     */
    public static boolean isBlocked(String name) {
        return check(name);
    }

    /** Whether the system offers an advertising id of its own (see DeviceIdUtil). */
    public static boolean isAvailable() {
        // Always false here, because DeviceIdUtil.getOaid always returns an empty string.
        return !TextUtils.isEmpty(DeviceIdUtil.getOaid(AppContextHolder.getContext()));
    }

    public static boolean isGlobalBuild() {
        return isInternational();
    }

    public static boolean isInternational() {
        // True only when the default locale names a country and that country is not CN; e.g. "US"
        // gives true, "CN" false and an empty country false.
        return !TextUtils.isEmpty(getRegion()) && !Locale.CHINA.getCountry().equals(getRegion());
    }

    public static boolean isRegionAvailable() {
        return !TextUtils.isEmpty(getRegion());
    }

    public static boolean isTablet() {
        Context context = AppContextHolder.getContext();
        // The screen-size bits count as a tablet from LARGE upward, so LARGE and XLARGE screens
        // are tablets and SMALL or NORMAL ones are phones; with no context the answer is false.
        return context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getAdsId() {
        // Always empty, since DeviceUtil.getGaid returns the empty string.
        return DeviceUtil.getGaid(AppContextHolder.getContext());
    }

    public static String getBuildInfo() {
        return Build.DISPLAY;
    }

    public static String getCarrier() {
        try {
            // Any failure, including a missing context, yields the empty string instead of an
            // exception; a missing service also gives "".
            TelephonyManager tm = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? tm.getNetworkOperatorName() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getChannel() {
        return "";
    }

    public static String getDeviceMode() {
        // Derived from isTablet, so a missing context reports "phone".
        return isTablet() ? "tablet" : "phone";
    }

    public static String getDeviceType() {
        return Build.DEVICE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getNetwork() {
        return NetworkUtils.getNetType(AppContextHolder.getContext()).toString();
    }

    public static String getOsInfo() {
        // Release text and API level joined by a slash; e.g. release "13" on level 33 gives
        // "13/33".
        return Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT;
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getResolution() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Height comes first and follows the current orientation; e.g. a portrait 1080 by 2400
        // screen gives "2400*1080".
        return dm.heightPixels + "*" + dm.widthPixels;
    }

    public static String getRomInfo() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getSystemInfo() {
        return Build.FINGERPRINT;
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }
}
