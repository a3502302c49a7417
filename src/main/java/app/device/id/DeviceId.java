/*
 * Works out a stable identifier for the device and keeps it in MMKV. getIdentifier reads the
 * stored value; once it has stayed empty for more than 1500 ms, it passes a cached identifier to
 * apply. apply turns a valid source string into a name-based UUID, or falls back to
 * resolveIdentifier. resolveIdentifier tries a fixed chain of hardware and build sources, keeps
 * the first one isValidId accepts, and stores it with its deviceKey label. uuid, deviceKey,
 * retryCount and lastCheckTime are shared mutable fields that these methods set.
 */
package app.device.id;

import android.os.Build;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;

import java.util.UUID;
import java.util.regex.Pattern;

import app.adsdk.internal.bridge.AppContext;
import app.cache.config.DigestUtils;
import app.cache.config.Logger;
import app.cache.config.MmkvStore;
import app.strings.codec.AltTextDecoder;
import app.strings.codec.TextDecoder;

public class DeviceId {

    /**
     * The current identifier: overwritten from MMKV on every getIdentifier and apply call, and by
     * each resolve branch that finds a value.
     */
    public String uuid;


    public static DeviceId instance;

    /**
     * Created on the first call.
     */
    public static DeviceId getInstance() {
        if(instance==null) {
            instance = new DeviceId();
        }
        return instance;
    }

    /**
     * Label of the source that produced uuid, made of a source value plus a fixed suffix;
     * getDisplayValue hashes it.
     */
    public String deviceKey;

    /**
     * 检查标识是否有效：非空且不匹配占位格式
     * @param str 待检查字符串
     * @return 有效时为 true
     */
    public boolean isValidId(String str) {
        // Null and empty strings are never valid.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Uses matches, so only a string that matches the pattern completely is rejected; the
        // pattern is compiled again on every call.
        Pattern normalLowIdChar =Pattern.compile(TextDecoder.decode(new byte[]{}, 225));
        return !normalLowIdChar.matcher(str).matches();
    }

    /**
     * 获取唯一标识
     * @return 唯一标识
     */
    public String getIdentifier(){
        // Re-reads the stored value on every call, discarding whatever uuid held in memory.
        uuid = MmkvStore.getString(AltTextDecoder.decode(new byte[]{}, 119),"");
        // A fetch is tried only when nothing is stored and device info is enabled.
        boolean needFetch = TextUtils.isEmpty(uuid) && AppContext.getDeviceInfo().isEnabled();
        if (needFetch) {
            long now = System.currentTimeMillis();
            // 首次只记录时间，超过 1500ms 后仍为空才重新获取
            if (lastCheckTime == 0L) {
                lastCheckTime = now;
            } else if (now - lastCheckTime > 1500L) {
                // Each retry increments retryCount; once it is at least 1, apply no longer skips
                // an empty source.
                retryCount++;
                // finishMapping true means an invalid source still falls through to
                // resolveIdentifier.
                apply(DeviceInfo.getCachedIdentifier(),true);
            }
        }
        return uuid;
    }

    /**
     * Each branch may overwrite uuid and deviceKey; the next branch runs only while uuid is still
     * invalid, so the first valid result wins.
     */
    public final void resolveIdentifier() {
        // This branch does anything only below Android O.
        loadAndroidBranch();
        if (!isValidId(uuid)) {
            loadMfrBranch();
        }
        if (!isValidId(uuid)) {
            loadDeviceIdentifierBranch();
        }
        if (!isValidId(uuid)) {
            loadModelBranch();
        }

        if (!isValidId(uuid)) {
            loadAndroidBuildSerialBranch();
        }

        if (!isValidId(uuid)) {
            loadSecondaryKeyBranch();
        }

        if(!isValidId(uuid)) {
            // Last resort: assigns a fixed value without checking it.
            loadAndroidUnknownBranch();
        }

        // uuid is never null here, because an invalid value always reaches the last branch, which
        // assigns it; the result is stored only when it differs from this fixed value, and
        // deviceKey is stored with it.
        if(!uuid.equals(TextDecoder.decode(new byte[]{}, 215))) {
            MmkvStore.getMMKV().putString(AltTextDecoder.decode(new byte[]{}, 90), uuid);
            MmkvStore.getMMKV().putString(AltTextDecoder.decode(new byte[]{}, 5), deviceKey);
        }

    }

    /**
     * Same as apply without finishMapping, so an invalid source leads to resolving only when an
     * install channel is known.
     */
    public void update(String s) {
        apply(s, false);
    }

    public void apply(String s,boolean finishMapping) {
        // Starts from the stored value; when that value is valid, the call ends without changing
        // anything.
        uuid = MmkvStore.getString(TextDecoder.decode(new byte[]{}, 44),"");
        if (!isValidId(uuid)) {
            // Example: with retryCount 0, update("") only raises retryCount to 1 and returns; a
            // second update("") goes on, finds "" invalid, and resolves only if an install channel
            // is present.
            if (retryCount <= 0 && TextUtils.isEmpty(s)) {
                retryCount++;
                return;
            }
            Logger.log(TextDecoder.decode(new byte[]{}, 142),AltTextDecoder.decode(new byte[]{}, 90)+s);
            if(isValidId(s)) {
                deviceKey = AltTextDecoder.decode(new byte[]{}, 58);
                // nameUUIDFromBytes builds a version 3 (MD5) UUID, so the same source string
                // always yields the same uuid.
                uuid = UUID.nameUUIDFromBytes(s.getBytes()).toString();
                MmkvStore.getMMKV().putString(TextDecoder.decode(new byte[]{}, 166), uuid);
                MmkvStore.getMMKV().putString(TextDecoder.decode(new byte[]{}, 232), deviceKey);
            } else if (AppContext.getDeviceInfo().getInstallChannel()!=null || finishMapping) {
                resolveIdentifier();
            }
        }
    }

    public String getDisplayValue() {
        // deviceKey is taken from memory, then from MMKV, then from a fixed default.
        if (TextUtils.isEmpty(deviceKey) ) {
            deviceKey = MmkvStore.getMMKV().getString(AltTextDecoder.decode(new byte[]{}, 220), "");
            if (TextUtils.isEmpty(deviceKey)) {
                deviceKey = AltTextDecoder.decode(new byte[]{}, 57);
            }
        }
        // Returns the digest of deviceKey's bytes, not of uuid.
        String hex = DigestUtils.hash(deviceKey.getBytes());
        Logger.log(TextDecoder.decode(new byte[]{}, 241),TextDecoder.decode(new byte[]{}, 194)+hex);
        return hex;
    }

    /**
     * 重新获取标识的次数
     */
    public int retryCount = 0;

    /**
     * 首次尝试获取标识的时间
     */
    public long lastCheckTime = 0;

    /**
     * Below Android O only: joins the cached device key with the hardware name, and changes uuid
     * and deviceKey only when the cached key is non-empty.
     */
    private void loadAndroidBranch() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String lastUuidBase = DeviceInfo.getCachedDeviceKey() + DeviceInfo.getHardwareName();
            if (!TextUtils.isEmpty(DeviceInfo.getCachedDeviceKey())) {
                deviceKey = DeviceInfo.getHardwareName() + TextDecoder.decode(new byte[]{}, 62);
                uuid = UUID.nameUUIDFromBytes( lastUuidBase.getBytes()).toString();
            }
            Logger.log(TextDecoder.decode(new byte[]{}, 100), AltTextDecoder.decode(new byte[]{}, 252) + lastUuidBase);

        }
    }

    /**
     * Android O and later: uses the serial unless it is empty or equal to a fixed value, and joins
     * it with the build id.
     */
    private void loadAndroidBuildSerialBranch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String serial = DeviceInfo.getSerialViaReflection();
            if (!TextUtils.isEmpty(serial) && !serial.equals(AltTextDecoder.decode(new byte[]{}, 211))) {
                String lastUuidBase = DeviceInfo.getSerialViaReflection() + DeviceInfo.getBuildId();
                if (!TextUtils.isEmpty(lastUuidBase)) {
                    deviceKey = DeviceInfo.getBuildId() + TextDecoder.decode(new byte[]{}, 251);
                    uuid = UUID.nameUUIDFromBytes(lastUuidBase.getBytes()).toString();
                }
                Logger.log(AltTextDecoder.decode(new byte[]{}, 65), AltTextDecoder.decode(new byte[]{}, 0) + lastUuidBase);
            }
        }
    }

    /**
     * Runs on every Android version: joins the secondary device key with the hardware name, and
     * changes uuid only when the secondary key is non-empty.
     */
    private void loadSecondaryKeyBranch() {
        String lastUuidBase = DeviceInfo.getSecondaryDeviceKey() + DeviceInfo.getHardwareName();
        if (!TextUtils.isEmpty(DeviceInfo.getSecondaryDeviceKey())) {
            deviceKey = DeviceInfo.getHardwareName() + AltTextDecoder.decode(new byte[]{}, 220);
            uuid = UUID.nameUUIDFromBytes( lastUuidBase.getBytes()).toString();
        }
        Logger.log(TextDecoder.decode(new byte[]{}, 9), TextDecoder.decode(new byte[]{}, 251) + lastUuidBase);
    }

    /**
     * Applies only to brands equal, in lower case, to one of two fixed values; the base is a build
     * property joined with the hardware name.
     */
    private void loadModelBranch() {
        String productLower = DeviceInfo.getDeviceBrand();
        boolean needBuildFallback = !TextUtils.isEmpty(productLower) && (productLower.toLowerCase().equals(TextDecoder.decode(new byte[]{}, 42)) || productLower.toLowerCase().equals(AltTextDecoder.decode(new byte[]{}, 189)));
        if (needBuildFallback) {
            String lastUuidBase = DeviceInfo.getBuildProperty("") + DeviceInfo.getHardwareName();
            if (!TextUtils.isEmpty(lastUuidBase)) {
                deviceKey = DeviceInfo.getHardwareName() + AltTextDecoder.decode(new byte[]{}, 50);
                uuid = UUID.nameUUIDFromBytes( lastUuidBase.getBytes()).toString();
            }
            Logger.log(AltTextDecoder.decode(new byte[]{}, 105), TextDecoder.decode(new byte[]{}, 165) + lastUuidBase);

        }
    }

    /**
     * Hashes the resolved channel name on its own; deviceKey is that name plus a suffix.
     */
    private void loadMfrBranch() {
        String lastUuidBase = DeviceInfo.resolveChannelName();
        if (!TextUtils.isEmpty(lastUuidBase)) {
            deviceKey = lastUuidBase + TextDecoder.decode(new byte[]{}, 143);
            uuid = UUID.nameUUIDFromBytes(lastUuidBase.getBytes()).toString();
        }
        Logger.log(AltTextDecoder.decode(new byte[]{}, 20), TextDecoder.decode(new byte[]{}, 201) + lastUuidBase);
    }

    /**
     * Hashes the device identifier on its own when it is non-empty; deviceKey is that identifier
     * plus a suffix.
     */
    private void loadDeviceIdentifierBranch() {
        String lastUuidBase = DeviceInfo.getDeviceIdentifier();
        if (!TextUtils.isEmpty(lastUuidBase)) {
            deviceKey = lastUuidBase + TextDecoder.decode(new byte[]{}, 86);
            uuid = UUID.nameUUIDFromBytes(lastUuidBase.getBytes()).toString();
        }
        Logger.log(AltTextDecoder.decode(new byte[]{}, 115), AltTextDecoder.decode(new byte[]{}, 161) + lastUuidBase);
    }

    /**
     * Always assigns uuid, so resolveIdentifier never finishes with a null identifier.
     */
    private void loadAndroidUnknownBranch() {
        Logger.log(AltTextDecoder.decode(new byte[]{}, 90), TextDecoder.decode(new byte[]{}, 65));
        uuid = TextDecoder.decode(new byte[]{}, 187);
    }

}
