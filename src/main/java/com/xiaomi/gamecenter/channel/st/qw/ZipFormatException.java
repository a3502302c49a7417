/*
 * A checked exception with a message only, thrown for ZIP layouts that the tools reject.
 */
package com.xiaomi.gamecenter.channel.st.qw;

/** A ZIP file in a form that the channel tools do not handle (such as zip64). */
public class ZipFormatException extends Exception {
    public ZipFormatException(String message) {
        super(message);
    }
}
