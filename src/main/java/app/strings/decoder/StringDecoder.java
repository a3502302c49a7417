/*
 * Four static methods with identical bodies, each building a String from the given bytes with the
 * platform's default charset. The key argument is never read. Subclasses in other packages call
 * these through inheritance.
 */
package app.strings.decoder;

/** Stand-in for a hidden-string decoder: hands back the bytes it is given as they are, nothing more. */
public class StringDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }

    public static String timer(byte[] data, int key) {
        return new String(data);
    }

    public static String downloader(byte[] data, int key) {
        return new String(data);
    }

    public static String 欚襵矘襵欚(byte[] data, int key) {
        return new String(data);
    }
}
