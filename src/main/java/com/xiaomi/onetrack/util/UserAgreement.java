package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.data.AppContextHolder;

/** The privacy-consent gate of the pipeline: restricted until the app has its context (set at the start). */
public final class UserAgreement {
    private UserAgreement() {
    }

    public static boolean isRestricted() {
        return AppContextHolder.getContext() == null;
    }
}
