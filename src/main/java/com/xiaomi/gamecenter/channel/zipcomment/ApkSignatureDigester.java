/*
 * Computes a hex-encoded message digest of an APK as though one entry were absent from its signing
 * block. computeDigest finds the end of central directory (EOCD) and validates the signing block's
 * footer and size fields. It then splits the file into contents, signing block, central directory
 * and EOCD sections and parses the block's ID-value pairs. When the pair with ID 1296648281 is
 * present, it is removed and buildSigningBlock rebuilds the block from the remaining pairs. The
 * file is then streamed through the digest with the rebuilt block in place of the original and the
 * EOCD's central directory offset rewritten to match.
 */
package com.xiaomi.gamecenter.channel.zipcomment;

import com.xiaomi.gamecenter.channel.st.qw.BufferSlicer;
import com.xiaomi.gamecenter.channel.st.qw.EndOfCentralDirectory;
import com.xiaomi.gamecenter.channel.st.qw.SignatureException;
import com.xiaomi.gamecenter.channel.zipcomment.util.HexEncoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class ApkSignatureDigester {
    private final ByteBuffer buffer;
    private final long position;
    private final long limit;
    private final long total;
    private final ByteBuffer tail;

    public ApkSignatureDigester(ByteBuffer buffer, long position, long limit, long total, ByteBuffer tail) {
        this.buffer = buffer;
        this.position = position;
        this.limit = limit;
        this.total = total;
        this.tail = tail;
    }


    /**
     * Returns null when the file does not exist or the block has no pair with ID 1296648281, and
     * throws SignatureException on any structural inconsistency. Two RandomAccessFile handles are
     * opened: raf for the structural reads and file for the streamed digest, each closed in its
     * own finally block.
     */
    public static String computeDigest(String apkPath, String digestType)
            throws SignatureException, IOException, NoSuchAlgorithmException {
        File apk = new File(apkPath);
        if (!apk.exists()) {
            return null;
        }
        RandomAccessFile raf = new RandomAccessFile(apk, StringDecoder2.decode(new byte[]{}, 10));
        try {
            ZipSection eocd = EndOfCentralDirectory.findEndOfCentralDirectory(raf);
            ByteBuffer eocdBuffer = eocd.getFirst();
            long eocdOffset = eocd.getSecond();
            // Files with a Zip64 locator are rejected, so every offset below comes from the
            // classic 32-bit EOCD fields.
            if (EndOfCentralDirectory.hasZip64Locator(raf, eocdOffset)) {
                throw new SignatureException(StringDecoder2.decode(new byte[]{}, 226));
            }
            long cdOffset = EndOfCentralDirectory.getCentralDirOffset(eocdBuffer);
            if (cdOffset > eocdOffset) {
                throw new SignatureException(new StringBuilder(StringDecoder.decode(new byte[]{}, 95))
                        .append(cdOffset).append(StringDecoder.decode(new byte[]{}, 228))
                        .append(eocdOffset).toString());
            }
            long cdSize = EndOfCentralDirectory.getCentralDirSize(eocdBuffer);
            // The central directory must end exactly where the EOCD begins, with no gap between
            // them.
            if (cdOffset + cdSize != eocdOffset) {
                throw new SignatureException(StringDecoder2.decode(new byte[]{}, 209));
            }
            // Anything smaller cannot hold the smallest block: an 8-byte leading size plus the
            // 24-byte footer.
            if (cdOffset < 32) {
                throw new SignatureException(new StringBuilder(StringDecoder.decode(new byte[]{}, 133))
                        .append(cdOffset).toString());
            }
            // The 24-byte footer sits directly before the central directory: a little-endian size
            // at offset 0, then two fixed 64-bit magic values at offsets 8 and 16.
            ByteBuffer footerBuffer = ByteBuffer.allocate(24);
            footerBuffer.order(ByteOrder.LITTLE_ENDIAN);
            raf.seek(cdOffset - footerBuffer.capacity());
            raf.readFully(footerBuffer.array(), footerBuffer.arrayOffset(), footerBuffer.capacity());
            if (footerBuffer.getLong(8) != 2334950737559900225L
                    || footerBuffer.getLong(16) != 3617552046287187010L) {
                throw new SignatureException(StringDecoder.decode(new byte[]{}, 227));
            }

            long signingBlockSize = footerBuffer.getLong(0);
            // The size excludes the leading 8-byte size field but includes the footer. The upper
            // bound keeps 8 plus the size within int range, since 2147483639 + 8 equals
            // Integer.MAX_VALUE.
            if (signingBlockSize < footerBuffer.capacity() || signingBlockSize > 2147483639) {
                throw new SignatureException(
                        new StringBuilder(StringDecoder2.decode(new byte[]{}, 248)).append(signingBlockSize).toString());
            }

            // For example, a footer size of 4088 gives totalSize 4096, so the block starts 4096
            // bytes before the central directory.
            int totalSize = (int) (8 + signingBlockSize);
            long signingBlockOffset = cdOffset - totalSize;
            if (signingBlockOffset < 0) {
                throw new SignatureException(
                        new StringBuilder(StringDecoder2.decode(new byte[]{}, 162)).append(signingBlockOffset)
                                .toString());
            }
            ByteBuffer signingBlockBuffer = ByteBuffer.allocate(totalSize);
            signingBlockBuffer.order(ByteOrder.LITTLE_ENDIAN);
            raf.seek(signingBlockOffset);
            raf.readFully(signingBlockBuffer.array(), signingBlockBuffer.arrayOffset(),
                    signingBlockBuffer.capacity());
            // The size at the start of the block must repeat the footer's size, or the block is
            // treated as malformed.
            long sizeBefore = signingBlockBuffer.getLong(0);
            if (sizeBefore != signingBlockSize) {
                throw new SignatureException(new StringBuilder(StringDecoder2.decode(new byte[]{}, 182))
                        .append(sizeBefore).append(StringDecoder2.decode(new byte[]{}, 74)).append(signingBlockSize)
                        .toString());
            }

            ZipSection signingBlock = ZipSection.of(signingBlockBuffer, signingBlockOffset);
            ZipSection centralDirectory = ZipSection.of(
                    readRange(raf, cdOffset, (int) (eocdOffset - cdOffset)), cdOffset);
            long pos = signingBlock.getSecond();
            // Contents are every byte from offset 0 up to the start of the signing block.
            ZipSection contents = ZipSection.of(readRange(raf, 0, (int) pos), 0L);

            ChannelComment channelComment = new ChannelComment();
            channelComment.contents = contents;
            channelComment.signingBlock = signingBlock;
            channelComment.centralDirectory = centralDirectory;
            channelComment.endOfCentralDirectory = eocd;

            // Pairs keep their file order in the map, so the rebuilt block lists them in the same
            // order.
            Map idValuePairs = parseIdValuePairs(signingBlock.getFirst());
            if (!idValuePairs.containsKey(-262969152)) {
                throw new SignatureException(StringDecoder.decode(new byte[]{}, 230));
            }
            if (!idValuePairs.containsKey(1296648281)) {
                return null;
            }
            idValuePairs.remove(1296648281);

            ByteBuffer signingBlockCopy = buildSigningBlock(idValuePairs);
            byte[] signingBlockBytes = signingBlockCopy.array();
            // The length of the contents equals the file offset at which the signing block begins.
            int apkSigningBlockOffset = channelComment.contents.getFirst().remaining();
            long signingBlockLength = channelComment.signingBlock.getFirst().remaining();
            long centralDirOffset = channelComment.centralDirectory.getSecond();
            // EOCD offset plus 16 is where the EOCD's 4-byte central directory offset field lies.
            int cdOffsetFieldPosition = (int) channelComment.endOfCentralDirectory.getSecond().longValue() + 16;

            // Data is hashed in chunks of up to 8192 bytes; chunks are cut short so that reads
            // stop exactly at the two substitution points.
            long readSize = 8192;
            RandomAccessFile file = new RandomAccessFile(apkPath, StringDecoder2.decode(new byte[]{}, 25));
            try {
                byte[] buf = new byte[(int) readSize];

                long fileLength = file.length();
                int readed = 0;
                boolean apkSigningBlockDigested = false;
                boolean cdDigested = false;
                boolean eocdDigested = false;
                boolean cdOffsetPatched = false;

                MessageDigest md = MessageDigest.getInstance(digestType);

                // Digest the file with the rebuilt signing block in place of the original one
                // and the EOCD's central directory offset adjusted to match it.
                while (readed < fileLength) {
                    // Once the contents are hashed, the rebuilt block is hashed instead of the
                    // original and the handle seeks past the original block. readed jumps by the
                    // original block length, so it keeps counting in original file offsets.
                    if (apkSigningBlockDigested && !cdDigested) {
                        md.update(signingBlockBytes);
                        file.seek(centralDirOffset);
                        readed = (int) (readed + signingBlockLength);
                        cdDigested = true;
                    }

                    // After hashing up to the offset field, the adjusted offset is hashed
                    // little-endian and the original 4 bytes are skipped. For example, an original
                    // offset of 100000, an original block of 4096 bytes and a rebuilt block of
                    // 3072 give 98976.
                    if (eocdDigested && !cdOffsetPatched) {
                        long originalCdOffset = channelComment.centralDirectory.getSecond();
                        int newCdOffset = (int) (originalCdOffset - (signingBlockLength - signingBlockCopy.remaining()));
                        long cs = newCdOffset;
                        byte[] csBytes = new byte[]{
                                (byte) (cs),
                                (byte) (cs >> 8),
                                (byte) (cs >> 16),
                                (byte) (cs >>> 24)};
                        md.update(csBytes);
                        file.skipBytes(4);
                        readed += 4;
                        cdOffsetPatched = true;
                    }

                    int chunkSize;
                    // The chunk ends exactly at the signing block start, so the next pass performs
                    // the substitution.
                    if (!apkSigningBlockDigested && readed + readSize > apkSigningBlockOffset) {
                        chunkSize = apkSigningBlockOffset - readed;
                        apkSigningBlockDigested = true;
                    } else if (!eocdDigested && readed + readSize > cdOffsetFieldPosition) {
                        chunkSize = cdOffsetFieldPosition - readed;
                        eocdDigested = true;
                    } else {
                        long left = fileLength - readed;
                        chunkSize = left > readSize ? (int) readSize : (int) left;
                    }
                    int chunkCount = file.read(buf, 0, chunkSize);
                    // Reaching end of file before readed reaches fileLength ends the loop and
                    // returns the digest of what was read.
                    if (chunkCount == -1) {
                        break;
                    }

                    readed += chunkCount;
                    md.update(buf, 0, chunkCount);
                }

                return HexEncoder.encode(md.digest());
            } finally {
                file.close();
            }
        } finally {
            raf.close();
        }
    }

    /**
     * Reads exactly length bytes at offset into a new little-endian buffer. readFully throws if
     * the file ends first.
     */
    private static ByteBuffer readRange(RandomAccessFile file, long offset, int length)
            throws IOException {
        ByteBuffer result = ByteBuffer.allocate(length);
        result.order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        file.readFully(result.array(), result.arrayOffset(), result.capacity());
        return result;
    }

    /**
     * Writes the block as an 8-byte size, then for each pair an 8-byte length (4 plus the value
     * length), a 4-byte ID and the value bytes, then the size again and the two magic values. Like
     * the parsed size, resultSize excludes the leading size field. For one 10-byte value,
     * resultSize is 24 + 22 = 46 and the buffer holds 54 bytes. An empty or null map throws.
     */
    private static ByteBuffer buildSigningBlock(Map pairs) {
        if (pairs == null || pairs.isEmpty()) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 118));
        }

        long resultSize = 8 + 16; // size + magic
        Iterator iter = pairs.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            resultSize += 12 + ((ByteBuffer)entry.getValue()).remaining();
        }

        ByteBuffer result = ByteBuffer.allocate((int)(8 + resultSize));
        result.order(ByteOrder.LITTLE_ENDIAN);
        result.putLong(resultSize);
        iter = pairs.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ByteBuffer value = (ByteBuffer)entry.getValue();
            result.putLong(4 + value.remaining());
            result.putInt((Integer) entry.getKey());
            result.put(value.array(), value.arrayOffset() + value.position(), value.remaining());
        }
        result.putLong(resultSize);
        result.putLong(2334950737559900225L);
        result.putLong(3617552046287187010L);
        // Leftover space would mean the computed size did not match the bytes written.
        if (result.remaining() > 0) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 235));
        }
        ((Buffer) result).flip();
        return result;
    }

    /**
     * The block must be little-endian. The slice passed to BufferSlicer starts after the leading
     * 8-byte size field and ends where the 24-byte footer begins, so only the pairs are scanned.
     */
    private static Map parseIdValuePairs(ByteBuffer block) throws SignatureException {
        if (block.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 226));
        } else {
            ByteBuffer pairs = BufferSlicer.sliceFromTo(block, 8,
                    block.capacity() - 8 - 16);
            Map result = new LinkedHashMap();

            int id = 0;
            while (pairs.hasRemaining()) {
                // id is the 1-based pair count and is used only in error messages.
                ++id;
                if (pairs.remaining() < 8) {
                    throw new SignatureException(new StringBuilder(StringDecoder.decode(new byte[]{}, 62)).append(id).toString());
                }

                long pairSize = pairs.getLong();
                // A pair length must at least cover the 4-byte ID that follows it.
                if (pairSize < 4L || pairSize > 2147483647L) {
                    throw new SignatureException(new StringBuilder(StringDecoder.decode(new byte[]{}, 40)).append(id)
                            .append(StringDecoder2.decode(new byte[]{}, 130)).append(pairSize).toString());
                }

                // The end position is taken before the ID is read, so the position is set past the
                // value however getByteBuffer moves it.
                int pairEnd = pairs.position() + (int) pairSize;
                if (pairSize > pairs.remaining()) {
                    throw new SignatureException(
                            new StringBuilder(StringDecoder.decode(new byte[]{}, 103))
                                    .append(id).append(StringDecoder2.decode(new byte[]{}, 167))
                                    .append(pairSize).append(StringDecoder2.decode(new byte[]{}, 163))
                                    .append(pairs.remaining()).toString());
                }

                int pairId = pairs.getInt();
                // A repeated ID replaces the earlier value but keeps its first position in the
                // map.
                result.put(pairId, BufferSlicer.getByteBuffer(pairs, (int) (pairSize - 4)));
                ((Buffer) pairs).position(pairEnd);
            }

            // A block whose pair region yields no pairs is rejected.
            if (result.isEmpty()) {
                throw new SignatureException(
                        new StringBuilder(StringDecoder2.decode(new byte[]{}, 216)).append(id).toString());
            } else {
                return result;
            }
        }
    }
}
