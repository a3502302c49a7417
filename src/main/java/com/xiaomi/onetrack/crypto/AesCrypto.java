package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import app.strings.decoder.core.impl.StringDecoder;
import app.strings.decoder.core.impl.StringDecoder2;

public class AesCrypto {
    private static final String keyAlias;
    private static final String saltValue;
    private static final String transformation;
    private static KeyGenerator keyGenerator = null;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, 46));
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.log(Logger2.tag(StringDecoder.decode(new byte[]{}, 3)), StringDecoder2.decode(new byte[]{}, 234), e);
        }
        transformation = StringDecoder.decode(new byte[]{}, 21);
        keyAlias = StringDecoder.decode(new byte[]{}, 211);
        saltValue = StringDecoder.decode(new byte[]{}, 65);
    }

    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 109));
            Cipher instance = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 218));
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return instance.doFinal(data);
        } catch (Exception e) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 79), e);
            Logger2.log(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 192) + data.length + StringDecoder.decode(new byte[]{}, 234) + key.length);
            return null;
        }
    }

    private static byte[] hexToBytes(String str) {
        if (str == null || str.length() < 1) {
            return null;
        }
        byte[] bArr = new byte[(str.length() / 2)];
        for (int i = 0; i < str.length() / 2; i++) {
            int i2 = i * 2;
            int i3 = i2 + 1;
            bArr[i] = (byte) ((Integer.parseInt(str.substring(i2, i3), 16) * 16) + Integer.parseInt(str.substring(i3, i2 + 2), 16));
        }
        return bArr;
    }

    public static String decryptBase64(String str, String str2) {
        byte[] plain = decryptWithKey(Base64.decode(str, 10), str2);
        return plain == null ? null : new String(plain);
    }

    private static byte[] encryptToBytes(String str, String str2) {
        return encrypt(str.getBytes(), str2.getBytes());
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder2.decode(new byte[]{}, 167));
            Cipher instance = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 169));
            instance.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return instance.doFinal(data);
        } catch (Exception e) {
            Logger2.log(Logger2.tag(StringDecoder2.decode(new byte[]{}, 56)), StringDecoder.decode(new byte[]{}, 201), e);
            return null;
        }
    }

    private static byte[] decryptWithKey(byte[] bArr, String str) {
        try {
            byte[] bytes = toBytes(str);
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, StringDecoder.decode(new byte[]{}, 156));
            Cipher instance = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 80));
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return instance.doFinal(bArr);
        } catch (Exception e) {
            Logger2.log(Logger2.tag(StringDecoder2.decode(new byte[]{}, 207)), StringDecoder2.decode(new byte[]{}, 218), e);
            return null;
        }
    }

    private static byte[] toBytes(String str) {
        return str != null ? str.getBytes() : null;
    }

    public static String decryptHex(String str, String str2) {
        byte[] plain = decryptWithKey(hexToBytes(str), str2);
        return plain == null ? null : new String(plain);
    }

    public static String encryptBase64(String str, String str2) {
        byte[] encrypted = encryptToBytes(str, str2);
        return encrypted == null ? null : Base64.encodeToString(encrypted, 10);
    }

    public static String encryptHex(String str, String str2) {
        return IoUtils.toHexString(encryptToBytes(str, str2));
    }

    public static String scrambleString(String str) {
        String str2 = "";
        try {
            char[] charArray = (str + KeyStoreRsa.deviceId).toCharArray();
            // Puts the characters into a fixed order before hashing
            for (int i = 0; i < charArray.length; i++) {
                for (int i2 = 0; i2 < charArray.length - 1; i2++) {
                    if (charArray[i] < charArray[i2]) {
                        char c = charArray[i];
                        charArray[i] = charArray[i2];
                        charArray[i2] = c;
                    }
                }
            }
            return HashUtils.hashString(new String(charArray));
        } catch (Exception e) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 4), "" + StringDecoder.decode(new byte[]{}, 182));
            return str2;
        }
    }
}
