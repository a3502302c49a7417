/*
 * Turns bytes into an MD5 hex string: the digest's 16 bytes become 32 characters, two per byte.
 */
package app.cache.config;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests for ids. */
public final class DigestUtils {
    private DigestUtils() {
    }

    /** The MD5 digest of {@code bytes} as lower-case hex. */
    public static String hash(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads to two digits and prints a negative byte as unsigned, so -1 becomes
                // "ff" and 10 becomes "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so its absence is wrapped in an unchecked
            // exception and callers need not catch it.
            throw new IllegalStateException(e);
        }
    }
}
