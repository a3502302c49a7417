package com.xiaomi.ad.mediation.internal.config;

/** Stand-in for the ad mediation SDK (an ad service, not rebuilt): start-up result. */
public interface IMediationConfigInitListener {
    void onFailed(int code);

    void onSuccess();
}
