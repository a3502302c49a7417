/*
 * Embeds an encrypted channel string in the comment field of a zip or APK end of central directory
 * record, and reads it back, removes it, or hashes the file as if it were absent. The comment ends
 * with the encrypted payload, its 2-byte little-endian length, and the 6-byte ChannelMagic.MAGIC.
 * writeComment adds that tail and raises the record's comment length to match. readComment,
 * removeComment and stripCommentVerified locate the payload by reading backwards from the file
 * end. encrypt and decrypt share the key and cipher setup, with hexToBytes turning the hex key
 * text into bytes.
 */
package com.xiaomi.gamecenter.channel.zipcomment;

import com.xiaomi.gamecenter.channel.st.qw.EndOfCentralDirectory;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;
import com.xiaomi.gamecenter.channel.st.st.HexEncoder;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.guard.strings.decoder.runtime.StringDecoder;
import app.guard.strings.decoder.runtime.StringDecoder2;

public class ChannelComment {
    /**
     * The four sections are only read by toString in this class; nothing shown here assigns them.
     */
    public ZipSection contents;
    public ZipSection signingBlock;
    public ZipSection centralDirectory;
    public ZipSection endOfCentralDirectory;

    /**
     * Parses the tail from the end of the file: the 6 magic bytes, then the 2-byte length just
     * before them, then the payload just before that length. The payload is decrypted and decoded
     * into a string.
     */
    public static String readComment(File file) throws Exception {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 205));
            long pos = raf.length();
            byte[] tb = new byte[6];
            pos -= tb.length;
            raf.seek(pos);
            raf.readFully(tb);
            if(!checkMagic(tb)) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 101));
            }
            pos -= 2;
            raf.seek(pos);
            // The length is a signed short, so a value above 32767 comes back negative and is
            // rejected along with zero.
            short s = readLeShort(raf);
            if(s <= 0) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 229));
            }
            // For a 40-byte payload in a file of length N, the magic starts at N-6, the length at
            // N-8, and the payload at N-48.
            raf.seek(pos - s);
            tb = new byte[s];
            raf.readFully(tb);
            tb = decrypt(tb);
            String str = new String(tb, StringDecoder2.decode(new byte[]{}, 110));
            return str;
        }
        finally {
            if(raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Returns null when the magic is missing or the stored length is not positive.
     */
    public static String computeDigest(String channel, String algo)
            throws IOException, NoSuchAlgorithmException {
        RandomAccessFile f = new RandomAccessFile(channel,
                StringDecoder2.decode(new byte[]{}, 43));

        try {
            long length = f.length();
            byte[] tail = new byte[6];
            long pos = length - 6;
            f.seek(pos);
            f.readFully(tail);
            if (checkMagic(tail)) {
                // Apk file is a channel version.
                f.seek(pos - 2);
                int cmtl = readLeShort(f);
                if (cmtl > 0) {
                    // Read channel information length ok
                    pos = 0;
                    f.seek(pos);
                    MessageDigest digest = MessageDigest.getInstance(algo);
                    byte[] data = new byte[8192];
                    // The cut drops 6 magic bytes, the payload, its 2-byte length and the 2-byte
                    // comment-length field of the record. For a file tagged when it had no earlier
                    // comment, original length N and a 32-byte payload, the tagged length is N+40
                    // and the cut is N+40-6-32-4 = N-2. The loop then hashes every byte before the
                    // original comment-length field.
                    length = f.length() - 6 - cmtl - 4;
                    int rl;
                    // Each read is capped at the 8192-byte buffer or the bytes still left, so the
                    // loop never passes the cut even if read returns fewer bytes.
                    while (pos < length && (rl = f.read(data, 0, (int) (length - pos > 8192 ? 8192 : length - pos))) != -1) {
                        pos += rl;
                        digest.update(data, 0, rl);
                    }
                    // Two zero bytes stand in for the comment length of an untagged record, so the
                    // digest equals that of the file before tagging in the no-earlier-comment
                    // case.
                    digest.update((byte)0x0);
                    digest.update((byte)0x0);
                    return HexEncoder.encode(digest.digest());
                } // else does not have channel information
            } // else not a channel version

            return null;
        } finally {
            f.close();
        }
    }

    /**
     * Reads two bytes low byte first; for example, bytes 0x28 0x00 give 40.
     */
    private static short readLeShort(DataInput s)
            throws IOException {
        byte[] d = new byte[2];
        s.readFully(d);
        ByteBuffer bb = ByteBuffer.wrap(d);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getShort(0);
    }

    /**
     * Keeps only the low 16 bits of v and writes them low byte first; 0x1234 becomes 0x34 0x12.
     */
    private static void writeLeShort(int v, DataOutput s)
            throws IOException {
        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putShort((short) v);
        s.write(bb.array());
    }

    public static void writeComment(File file, String comment) throws Exception {

        // A null or empty comment is rejected before any file access, so the file is never opened
        // for a missing payload.
        if(file == null || !file.exists() || !file.isFile() || comment == null || comment.isEmpty()) {
            throw new Exception(new StringBuilder(StringDecoder2.decode(new byte[]{}, 77)).append(file)
                    .append(StringDecoder.decode(new byte[]{}, 234))
                    .append(comment).toString());
        }

        // Encryption happens before the file is touched, so a cipher failure leaves the file
        // unchanged.
        byte[] data = encrypt(comment);

        ZipSection record = null;
        int l;
        byte[] tb;
        RandomAccessFile out;

        if(file != null && file.exists() && file.isFile()) {
            RandomAccessFile randomaccessfile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 119));
            try {
                // locate the end of central directory record
                record = EndOfCentralDirectory.findEndOfCentralDirectory(randomaccessfile);
                // zip64 archives are not supported
                if(EndOfCentralDirectory.hasZip64Locator(randomaccessfile, record.offset())) {
                    throw new ZipFormatException(StringDecoder2.decode(new byte[]{}, 0));
                }
            } finally {
                randomaccessfile.close();
            }
        }
        // an end of central directory record without a comment is 22 bytes long
        if(record.buffer().remaining() == 22) {
            out = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 196));
            // File end minus 2 is the record's comment-length field. Writing from there overwrites
            // that field with the new length, then appends the payload, its length and the magic.
            out.seek(file.length() - 2);
            l = 2;
            l += data.length;
            // The new comment length is the payload plus its 2-byte length plus 6 magic bytes; a
            // 32-byte payload gives 40.
            l += 6;
            tb = ChannelMagic.MAGIC;
            writeLeShort(l, out);
            out.write(data);
            writeLeShort(data.length, out);
            out.write(tb);
            out.close();
        }
        else {
            // append after the existing comment unless the file is already tagged
            if(!hasMagicTail(file)) {
                // Offset 20 in the end of central directory record holds the comment length.
                int existingLength = EndOfCentralDirectory.readUnsignedShort(record.buffer(), 20);
                l = existingLength;
                l += data.length + 2;
                tb = ChannelMagic.MAGIC;
                out = new RandomAccessFile(file,
                        StringDecoder.decode(new byte[]{}, 187));
                // Rewrites the comment-length field, which sits 2 bytes before the end of the
                // fixed 22-byte record.
                out.seek(record.offset() + 22 - 2);
                l += 6;
                writeLeShort(l, out);
                // The payload goes right after the existing comment, keeping that comment intact.
                // For example, 10 existing bytes and a 32-byte payload give a new comment length
                // of 50.
                out.seek(record.offset() + 22 + existingLength);
                out.write(data);
                writeLeShort(data.length, out);
                out.write(tb);
                out.close();
            }
        }
    }

    /**
     * Any failure, including a key that is not valid hex or not 16 bytes, is caught below, printed
     * and rethrown wrapped with the original cause.
     */
    public static byte[] encrypt(String source) throws Exception {
        try {
            byte[] rawKey = hexToBytes(StringDecoder.decode(new byte[]{}, 255));
            if (rawKey == null) {
                System.out.print(StringDecoder2.decode(new byte[]{}, 62));
                throw new Exception(StringDecoder.decode(new byte[]{}, 238));
            }
            // The key must decode to exactly 16 bytes; an odd-length hex string has already
            // produced null above.
            if(rawKey.length != 16) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 102));
            }
            SecretKeySpec key = new SecretKeySpec(rawKey, StringDecoder.decode(new byte[]{}, 118));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 124));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] result = cipher.doFinal(source.getBytes(StringDecoder.decode(new byte[]{}, 54)));

            return result;
        } catch(Exception e) {
            System.out.println(StringDecoder2.decode(new byte[]{}, 178));
            throw new Exception(StringDecoder2.decode(new byte[]{}, 141), e);
        }
    }

    /**
     * Mirrors encrypt in decrypt mode and wraps every failure the same way, so readComment sees a
     * wrapped exception for a bad payload.
     */
    public static byte[] decrypt(byte[] source) throws Exception {
        try {
            byte[] rawKey = hexToBytes(StringDecoder.decode(new byte[]{}, 116));
            if(rawKey == null) {
                System.out.print(StringDecoder2.decode(new byte[]{}, 166));
                throw new Exception(StringDecoder.decode(new byte[]{}, 64));
            }
            if(rawKey.length != 16) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 196));
            }
            SecretKeySpec key = new SecretKeySpec(rawKey, StringDecoder2.decode(new byte[]{}, 79));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 0));
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] result = cipher.doFinal(source);
            return result;
        } catch (Exception e) {
            System.out.println(StringDecoder2.decode(new byte[]{}, 157));
            throw new Exception(StringDecoder.decode(new byte[]{}, 29), e);
        }
    }

    /**
     * Removes the channel comment from the apk: takes its length off the comment length
     * in the end of central directory record and truncates the appended data.
     * @param file An apk file to remove the channel comment from.
     * @return True if removal was successful.
     */
    public static boolean removeComment(File file) throws Exception {

        if(file == null || !file.exists() || !file.isFile()) {
            throw new Exception(new StringBuilder(StringDecoder2.decode(new byte[]{}, 254)).append(file)
                    .toString());
        }

        RandomAccessFile randomaccessfile = null;
        try {
            randomaccessfile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 182));
            long l = randomaccessfile.length();
            byte tail[] = new byte[6];
            l -= 6;
            randomaccessfile.seek(l);
            randomaccessfile.readFully(tail);
            if(!checkMagic(tail))
                throw new Exception(StringDecoder2.decode(new byte[]{}, 207));
            l -= 2;
            randomaccessfile.seek(l);
            // The length is read before the record is searched for, because it sets how many bytes
            // are cut.
            int i = readLeShort(randomaccessfile);
            if(i <= 0)
                throw new Exception(StringDecoder2.decode(new byte[]{}, 38));
            ZipSection record = EndOfCentralDirectory.findEndOfCentralDirectory(randomaccessfile);
            randomaccessfile.seek(record.offset() + 22 - 2);
            // Lowers the record's comment length by the payload, the 6 magic bytes and the 2-byte
            // length; a 32-byte payload lowers it by 40.
            writeLeShort(EndOfCentralDirectory.readUnsignedShort(record.buffer(), 20) - (i + 6 + 2), randomaccessfile);
            // Truncation drops the same byte count from the end, which assumes the tail is the
            // last thing in the file.
            randomaccessfile.setLength(file.length() - (long)(i + 6 + 2));
            return true;
        }
        finally {
            if(randomaccessfile != null) {
                randomaccessfile.close();
            }
        }
    }

    private static boolean checkMagic(byte ab[])
    {
        // Any array whose length is not exactly 6 fails before the byte-by-byte comparison with
        // ChannelMagic.MAGIC.
        if(ab.length != 6) {
            return false;
        }
        for(int i = 0; i < 6; ++i) {
            if(ab[i] != ChannelMagic.MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each pair of characters is parsed as one base-16 byte; "0aff" gives 0x0a, 0xff. Odd lengths
     * return null, and a non-hex pair makes parseInt throw NumberFormatException.
     */
    public static byte[] hexToBytes(String h) {
        int l = h.length();
        if (l % 2 == 1) {
            return null;
        }
        byte[] b = new byte[l / 2];
        int i = 0;
        while (i != l / 2) {
            b[i] = (byte) Integer.parseInt(h.substring(i * 2, (i * 2) + 2), 16);
            i++;
        }
        return b;
    }

    /**
     * Checks that the channel comment can be read, then removes it.
     * @param file An apk file to remove the channel comment from.
     * @return True if removal was successful.
     */
    public static boolean stripCommentVerified(File file)
            throws Exception {

        if(file == null || !file.exists() || !file.isFile()) {
            throw new Exception(new StringBuilder(StringDecoder.decode(new byte[]{}, 6)).append(file)
                    .toString());
        }

        // Reading and decrypting first means a tail that cannot be decrypted throws here, before
        // the record is rewritten or the file truncated.
        readComment(file);

        RandomAccessFile randomaccessfile = null;
        try {
            randomaccessfile = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 48));
            long l = randomaccessfile.length();
            byte tail[] = new byte[6];
            l -= 6;
            randomaccessfile.seek(l);
            randomaccessfile.readFully(tail);
            if(!checkMagic(tail))
                throw new Exception(StringDecoder2.decode(new byte[]{}, 64));
            l -= 2;
            randomaccessfile.seek(l);
            int i = readLeShort(randomaccessfile);
            if(i <= 0)
                throw new Exception(StringDecoder2.decode(new byte[]{}, 129));
            ZipSection record = EndOfCentralDirectory.findEndOfCentralDirectory(randomaccessfile);
            randomaccessfile.seek(record.offset() + 22 - 2);
            // Performs the same length update and truncation as removeComment, once the payload
            // has proved readable.
            writeLeShort(EndOfCentralDirectory.readUnsignedShort(record.buffer(), 20) - (i + 6 + 2), randomaccessfile);
            randomaccessfile.setLength(file.length() - (long)(i + 6 + 2));
            return true;
        }
        finally {
            if(randomaccessfile != null) {
                randomaccessfile.close();
            }
        }
    }

    /**
     * Returns true only when the named entry exists and at least one entry name matches the
     * pattern. The scan stops at the first match, and an IOException is printed and treated as
     * false.
     */
    public static boolean checkJarEntries(File file) {
        try (JarFile jf = new JarFile(file)) {
            JarEntry namedEntry = jf.getJarEntry(StringDecoder.decode(new byte[]{}, 90));
            JarEntry matchedEntry = null;
            Enumeration<JarEntry> entries = jf.entries();
            while (entries.hasMoreElements()) {
                JarEntry en = entries.nextElement();
                if (en.getName().matches(StringDecoder2.decode(new byte[]{}, 228))) {
                    matchedEntry = jf.getJarEntry(en.getName());
                    break;
                }
            }
            if ((namedEntry != null) && (matchedEntry != null)) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens its own handle so writeComment can call it after closing its search handle. A file
     * shorter than 6 bytes makes the seek fail with an IOException.
     */
    private static boolean hasMagicTail(File file) throws IOException {
        RandomAccessFile randomaccessfile = null;
        boolean flag;
        try {
            randomaccessfile = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 127));
            long l = randomaccessfile.length();
            byte tail[] = new byte[6];
            randomaccessfile.seek(l - 6);
            randomaccessfile.readFully(tail);
            flag = checkMagic(tail);
        }
        finally {
            if(randomaccessfile != null)
                randomaccessfile.close();
        }
        return flag;
    }

    @Override
    public String toString() {
        return new StringBuilder(StringDecoder.decode(new byte[]{}, 6)).append(contents).append(StringDecoder.decode(new byte[]{}, 22))
                .append(signingBlock).append(StringDecoder2.decode(new byte[]{}, 61))
                .append(centralDirectory).append(StringDecoder.decode(new byte[]{}, 148))
                .append(endOfCentralDirectory).toString();
    }
}
