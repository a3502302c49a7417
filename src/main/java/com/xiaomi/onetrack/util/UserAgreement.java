/*
 * isRestricted asks AppSettings whether the consent flag is stored, reading it afresh on every
 * call; with no application context in AppContextHolder it answers restricted.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;

import com.xiaomi.onetrack.data.AppContextHolder;

import sdk.protocol.AppSettings;

/** The privacy-consent gate of the pipeline: restricted until the user's consent is stored (sdk.protocol.AppSettings). */
public final class UserAgreement {
    private UserAgreement() {
    }

    public static boolean isRestricted() {
        Context context = AppContextHolder.getContext();
        return context == null || !AppSettings.getInstance(context).hasFlag();
    }
}
