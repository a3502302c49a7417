/*
 * Maps small integer keys to stored preference entries and reads and writes ints and byte arrays
 * through Prefs. Each method turns its key into a name built by StringDecoder or StringDecoder2
 * through a switch, then calls Prefs. A key it does not know is ignored or answered with a
 * default. Byte arrays are stored as strings: they pass through DeviceInfo.toHexString when saved
 * and DeviceInfo.hexToBytes when loaded.
 */
package app.preferences;

import android.content.Context;

import app.cache.config.Prefs;
import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;
import com.deviceinfo.DeviceInfo;

public final class PrefsHelper {
    public static void init(Context context) {
    }

    /**
     * Only keys 12 and 23 read a stored value. Any other key, and any exception from building the
     * name or from Prefs, yields 0, so a caller can't tell a stored 0 from a missing entry.
     */
    public static int loadInt(int key) {
        int defaultValue = 0;
        try {
            switch (key) {
                case 12:
                    return Prefs.getInt(StringDecoder2.decode(new byte[0], 187), defaultValue);
                case 23:
                    return Prefs.getInt(StringDecoder2.decode(new byte[0], 247), defaultValue);
                default:
                    return defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Keys other than 12 and 23 return without writing anything.
     */
    public static void saveInt(int key, int value) {
        String k;
        switch (key) {
            case 12:
                k = StringDecoder2.decode(new byte[0], 172);
                break;
            case 23:
                k = StringDecoder2.decode(new byte[0], 62);
                break;
            default:
                return;
        }
        Prefs.putInt(k, value);
    }

    /**
     * Unlike loadInt there is no try/catch here, so a failure in Prefs or DeviceInfo reaches the
     * caller.
     */
    public static byte[] loadBytes(int key) {
        String k;
        String arrBytes = "";
        switch (key) {
            case 19:
                k = StringDecoder2.decode(new byte[0], 53);
                break;
            case 20:
                k = StringDecoder2.decode(new byte[0], 221);
                break;
            case 21:
                k = StringDecoder2.decode(new byte[0], 81);
                break;
            case 22:
                k = StringDecoder2.decode(new byte[0], 114);
                break;
            case 24:
                k = StringDecoder2.decode(new byte[0], 38);
                break;
            case 25:
                k = StringDecoder2.decode(new byte[0], 168);
                break;
            default:
                // An unknown key yields a zero-length array, taken from the empty string.
                return arrBytes.getBytes();
        }
        return DeviceInfo.hexToBytes(Prefs.getString(k, arrBytes));
    }

    /**
     * Accepts keys 19 to 22, 24 and 25, the same set loadBytes reads; any other key is dropped
     * silently and nothing is stored.
     */
    public static void saveBytes(int key, byte[] value) {
        String k;
        switch (key) {
            case 19:
                k = StringDecoder2.decode(new byte[0], 149);
                break;
            case 20:
                k = StringDecoder.decode(new byte[0], 87);
                break;
            case 21:
                k = StringDecoder.decode(new byte[0], 46);
                break;
            case 22:
                k = StringDecoder2.decode(new byte[0], 0);
                break;
            case 24:
                k = StringDecoder2.decode(new byte[0], 37);
                break;
            case 25:
                k = StringDecoder2.decode(new byte[0], 217);
                break;
            default:
                return;
        }
        Prefs.putString(k, DeviceInfo.toHexString(value));
    }
}
