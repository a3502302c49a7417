/*
 * Sends two kinds of analytics events through the shared Analytics.reporter: one records whether
 * the native bridge reports an ad for a given key, and one forwards a caller-built parameter map
 * tagged with an event name. Both methods do nothing when no reporter has been set.
 */
package app.cache.config;

import android.content.Context;

import app.cache.analytics.Analytics;
import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;
import com.sdk.NativeBridge;

import java.util.HashMap;

public class AdEventReporter {
    /**
     * Sends the key and a 1 or 0 flag under one fixed event name; for example, a key that the
     * bridge reports as having an ad yields the flag value "1".
     */
    public static void reportIsHasAdEvent(Context context,String str){
        // The native query runs before the reporter check, so it happens even when nothing is
        // reported.
        int hasAd = NativeBridge.hasAd(str) ? 1 : 0;
        if (Analytics.reporter != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decode(new byte[]{(byte) 17, (byte) 54, (byte) 80, (byte) -126, (byte) 68, (byte) 13, (byte) -127, (byte) -94, (byte) -83, (byte) 54, (byte) -106, (byte) -1, (byte) 35}, 203), str);
            hashMap.put(StringDecoder2.decode(new byte[]{(byte) -71, (byte) -11, (byte) -117, (byte) 107}, 243), hasAd + "");
            Analytics.reporter.report(context, StringDecoder2.decode(new byte[]{(byte) 94, (byte) -88, (byte) -50, (byte) -5, (byte) 18, (byte) 46, (byte) -71, (byte) -118, (byte) -50, (byte) -3, (byte) 124, (byte) 3, (byte) -88, (byte) -53, (byte) -37, (byte) -88, (byte) 127, (byte) 11, (byte) -89, (byte) -53, (byte) -1}, 207), hashMap);
        }
    }

    public static void reportX2Data(Context context,String event,HashMap<String, String> params){
        if (Analytics.reporter != null) {

            // Writes the event name into the caller's own map, so the caller sees the added entry
            // afterwards; params must not be null when a reporter is set.
            params.put(StringDecoder.decode(new byte[]{(byte) -103, (byte) -57, (byte) 11, (byte) -109, (byte) 127}, 42), event);
            Analytics.reporter.report(context, StringDecoder2.decode(new byte[]{(byte) -86, (byte) -110, (byte) 28, (byte) 24, (byte) 53, (byte) 119, (byte) 80, (byte) -122, (byte) 112, (byte) 7, (byte) 11, (byte) -59, (byte) 76, (byte) -87, (byte) 16, (byte) 42, (byte) -2, (byte) -41, (byte) 11, (byte) 10, (byte) 52, (byte) 27, (byte) 122, (byte) 94, (byte) 77, (byte) 96, (byte) 98, (byte) -34, (byte) -95, (byte) 41, (byte) 117, (byte) 49, (byte) -119, (byte) 87, (byte) -102, (byte) -95, (byte) 41, (byte) 75, (byte) 28, (byte) 8, (byte) 59, (byte) 103, (byte) -110, (byte) 12, (byte) -86, (byte) -31, (byte) -122, (byte) -123, (byte) -66, (byte) 0, (byte) 24, (byte) -56, (byte) 48, (byte) 125, (byte) 83, (byte) 28, (byte) -93, (byte) 21, (byte) -20, (byte) 81, (byte) 90, (byte) 79, (byte) -17, (byte) 24, (byte) 111, (byte) -68, (byte) -51, (byte) 55, (byte) -1, (byte) 79, (byte) -1, (byte) -11, (byte) -59, (byte) -80, (byte) -15, (byte) -27, (byte) -55, (byte) -35, (byte) -64, (byte) -40, (byte) -39, (byte) 8, (byte) 84, (byte) 2, (byte) 68, (byte) -75, (byte) 39}, 218), params);
        }
    }
}
