/*
 * getOaid ignores its context and always returns the empty string, so every caller sees no id.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

/** Stand-in for the second outside id source of the device: no such service runs here, so there is no id. */
public class OtherOaidHelper {
    public String getOaid(Context context) {
        return "";
    }
}
