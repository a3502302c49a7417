/*
 * Holds the end marker as six ASCII bytes, for comparing byte by byte against the tail of a file.
 */
package com.xiaomi.gamecenter.channel.zipcomment;

/**
 * The six bytes that end a channel-tagged file, after the channel data and its length.
 * The value is this project's own: the writer and the reader of ChannelComment share it.
 */
public final class ChannelMagic {
    public static final byte[] MAGIC = {'C', 'H', 'N', 'L', '0', '1'};

    private ChannelMagic() {
    }
}
