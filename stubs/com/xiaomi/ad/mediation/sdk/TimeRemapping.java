// Stand-in for the lottie animation fork the ad SDK bundles (served by no registry): only the members CompositionLayer calls.
package com.xiaomi.ad.mediation.sdk;

/** A layer's time remap: the time in seconds, animated linearly from a start to an end value over the progress. */
public class TimeRemapping {
    private final float startValue;
    private final float endValue;

    public TimeRemapping(float startValue, float endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public BaseKeyframeAnimation<Float, Float> createAnimation() {
        return new BaseKeyframeAnimation<Float, Float>() {
            @Override
            protected Float valueAt(float progress) {
                return startValue + (endValue - startValue) * progress;
            }
        };
    }
}
