/*
 * Pairs a byte buffer with a file offset in an immutable holder. parse and of build the same kind
 * of object, and getFirst and getSecond return the same values as buffer and offset.
 */
package com.xiaomi.gamecenter.channel.zipcomment;

import java.nio.ByteBuffer;

/** A section of a ZIP file: its bytes and the offset in the file where they start. */
public class ZipSection {
    private final ByteBuffer buffer;
    /**
     * A boxed Long, so parse can store null, while of always stores a value.
     */
    private final Long offset;

    private ZipSection(ByteBuffer buffer, Long offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public static ZipSection parse(ByteBuffer buffer, Long offset) {
        return new ZipSection(buffer, offset);
    }

    public static ZipSection of(ByteBuffer buffer, long offset) {
        return new ZipSection(buffer, offset);
    }

    public ByteBuffer getFirst() {
        return buffer;
    }

    public Long getSecond() {
        return offset;
    }

    public ByteBuffer buffer() {
        return buffer;
    }

    public Long offset() {
        return offset;
    }
}
