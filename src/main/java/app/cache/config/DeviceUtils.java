/*
 * Static helpers that read device and app state through a Context: resource lookups by name, the
 * current network kind as a text label, manifest meta-data values and whether the screen is large.
 * They also set full-screen immersive flags on an Activity and divide doubles with decimal
 * rounding. The lookup methods return 0 or an empty string instead of throwing when the context is
 * null or a value is missing, except isTablet and setImmersiveMode, which need non-null arguments.
 */
package app.cache.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class DeviceUtils {
    /**
     * Delegates to getResourceId with a fixed type and name, so it returns 0 both for a null
     * context and for a resource that does not exist.
     */
    public static int getDefaultResourceId(Context context) {
        return context != null ? getResourceId(context, StringDecoder.decode(new byte[]{(byte) 121, (byte) 78, (byte) -19, (byte) -71, (byte) -42, (byte) 74, (byte) 11}, 51), StringDecoder.decode(new byte[]{(byte) -48, (byte) 66, (byte) -12, (byte) -99, (byte) -19, (byte) 24, (byte) -10, (byte) 68}, 124)) : 0;
    }

    public static String getNetworkType(Context context) {
        if (context != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{(byte) 95, (byte) -16, (byte) 119, (byte) -79, (byte) 110, (byte) 34, (byte) -94, (byte) -23, (byte) -106}, 166))).getActiveNetworkInfo();
            // No active network, or one that is neither connected nor connecting, yields the empty
            // string.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                return "";
            }
            // The type name is compared in lower case against one fixed label; a match returns its
            // own label without looking at the mobile subtype.
            if (activeNetworkInfo.getTypeName().toLowerCase().equals(StringDecoder.decode(new byte[]{(byte) 8, (byte) -54, (byte) 20, (byte) -24, (byte) 127}, 25))) {
                return StringDecoder.decode(new byte[]{(byte) 120, (byte) 107, (byte) -23, (byte) -88, (byte) 127, (byte) 58}, 94);
            }
            // Label for any subtype the switch below does not list, computed before the switch so
            // the default branch can return it.
            String decode = StringDecoder.decode(new byte[]{(byte) -5, (byte) 54, (byte) -69, (byte) -4, (byte) 127}, 58);
            switch (activeNetworkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return StringDecoder2.decode(new byte[]{(byte) -106, (byte) -55, (byte) -16, (byte) -94, (byte) -49}, 71);
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return StringDecoder2.decode(new byte[]{(byte) -118, (byte) 104, (byte) -15, (byte) -2, (byte) -45}, 33);
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return StringDecoder.decode(new byte[]{(byte) -2, (byte) 120, (byte) -93, (byte) 19, (byte) 123}, 225);
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return StringDecoder.decode(new byte[]{(byte) -119, (byte) 52, (byte) -122, (byte) -27, (byte) -42, (byte) 120, (byte) -8}, 121);
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return StringDecoder2.decode(new byte[]{(byte) 24, (byte) -58, (byte) 83, (byte) 77}, 116);
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return StringDecoder.decode(new byte[]{(byte) 49, (byte) -74, (byte) -49, (byte) -117, (byte) -91, (byte) 122, (byte) 17, (byte) -38, (byte) -100, (byte) -114, (byte) -17, (byte) -42, (byte) -26, (byte) -6, (byte) -114, (byte) -16, (byte) -104, (byte) -61, (byte) -125}, 69);
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return StringDecoder2.decode(new byte[]{(byte) -35, (byte) 36, (byte) -36, (byte) -55}, 54);
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return StringDecoder.decode(new byte[]{(byte) 3, (byte) 42, (byte) -71, (byte) 83, (byte) -10, (byte) 14, (byte) 70}, 125);
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return StringDecoder.decode(new byte[]{(byte) -114, (byte) -113, (byte) -2, (byte) 4, (byte) 21, (byte) 100, (byte) -68, (byte) -104, (byte) -60, (byte) -64, (byte) -111, (byte) -48, (byte) -17}, 74);
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return StringDecoder.decode(new byte[]{(byte) -87, (byte) -88, (byte) -21, (byte) -51, (byte) -45, (byte) 103, (byte) -22, (byte) -8, (byte) -67, (byte) -125, (byte) -108, (byte) 34, (byte) 86}, 110);
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return StringDecoder.decode(new byte[]{(byte) -40, (byte) -101, (byte) -41, (byte) 95, (byte) 64, (byte) 55, (byte) -76, (byte) -69, (byte) -119, (byte) 90, (byte) -41, (byte) 63, (byte) 1, (byte) 79, (byte) -58}, 218);
                default:
                    return decode;
            }
        }
        return "";
    }

    public static void setImmersiveMode(Activity activity) {
        // Below KitKat nothing is changed; the sticky flag lets bars swiped into view hide again
        // on their own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static double divide(double dividend, double divisor, int scale) {
        // Going through Double.toString makes BigDecimal use the short decimal text rather than
        // the exact binary value, then the result is rounded half up to scale places; for example,
        // divide(1, 8, 2) gives 0.125, which rounds to 0.13. A zero divisor throws
        // ArithmeticException, and NaN or infinite inputs fail in the BigDecimal constructor.
        return new BigDecimal(Double.toString(dividend)).divide(new BigDecimal(Double.toString(divisor)), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static int getResourceId(Context context, String type, String name) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                // getIdentifier returns 0 when no resource matches, so callers get 0 for both a
                // missing resource and an unknown package.
                return packageManager.getResourcesForApplication(context.getPackageName()).getIdentifier(name, type, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public static String getMetaDataString(Context context, String name) {
        String value = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest declares no meta-data, metaData is null and the resulting exception
            // is caught below, leaving the empty string.
            Object obj = applicationInfo.metaData.get(name);
            if (obj != null) {
                // Concatenation turns non-string values such as integers or booleans into their
                // text form.
                value = obj + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout; LARGE and XLARGE both count as a tablet, while
        // NORMAL and SMALL do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
