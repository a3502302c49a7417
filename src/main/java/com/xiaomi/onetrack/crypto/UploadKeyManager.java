/*
 * Supplies the two upload keys, read as two string fields of a config object. The object comes
 * from memory, or else is decrypted from preferences with the keystore, or else is fetched from
 * the server. A fetch sends a fresh AES key encrypted with RSA and decrypts the reply's content
 * with that same AES key. It then caches the result and stores it, encrypted with the keystore,
 * with the fetch time. getKeys fills one shared two-element array from whichever config getConfig
 * returns.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.data.AppContextHolder;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.util.AppInfoProvider;
import com.xiaomi.onetrack.util.FeatureChecker;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class UploadKeyManager {

    private static final String PRIMARY_TEXT = StringDecoder2.decode(new byte[]{}, 239);
    private static final String SECONDARY_TEXT = StringDecoder2.decode(new byte[]{}, 111);
    private static final String TERTIARY_TEXT = StringDecoder2.decode(new byte[]{}, 98);
    private static final String QUATERNARY_TEXT = StringDecoder.decode(new byte[]{}, 133);

    /**
     * Returned by fetchConfig when the switch is on; it is neither cached nor stored, so every
     * getKeys call then reaches fetchConfig again and yields two empty strings.
     */
    public static final JSONObject EMPTY_CONFIG = new JSONObject();

    /**
     * The same array is returned on every getKeys call, so a reference held by a caller is
     * overwritten by the next call.
     */
    private String[] values = new String[2];
    private JSONObject cachedConfig = null;
    /**
     * Captured when the singleton is built, so AppContextHolder must be initialised before the
     * first getInstance.
     */
    private Context context = AppContextHolder.getContext();

    public static final class InstanceHolder {
        /**
         * The holder class is initialised on the first get(), so the instance is created lazily,
         * and class initialisation makes that creation happen once.
         */
        private static final UploadKeyManager INSTANCE = new UploadKeyManager();

        private InstanceHolder() {
        }

        public static UploadKeyManager get() {
            return INSTANCE;
        }
    }

    public static UploadKeyManager getInstance() {
        return InstanceHolder.get();
    }

    private UploadKeyManager() {
    }

    /**
     * debug下打印values是否齐全
     */
    private void logCredentials() {
        if (Logger2.debug) {
            // Both keys must be non-empty to count as complete.
            if (!TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 42),
                        StringDecoder.decode(new byte[]{}, 108));
            } else {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 187),
                        StringDecoder.decode(new byte[]{}, 166));
            }
        }
    }

    /**
     * 获取配置
     */
    private JSONObject getConfig() {
        JSONObject config = cachedConfig;
        // 先读取本地配置
        if (config == null) {
            config = readStoredConfig();
            if (config != null) {
                // Only a config read from preferences is cached here; a fetched one is cached
                // inside fetchConfig on success.
                cachedConfig = config;
            }
        }

        // 本地没有则从远端获取
        if (config == null) {
            config = fetchConfig();
        }

        return config;
    }

    /**
     * 读取本地保存的配置
     */
    private JSONObject readStoredConfig() {
        JSONObject config = null;
        try {
            String encrypted = PreferenceStore.getEncryptedConfig();
            if (!TextUtils.isEmpty(encrypted)) {
                // A failed keystore decryption or malformed JSON lands in the catch and gives
                // null, which makes getConfig fetch from the server.
                String json = KeyStoreRsa.decryptWithKeystore(context, encrypted);
                config = new JSONObject(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * 获取keys
     */
    public synchronized String[] getKeys() {
        JSONObject config = getConfig();
        // optString gives "" for a missing name, and a null config also gives "", so the keys are
        // never null.
        values[0] = config != null ? config.optString(StringDecoder2.decode(new byte[]{}, 140)) : "";
        values[1] = config != null ? config.optString(StringDecoder2.decode(new byte[]{}, 101)) : "";
        logCredentials();
        return values;
    }

    /**
     * fetch配置
     */
    public JSONObject fetchConfig() {
        try {
            // 开关开启时直接返回空配置
            if (FeatureChecker.isEnabled(StringDecoder.decode(new byte[]{}, 236))) {
                return EMPTY_CONFIG;
            }

            // A new AES key is made for each fetch; the server's reply can only be decrypted with
            // this same key.
            byte[] key = AesCrypto.generateKey();
            byte[] keyBytes = RsaEncryptor.encryptWithDefaultKey(key);
            String keyValue = CodecUtils.encodeToString(keyBytes);
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 181), keyValue);
            String response = HttpUtils.postFormSigned(AppInfoProvider.getInstance().getBaseUrl(), params, true);

            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                int code = responseJson.optInt(StringDecoder2.decode(new byte[]{}, 75));
                JSONObject data = responseJson.optJSONObject(StringDecoder.decode(new byte[]{}, 81));
                // Only code 0 with a data object is used; anything else leaves the cache and
                // preferences unchanged.
                if (code == 0 && data != null) {
                    String encodedContent = data.optString(StringDecoder.decode(new byte[]{}, 161));
                    String extraValue = data.optString(StringDecoder.decode(new byte[]{}, 210));

                    // Both values must be present, or nothing is cached or stored.
                    if (!TextUtils.isEmpty(encodedContent) && !TextUtils.isEmpty(extraValue)) {
                        byte[] encrypted = CodecUtils.decodeToBytes(encodedContent);
                        byte[] decrypted = AesCrypto.decrypt(encrypted, key);
                        // The decrypted bytes are encoded back to Base64, so the stored key is
                        // Base64 text, which CodecUtils.toBytes turns back into bytes.
                        String content = CodecUtils.encodeToString(decrypted);

                        JSONObject configData = new JSONObject();
                        configData.put(StringDecoder.decode(new byte[]{}, 187), content);
                        configData.put(StringDecoder.decode(new byte[]{}, 194), extraValue);
                        // The config is cached before the keystore encryption, so a failure there
                        // still leaves it in memory; it is then missing from preferences and the
                        // fetch time is not updated.
                        cachedConfig = configData;
                        String encryptedData = KeyStoreRsa.encryptWithKeystore(context, configData.toString());
                        PreferenceStore.setEncryptedConfig(encryptedData);
                        PreferenceStore.setLastFetchTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 88),
                    StringDecoder.decode(new byte[]{}, 62) + e.toString());
        }

        // On any failure this returns whatever was cached before, which is null if nothing was.
        return cachedConfig;
    }
}
