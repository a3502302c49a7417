// Stand-in for the lottie animation fork the ad SDK bundles (served by no registry): only the members CompositionLayer calls.
package com.bytedance.adsdk.lottie;

import com.xiaomi.ad.mediation.sdk.LottieComposition;

/** The animation drawable: the composition it plays and whether its alpha applies to layers as a whole. */
public class v {
    private final LottieComposition composition;
    private final boolean applyingOpacityToLayers;

    public v(LottieComposition composition, boolean applyingOpacityToLayers) {
        this.composition = composition;
        this.applyingOpacityToLayers = applyingOpacityToLayers;
    }

    /** The composition. */
    public LottieComposition w() {
        return composition;
    }

    /** Whether a layer's alpha is applied to its children together (off-screen). */
    public boolean l() {
        return applyingOpacityToLayers;
    }
}
