/*
 * Cuts ByteBuffer views without copying bytes. sliceFromTo works on a duplicate, so the source's
 * position and limit stay put. getByteBuffer builds on it to consume bytes from the source's
 * position.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/** Views on parts of a ByteBuffer that share its bytes and its byte order. */
public abstract class BufferSlicer {
    /** The bytes from start (inclusive) to end (exclusive); the source's position and limit are left as they are. */
    public static ByteBuffer sliceFromTo(ByteBuffer source, int start, int end) {
        // The limit is set before the position because a position past the limit throws; a start
        // greater than end also throws.
        ByteBuffer view = source.duplicate();
        ((Buffer) view).limit(end);
        ((Buffer) view).position(start);
        ByteBuffer result = view.slice();
        // A slice starts in big-endian order, so the source's order is copied over.
        result.order(source.order());
        return result;
    }

    /** The next size bytes from the source's position; the source's position moves past them. */
    public static ByteBuffer getByteBuffer(ByteBuffer source, int size) {
        int start = source.position();
        // Example: position 10 and size 4 give bytes 10 to 13, and the source's position becomes
        // 14.
        ByteBuffer result = sliceFromTo(source, start, start + size);
        ((Buffer) source).position(start + size);
        return result;
    }
}
