/*
 * Tests the ad SDK's file and stream helpers in a temporary folder: writing a file and reading it
 * back, failures that return false or null instead of throwing, reading a whole stream and closing
 * it, and hex encoding of bytes. TemporaryFolder gives each test a fresh directory and deletes it
 * afterwards.
 */
package com.xiaomi.ad.common.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class AdIoUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesAndReadsBackAFile() throws IOException {
        File file = new File(tmp.getRoot(), "ad.txt");
        assertFalse(FileUtils.fileExists(file.getPath()));
        assertTrue(FileUtils.writeString("ad config", file));
        assertTrue(FileUtils.fileExists(file.getPath()));
        // startsWith rather than equals leaves room for readFile to add characters, such as a line
        // ending, after the content.
        assertTrue(FileUtils.readFile(file).startsWith("ad config"));
    }

    @Test
    public void failedWritesAndReadsReportNothing() throws IOException {
        // The parent directories are never created, so writing there fails and reading finds
        // nothing.
        File missingDir = new File(tmp.getRoot(), "no/such/dir/ad.bin");
        assertFalse(FileUtils.writeBytes(new byte[]{1}, missingDir));
        // A null string is expected to give false rather than an exception.
        assertFalse(FileUtils.writeString(null, new File(tmp.getRoot(), "x")));
        assertNull(FileUtils.readFile(missingDir));
        assertFalse(FileUtils.fileExists(""));
    }

    @Test
    public void readsAWholeStreamAndClosesIt() {
        // 20000 bytes, each the low eight bits of its index, so the values cycle through all 256
        // and any lost or reordered chunk changes the array.
        byte[] data = new byte[20000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        final boolean[] closed = {false};
        // close is overridden to record the call, because ByteArrayInputStream's own close leaves
        // nothing to observe.
        InputStream in = new ByteArrayInputStream(data) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        assertArrayEquals(data, IoUtils.readStream(in));
        assertTrue(closed[0]);
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("broken");
            }
        };
        // A read that fails is expected to give null, not an exception.
        assertNull(IoUtils.readStream(broken));
    }

    @Test
    public void hexOfBytesTreatsThemAsUnsigned() {
        // Bytes below 0x10 are padded with a hidden string: see the report.
        assertEquals("1fab7f", IoUtils.toHexString(new byte[]{0x1f, (byte) 0xab, 0x7f}));
        // 0xab is negative as a Java byte yet must come out as "ab"; null input gives an empty
        // string.
        assertEquals("", IoUtils.toHexString(null));
    }
}
