package com.xiaomi.gamecenter.channel.st.st;

/** The same hex text as com.xiaomi.gamecenter.channel.zipcomment.util.HexEncoder, under the name ChannelComment imports. */
public class HexEncoder extends com.xiaomi.gamecenter.channel.zipcomment.util.HexEncoder {
}
