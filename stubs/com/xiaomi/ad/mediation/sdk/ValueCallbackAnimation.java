// Stand-in for the lottie animation fork the ad SDK bundles (served by no registry): only the members CompositionLayer calls.
package com.xiaomi.ad.mediation.sdk;

/** An animation whose value only comes from its value callback. */
public class ValueCallbackAnimation<K, A> extends BaseKeyframeAnimation<K, A> {
    public ValueCallbackAnimation(LottieValueCallback<A> valueCallback) {
        setValueCallback(valueCallback);
    }

    @Override
    protected A valueAt(float progress) {
        return null;
    }
}
