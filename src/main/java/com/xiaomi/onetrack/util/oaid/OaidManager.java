/*
 * Obtains the OAID for the process and caches it, trying sources in order under the instance lock:
 * DeviceIdUtil when FeatureChecker reports it available, otherwise GmsOaidHelper, then
 * OtherOaidHelper. Each call that reaches a source counts toward a limit of three, after which the
 * cached value, possibly empty, is returned without asking again.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.DeviceIdUtil;
import com.xiaomi.onetrack.util.FeatureChecker;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.UserAgreement;
import com.xiaomi.onetrack.util.oaid.helpers.GmsOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.OtherOaidHelper;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class OaidManager {
    private static final String TAG = "";
    private static volatile OaidManager instance;
    private volatile boolean initialized = false;
    private volatile String oaid = "";

    private final int MAX_RETRY = 3;
    private volatile int retryCount = 0;

    public OaidManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }

        return instance;
    }

    private boolean isRetryLimitReached() {
        return retryCount >= MAX_RETRY;
    }

    /**
     * The restriction check comes before the cache, so even a cached OAID is withheld while
     * UserAgreement is restricted; with Logger2.debugEnabled set that case throws instead of
     * returning an empty string.
     */
    public String getOaid(Context context) {
        synchronized (this) {
            if (UserAgreement.isRestricted()) {
                if (Logger2.debugEnabled) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[] {}, 69));
                }
                Logger2.logError(TAG, StringDecoder2.decode(new byte[] {}, 251));
                return "";
            }

            if (null != oaid && !oaid.equals("")) {
                return oaid;
            }

            // Example: three calls that each found nothing leave retryCount at 3, so the fourth
            // returns the empty cached value without asking any source.
            if (isRetryLimitReached()) {
                Logger2.log(TAG, StringDecoder.decode(new byte[] {}, 144));
                return oaid;
            }

            if (FeatureChecker.isAvailable()) {
                // This path returns whatever DeviceIdUtil gives, even empty, and never tries the
                // helpers.
                oaid = DeviceIdUtil.getOaid(context);
                retryCount++;
                return oaid;
            }

            GmsOaidHelper gmsOaidHelper = new GmsOaidHelper();
            String gmsOaid = gmsOaidHelper.getOaid(context);
            if (null != gmsOaid && !gmsOaid.equals("")) {
                oaid = gmsOaid;
                retryCount++;
                return gmsOaid;
            }

            OtherOaidHelper otherOaidHelper = new OtherOaidHelper();
            String otherOaid = otherOaidHelper.getOaid(context);
            if (null != otherOaid && !otherOaid.equals("")) {
                oaid = otherOaid;
                retryCount++;
                return otherOaid;
            }

            retryCount++;
            return oaid;
        }
    }
}
