package com.xiaomi.gamecenter.channel.zipcomment;

import java.nio.ByteBuffer;

/** A section of a ZIP file: its bytes and the offset in the file where they start. */
public class CentralDirectoryRecord {
    private final ByteBuffer buffer;
    private final Long offset;

    private CentralDirectoryRecord(ByteBuffer buffer, Long offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public static CentralDirectoryRecord parse(ByteBuffer buffer, Long offset) {
        return new CentralDirectoryRecord(buffer, offset);
    }

    public static CentralDirectoryRecord of(ByteBuffer buffer, long offset) {
        return new CentralDirectoryRecord(buffer, offset);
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
