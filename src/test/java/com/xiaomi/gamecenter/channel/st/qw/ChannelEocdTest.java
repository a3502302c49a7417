/*
 * Checks the end-of-central-directory helpers against small ZIP archives that ZipOutputStream
 * writes into a temporary folder. Each test builds an archive with zip() and opens it with
 * RandomAccessFile. It then asks EndOfCentralDirectory for the end record, which comes back as a
 * ZipSection pairing a buffer over the record with the record's file offset. Fields read from that
 * buffer are checked against raw bytes read back with bytesAt, so the helpers are compared with
 * the file itself.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.channel.zipcomment.ZipSection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The end-of-central-directory helpers on ZIP files made here. */
public class ChannelEocdTest {
    /**
     * JUnit gives every test a fresh folder and deletes it afterwards, so no archive carries over
     * between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes two small entries. A null comment leaves the archive comment empty, so the end record
     * is the last 22 bytes of the file. A non-null comment is written after the record and pushes
     * the record back by the comment's byte length.
     */
    private File zip(String comment) throws Exception {
        File f = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (String name : new String[]{"classes.dex", "res/a.xml"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(("data of " + name).getBytes("UTF-8"));
                out.closeEntry();
            }
            // ZipOutputStream writes the comment when the stream is finished on close, so setting
            // it after the entries still puts it at the end of the file.
            if (comment != null) {
                out.setComment(comment);
            }
        }
        return f;
    }

    /**
     * Reads the whole file and slices it, so this only suits small files whose offsets fit in an
     * int.
     */
    private static byte[] bytesAt(File f, long pos, int n) throws Exception {
        return Arrays.copyOfRange(Files.readAllBytes(f.toPath()), (int) pos, (int) pos + n);
    }

    @Test
    public void locatesTheEndRecordAndTheCentralDirectory() throws Exception {
        File f = zip(null);
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            ZipSection eocd = EndOfCentralDirectory.findEndOfCentralDirectory(raf);
            long at = eocd.getSecond();
            ByteBuffer buf = eocd.getFirst();
            // With no comment the fixed 22-byte record ends the file: for a file of N bytes it
            // starts at N − 22.
            assertEquals(f.length() - 22, at);
            assertEquals(22, buf.remaining());
            // Offset 20 of the record holds the comment length, which is zero here.
            assertEquals(0, EndOfCentralDirectory.readUnsignedShort(buf, 20));
            long cdOffset = EndOfCentralDirectory.getCentralDirOffset(buf);
            // ZipOutputStream writes the central directory directly before the end record, so its
            // offset plus its size lands exactly on the record's position.
            assertEquals(at, cdOffset + EndOfCentralDirectory.getCentralDirSize(buf));
            // The central directory must start with the central file header signature, which shows
            // that the offset read is a real position in the file.
            assertArrayEquals(new byte[]{'P', 'K', 1, 2}, bytesAt(f, cdOffset, 4));
            assertFalse(EndOfCentralDirectory.hasZip64Locator(raf, at));

            // Moving the value by 100 and reading it back shows that the setter and the getter use
            // the same field of the buffer.
            EndOfCentralDirectory.setCentralDirOffset(buf, cdOffset - 100);
            assertEquals(cdOffset - 100, EndOfCentralDirectory.getCentralDirOffset(buf));
        }
    }

    @Test
    public void findsTheEndRecordBehindACommentThatIsNotAChannel() throws Exception {
        // "built by a test" is 15 bytes in UTF-8, so the record starts at N − 22 − 15.
        File f = zip("built by a test");
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            ZipSection eocd = EndOfCentralDirectory.findEndOfCentralDirectory(raf);
            assertEquals(f.length() - 22 - 15, (long) eocd.offset());
            // The buffer covers the record and the comment after it: 22 + 15 = 37 bytes.
            assertEquals(22 + 15, eocd.buffer().remaining());
            assertEquals(15, EndOfCentralDirectory.readUnsignedShort(eocd.buffer(), 20));
            assertArrayEquals(new byte[]{'P', 'K', 5, 6}, bytesAt(f, eocd.offset(), 4));
        }
    }

    @Test
    public void truncatedFilesHaveNoEndRecordAndZip64IsSeen() throws Exception {
        // The comment "c" is one byte. Cutting 5 bytes removes it and the record's last four
        // bytes, so no whole record is left, and the finder answers null instead of throwing.
        File f = zip("c");
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(f.length() - 5);
            assertNull(EndOfCentralDirectory.findEndOfCentralDirectory(raf));
            // Ten bytes is shorter than the 22-byte minimum record, so again the answer is null.
            raf.setLength(10);
            assertNull(EndOfCentralDirectory.findEndOfCentralDirectory(raf));
        }

        // a zip64 locator (20 bytes) right before an end record of an empty archive
        ByteBuffer b = ByteBuffer.allocate(42).order(ByteOrder.LITTLE_ENDIAN);
        // Little-endian order makes putInt lay the signature bytes down in file order. The zip64
        // locator signature goes at 0, and the end record signature at 20. Every other byte stays
        // zero, so the record is 22 bytes with no comment and ends at 42.
        b.putInt(0x07064b50).position(20);
        b.putInt(0x06054b50);
        File z64 = tmp.newFile();
        Files.write(z64.toPath(), b.array());
        try (RandomAccessFile raf = new RandomAccessFile(z64, "r")) {
            ZipSection eocd = EndOfCentralDirectory.findEndOfCentralDirectory(raf);
            // The record is found at 20, which leaves exactly the locator's 20 bytes before it for
            // hasZip64Locator to see.
            assertEquals(20L, (long) eocd.getSecond());
            assertTrue(EndOfCentralDirectory.hasZip64Locator(raf, eocd.getSecond()));
        }
    }
}
