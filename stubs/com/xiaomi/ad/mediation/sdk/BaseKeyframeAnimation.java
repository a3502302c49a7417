// Stand-in for the lottie animation fork the ad SDK bundles (served by no registry): only the members CompositionLayer calls.
package com.xiaomi.ad.mediation.sdk;

import java.util.ArrayList;
import java.util.List;

/** An animated value at the animation's progress; a value callback, when set, gives the value instead. */
public abstract class BaseKeyframeAnimation<K, A> {
    /** Told when the value changes. */
    public interface AnimationListener {
        void onValueChanged();
    }

    private final List<AnimationListener> listeners = new ArrayList<>();
    private LottieValueCallback<A> valueCallback;
    private float progress;

    public void addUpdateListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Listeners are told on every call here, even when the progress is unchanged; lottie
        // returns early in that case.
        for (AnimationListener listener : listeners) {
            listener.onValueChanged();
        }
    }

    public A getValue() {
        return valueCallback != null ? valueCallback.getValue(progress) : valueAt(progress);
    }

    public void setValueCallback(LottieValueCallback<A> valueCallback) {
        this.valueCallback = valueCallback;
    }

    protected abstract A valueAt(float progress);
}
