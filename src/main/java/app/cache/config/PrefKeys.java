/*
 * Holds string constants built at class load. Each comes from running a byte array through decode
 * and wrapping the result with new String, which uses the platform default charset.
 */
package app.cache.config;

public class PrefKeys {
	final public static String KEY_1 = new String(decode(new byte[] {  }, 0));
	final public static String KEY_2 = new String(decode(new byte[] {  }, 38));
	final public static String KEY_3 = new String(decode(new byte[] {  }, 159));
	static {
		new String(decode(new byte[] {  }, 132));
	}
	final public static String KEY_5 = new String(decode(new byte[] {  }, 112));
	static {
		new String(decode(new byte[] {  }, 112));
	}
	final public static String KEY_7 = new String(decode(new byte[] {  }, 46));
	final public static String KEY_8 = new String(decode(new byte[] {  }, 143));
	final public static String KEY_9 = new String(decode(new byte[] {  }, 84));
	static {
		new String(decode(new byte[] {  }, 90));
	}


    /**
     * Undoes a chained XOR in place. Walking from the end, each byte is XORed with the byte before
     * it, then the first byte is XORed with the low 8 bits of key. Example: {0x05, 0x07} with key
     * 3 becomes {0x06, 0x02}. The array passed in is modified and returned, and a null key throws
     * on unboxing.
     */
    public static byte[] decode(byte[] bytes, Integer key) {
        for (int i = bytes.length - 1; i > 0; --i)
            bytes[i] ^= bytes[i - 1];
        if (bytes.length > 0) bytes[0] ^= (byte) (int) key;
        return bytes;
    }
 }
