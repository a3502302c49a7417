/*
 * Turns the mode number into its decimal text; e.g. 0 gives "0" and -1 gives "-1".
 */
package com.xiaomi.onetrack.util;

/** Formats the stored mode value for the event header. */
public final class ValueFormatter {
    private ValueFormatter() {
    }

    public static String format(int mode) {
        return String.valueOf(mode);
    }
}
