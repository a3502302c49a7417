/*
 * Encrypts byte arrays with a public key, taken either from a decoded built-in string or from
 * X.509-encoded bytes passed in by the caller. Both paths build a KeyFactory, generate an
 * RSAPublicKey, init a Cipher in encrypt mode and call doFinal. Any exception on either path is
 * logged and null is returned, so callers must check for null.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class RsaEncryptor {

    private static final String algorithmName = null;
    private static final String cipherName = null;
    private static final String providerName = null;
    private static final String privateKey = null;
    public static final String publicKey = null;

    /**
     * 公钥加密
     */
    public static byte[] encryptWithDefaultKey(byte[] data) throws Exception {
        byte[] encryptedResult = null; // 加密结果

        try {
            // The key string is decoded into bytes by CodecUtils inside loadPublicKey before
            // parsing.
            RSAPublicKey publicKey = loadPublicKey(StringDecoder2.decode(new byte[]{}, 217));

            // This path names a provider explicitly, while encryptWithKey lets the platform choose
            // one.
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 233),
                    StringDecoder.decode(new byte[]{}, 54));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedResult = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.tag(StringDecoder.decode(new byte[]{}, 132)),
                    StringDecoder.decode(new byte[]{}, 245), e);
        }

        return encryptedResult;
    }

    /**
     * 解析公钥
     */
    private static RSAPublicKey parsePublicKey(byte[] keyBytes) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 197));
        // keyBytes must be an X.509 SubjectPublicKeyInfo encoding; the cast below fails if the
        // factory yields a non-RSA key.
        PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
        return (RSAPublicKey) publicKey;
    }

    /**
     * 公钥加密data
     */
    public static byte[] encryptWithKey(byte[] key, byte[] data) {
        byte[] encryptedResult = null;
        try {
            RSAPublicKey publicKey = parsePublicKey(key);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 173));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedResult = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 230),
                    StringDecoder2.decode(new byte[]{}, 254), e);
        }
        return encryptedResult;
    }

    /**
     * 解析 public key
     */
    private static RSAPublicKey loadPublicKey(String publicKeyStr) throws Exception {
        // From API level P (28) the factory is requested without a provider name; on older levels
        // a decoded provider name is passed.
        KeyFactory keyFactory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 158))
                : KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 66),
                StringDecoder2.decode(new byte[]{}, 22));
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(CodecUtils.decodeToBytes(publicKeyStr));
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }
}
