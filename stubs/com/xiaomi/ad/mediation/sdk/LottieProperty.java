// Stand-in for the lottie animation fork the ad SDK bundles (served by no registry): only the members CompositionLayer calls.
package com.xiaomi.ad.mediation.sdk;

/** Properties that a value callback can drive, told apart by identity. */
public final class LottieProperty {
    /** A layer's time remap, in seconds. */
    public static final Float TIME_REMAP = 10f;

    private LottieProperty() {
    }
}
