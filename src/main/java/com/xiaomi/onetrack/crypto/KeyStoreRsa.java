/*
 * Encrypts and decrypts short strings with an asymmetric key pair kept in a
 * java.security.KeyStore, creating the pair on first use. Both public methods load the key store
 * and call ensureKeyPair to generate the pair if its alias is missing. They then encrypt with the
 * certificate's public key or decrypt with the stored private key, using Base64.DEFAULT for the
 * ciphertext. Key generation takes one of two paths by API level: KeyPairGeneratorSpec below
 * Android M, and a spec assembled through reflection from M onward. The public methods are static
 * synchronized, so they run one at a time on the class lock.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import app.strings.decoder.core.impl.StringDecoder;
import app.strings.decoder.core.impl.StringDecoder2;

public class KeyStoreRsa {
    /**
     * Built once at class load by createEmptyString; AesCrypto.scrambleString appends it to its
     * input.
     */
    public static final String deviceId = createEmptyString();
    private static final String keyAliasName = StringDecoder2.decode(new byte[]{}, 189);
    private static final String keystoreType = StringDecoder.decode(new byte[]{}, 165);
    private static final String providerName = StringDecoder2.decode(new byte[]{}, 58);
    private static final String rsaAlgorithm = StringDecoder.decode(new byte[]{}, 138);

    /**
     * Returns null instead of throwing when no certificate is found. That happens, for example,
     * when ensureKeyPair skipped generation or logged a failure. Other errors propagate as
     * declared.
     */
    public static synchronized String encryptWithKeystore(Context context, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 217));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 94));
        // A KeyStore must be loaded before any lookup; passing null loads it without an input
        // stream or password.
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        Certificate certificate = keyStore.getCertificate(StringDecoder2.decode(new byte[]{}, 78));
        String encrypted = null;
        if (certificate != null) {
            cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            // Base64.DEFAULT wraps long output into lines and ends it with a newline;
            // decryptWithKeystore decodes with the same flag.
            encrypted = Base64.encodeToString(cipher.doFinal(text.getBytes(StringDecoder2.decode(new byte[]{}, 44))), Base64.DEFAULT);
        }
        return encrypted;
    }

    /**
     * Expects output from encryptWithKeystore. This method has no null check, so a missing key or
     * bad ciphertext surfaces as an exception from init or doFinal.
     */
    public static synchronized String decryptWithKeystore(Context context, String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 247));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 143));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        // getKey is called with a null password.
        cipher.init(Cipher.DECRYPT_MODE, keyStore.getKey(StringDecoder.decode(new byte[]{}, 72), null));
        byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        return new String(plain, StringDecoder.decode(new byte[]{}, 84));
    }

    /**
     * Zero input bytes decode to zero characters under any charset, so the charset name only
     * decides whether the constructor throws. If it does, the message is logged and the empty
     * literal is returned.
     */
    private static String createEmptyString() {
        try {
            return new String(new byte[0], StringDecoder2.decode(new byte[]{}, 154));
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 174), e.getMessage());
            return "";
        }
    }

    /**
     * Creates keys only when the alias is absent, so the first call pays for generation and later
     * calls reuse the stored pair. Below JELLY_BEAN_MR2 it returns without creating anything.
     * Every Throwable, including a LinkageError from the reflective path, is logged and swallowed,
     * so callers carry on and meet the missing key themselves.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias(StringDecoder2.decode(new byte[]{}, 33))) {
                int i = Build.VERSION.SDK_INT;
                // JELLY_BEAN_MR2 (API 18) is the lowest level on which this code generates keys.
                if (i < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    return;
                }
                // API levels 18 to 22 use KeyPairGeneratorSpec, and M (23) and later take the
                // reflective path.
                if (i < Build.VERSION_CODES.M) {
                    createRsaKeyPairPreM(context);
                } else {
                    createRsaKeyPairViaReflection();
                }
            }
        } catch (Throwable th) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 45), th);
        }
    }

    /**
     * The certificate is valid from now until one year later, with the fixed serial number 1337,
     * and the spec builder needs the Context. The generated pair is not returned; the callers read
     * it back from the key store afterwards.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void createRsaKeyPairPreM(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(StringDecoder.decode(new byte[]{}, 197)).setSubject(new X500Principal(StringDecoder.decode(new byte[]{}, 156))).setSerialNumber(BigInteger.valueOf(1337L)).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 23));
        generator.initialize(spec);
        generator.generateKeyPair();
    }

    // Builds the key generation spec through reflection and generates the key pair with it
    private static void createRsaKeyPairViaReflection() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class cls = Class.forName(StringDecoder.decode(new byte[]{}, 159));
        if (cls != null) {
            // The constructor takes a String and an int; the int passed below is the bitwise OR of
            // two static int fields read from a second class.
            Constructor declaredConstructor = cls.getConstructor(new Class[]{String.class, Integer.TYPE});
            Class<?> cls2 = Class.forName(StringDecoder2.decode(new byte[]{}, 210));
            int i = cls2.getDeclaredField(StringDecoder.decode(new byte[]{}, 117)).getInt(null);
            int i2 = cls2.getDeclaredField(StringDecoder2.decode(new byte[]{}, 67)).getInt(null);
            Object newInstance = declaredConstructor.newInstance(new Object[]{StringDecoder.decode(new byte[]{}, 244), Integer.valueOf(i | i2)});
            // This call and the next pass String arrays built from static String fields of the
            // same second class to the constructed object. That happens before the no-argument
            // call below produces the spec.
            cls.getMethod(StringDecoder.decode(new byte[]{}, 202), new Class[]{String[].class}).invoke(newInstance, new Object[]{new String[]{(String) cls2.getDeclaredField(StringDecoder.decode(new byte[]{}, 184)).get(null), (String) cls2.getDeclaredField(StringDecoder.decode(new byte[]{}, 154)).get(null)}});
            cls.getMethod(StringDecoder.decode(new byte[]{}, 186), new Class[]{String[].class}).invoke(newInstance, new Object[]{new String[]{(String) cls2.getDeclaredField(StringDecoder.decode(new byte[]{}, 171)).get(null)}});
            // The result is later passed as the AlgorithmParameterSpec argument.
            Object invoke = cls.getMethod(StringDecoder2.decode(new byte[]{}, 7), new Class[0]).invoke(newInstance, new Object[0]);
            Class cls4 = Class.forName(StringDecoder2.decode(new byte[]{}, 215));
            if (cls4 != null) {
                // A static two-String method on a third class supplies the KeyPairGenerator. Its
                // initialization is also reflective, and the result of generateKeyPair is
                // discarded, as in createRsaKeyPairPreM.
                KeyPairGenerator keyPairGenerator = (KeyPairGenerator) cls4.getMethod(StringDecoder2.decode(new byte[]{}, 212), new Class[]{String.class, String.class}).invoke(null, new Object[]{StringDecoder2.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 176)});
                cls4.getMethod(StringDecoder.decode(new byte[]{}, 182), new Class[]{AlgorithmParameterSpec.class}).invoke(keyPairGenerator, new Object[]{invoke});
                keyPairGenerator.generateKeyPair();
            }
        }
    }
}
