// Stand-in for the lottie animation fork the ad SDK bundles (served by no registry): only the members CompositionLayer calls.
package com.xiaomi.ad.mediation.sdk;

/** Gives a property's value in place of its animation: a fixed value, or override getValue. */
public class LottieValueCallback<T> {
    private final T value;

    public LottieValueCallback(T value) {
        this.value = value;
    }

    public T getValue(float progress) {
        return value;
    }
}
