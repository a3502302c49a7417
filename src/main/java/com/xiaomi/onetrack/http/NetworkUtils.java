/*
 * Reports the device's connectivity from ConnectivityManager's active NetworkInfo:
 * isNetworkConnected gives a yes or no using the context from AppContextHolder, and getNetType
 * maps the active network's type and mobile subtype onto a NetType value. Each method catches
 * exceptions from the lookup, logs them and falls back to a default, false or UNKNOWN.
 */
package com.xiaomi.onetrack.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.data.AppContextHolder;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class NetworkUtils {
    private static final String TAG = null;

    /**
     * These subtype codes are matched as plain ints rather than through TelephonyManager
     * constants; the switch in getNetType sorts these values, 16 to 20, into 2G, 3G, 4G and 5G.
     */
    private static final int NETWORK_TYPE_GSM = 16;
    private static final int NETWORK_TYPE_TD_SCDMA = 17;
    private static final int NETWORK_TYPE_IWLAN = 18;
    private static final int NETWORK_TYPE_LTE_CA = 19;
    private static final int NETWORK_TYPE_NR = 20;

    /**
     * checking the network state
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        // With no context there is nothing to query, and the method returns false.
        Context context = AppContextHolder.getContext();
        if (context != null) {
            try {
                // Any exception here, including one from a null manager, is caught below and the
                // method then returns false.
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(StringDecoder.decode(new byte[] {}, 126));
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // No active network means false; isConnectedOrConnecting also counts a network
                // still being set up, whereas getNetType requires isConnected and would report
                // NOT_CONNECTED for it.
                if (networkInfo != null) {
                    return networkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger2.log(StringDecoder2.decode(new byte[] {}, 239),
                        StringDecoder2.decode(new byte[] {}, 240));
            }
        }
        return false;
    }

    public static OneTrack.NetType getNetType(Context context) {
        // Starting from UNKNOWN means a failed lookup, such as one with a null context, returns
        // UNKNOWN rather than NOT_CONNECTED.
        OneTrack.NetType netType = OneTrack.NetType.UNKNOWN;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(StringDecoder2.decode(new byte[] {}, 48));
            NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
            // case where internet is disconnected.
            if (netInfo == null || !netInfo.isConnected()) {
                netType = OneTrack.NetType.NOT_CONNECTED;
            } else {
                // case where network is connected.
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = OneTrack.NetType.WIFI;
                } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile subtypes are grouped by generation: subtype 20 (NETWORK_TYPE_NR)
                    // gives MOBILE_5G, 16 (NETWORK_TYPE_GSM) gives MOBILE_2G, and IWLAN counts as
                    // 4G; any unlisted code, including NETWORK_TYPE_UNKNOWN, gives UNKNOWN.
                    switch (netInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case NETWORK_TYPE_GSM:
                            netType = OneTrack.NetType.MOBILE_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case NETWORK_TYPE_TD_SCDMA:
                            netType = OneTrack.NetType.MOBILE_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case NETWORK_TYPE_IWLAN:
                        case NETWORK_TYPE_LTE_CA:
                            netType = OneTrack.NetType.MOBILE_4G;
                            break;
                        case NETWORK_TYPE_NR:
                            netType = OneTrack.NetType.MOBILE_5G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            netType = OneTrack.NetType.UNKNOWN;
                            break;
                    }
                } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    netType = OneTrack.NetType.ETHERNET;
                } else {
                    // Any other connection type reports UNKNOWN although the device is connected.
                    netType = OneTrack.NetType.UNKNOWN;
                }
            }
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode(new byte[] {}, 165),
                    StringDecoder2.decode(new byte[] {}, 105), e);
        }
        return netType;
    }
}
