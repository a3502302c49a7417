package com.xiaomi.ad.mediation;

/** Stand-in for the ad mediation SDK (an ad service, not rebuilt): why a load or show failed. */
public class MMAdError {
    public static final int NOT_INITIALIZED = -100;
    public static final int NO_SLOT = -200;
    public static final int NO_CONTAINER = -300;

    public final int errorCode;
    public final String externalErrorCode;
    public final String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.externalErrorCode = "";
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + errorMessage + "}";
    }
}
