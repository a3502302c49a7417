/*
 * Finds and edits the ZIP end of central directory record. It reads the tail of the file into a
 * little-endian buffer and scans backward for the record signature whose stored comment length
 * matches the bytes that follow it. The record found is wrapped in a ZipSection tagged with its
 * absolute file offset. The static getters and the setter then read or write the central directory
 * size and offset fields relative to the buffer's position, and each of them first checks that the
 * buffer is little-endian.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.xiaomi.gamecenter.channel.zipcomment.ZipSection;

import app.strings.decoder.core.impl.StringDecoder;
import app.strings.decoder.core.impl.StringDecoder2;

public abstract class EndOfCentralDirectory {
    /**
     * Masking with 65535 turns the signed short into an unsigned value, so a stored -1 reads back
     * as 65535.
     */
    public static int readUnsignedShort(ByteBuffer bb, int offset) {
        return bb.getShort(offset) & 65535;
    }

    /**
     * Reads the 4-byte field 16 bytes into the record, where the ZIP format keeps the start offset
     * of the central directory.
     */
    public static long getCentralDirOffset(ByteBuffer buf) {
        checkLittleEndian(buf);
        return readUnsignedInt(buf, buf.position() + 16);
    }

    /**
     * A file shorter than the 22-byte minimum record returns null. The first probe reads only 22
     * bytes, so the read of up to 65557 bytes happens only when that probe finds nothing.
     */
    public static ZipSection findEndOfCentralDirectory(RandomAccessFile randomAccessFile) throws IOException {
        if (randomAccessFile.length() < 22) {
            return null;
        }
        // Try a record without a comment first, then allow the largest possible comment.
        ZipSection record = searchEndRecord(randomAccessFile, 0);
        if (record != null) {
            return record;
        }
        return searchEndRecord(randomAccessFile, 65535);
    }

    private static ZipSection searchEndRecord(RandomAccessFile f, int maxCommentLength) throws IOException {
        if (maxCommentLength < 0 || maxCommentLength > 65535) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 42) + maxCommentLength);
        }
        long fileLength = f.length();
        if (fileLength < 22) {
            return null;
        }
        // The read window is the record plus the largest comment that fits. For a 100-byte file
        // with maxCommentLength 65535, it is min(65535, 78) + 22 = 100 bytes, read from offset 0.
        long minCommentLength = Math.min(maxCommentLength, fileLength - 22);
        ByteBuffer endRec = ByteBuffer.allocate(((int) minCommentLength) + 22);
        endRec.order(ByteOrder.LITTLE_ENDIAN);
        long recPos = fileLength -endRec.capacity();
        f.seek(recPos);
        f.readFully(endRec.array(), endRec.arrayOffset(), endRec.capacity());
        int recOffset = findEndRecordOffset(endRec);
        if (recOffset == -1) {
            return null;
        }
        ((Buffer) endRec).position(recOffset);
        ByteBuffer slice = endRec.slice();
        slice.order(ByteOrder.LITTLE_ENDIAN);
        return ZipSection.parse(slice, Long.valueOf(recPos + ((long) recOffset)));
    }

    public static void setCentralDirOffset(ByteBuffer buf, long offset) {
        checkLittleEndian(buf);
        int i = buf.position() + 16;
        // The field is an unsigned 4-byte value, so only 0 to 4294967295 is written. The cast
        // keeps the low 32 bits, so 4294967295 is stored as int -1 and reads back as 4294967295.
        if (offset >= 0 && offset <= 4294967295L) {
            buf.putInt(i, (int) offset);
            return;
        }
        throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 112) + offset);
    }

    public static final boolean hasZip64Locator(RandomAccessFile file, long eocdPosition) throws IOException {
        // The ZIP64 locator is 20 bytes long and sits directly before the end record. A record
        // less than 20 bytes into the file leaves no room, so the result is false. This method
        // moves the file pointer.
        long zip64LocatorPos = eocdPosition - 20;
        if (zip64LocatorPos >= 0) {
            file.seek(zip64LocatorPos);
            // ZIP64 locator signature, read big-endian by RandomAccessFile
            return file.readInt() == 1347094023;
        }
        return false;
    }

    /**
     * Reads the 4-byte field 12 bytes into the record, which holds the size of the central
     * directory.
     */
    public static long getCentralDirSize(ByteBuffer buf) {
        checkLittleEndian(buf);
        return readUnsignedInt(buf, buf.position() + 12);
    }

    private static long readUnsignedInt(ByteBuffer bb, int offset) {
        return bb.getInt(offset) & 4294967295L;
    }

    private static int findEndRecordOffset(ByteBuffer endRec) {
        checkLittleEndian(endRec);
        int cap = endRec.capacity();
        if (cap < 22) {
            return -1;
        }
        int endRecordOffset = cap - 22;
        // Scan backwards for the end of central directory signature whose comment length matches.
        for (int commentLength = 0; commentLength <= Math.min(endRecordOffset, 65535); commentLength++) {
            int eocdPosition = endRecordOffset - commentLength;
            if (endRec.getInt(eocdPosition) == 101010256 && commentLength == readUnsignedShort(endRec, eocdPosition + 20)) {
                return eocdPosition;
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 198));
        }
    }
}
