// Stand-in for the lottie animation fork the ad SDK bundles (served by no registry): only the members CompositionLayer calls.
package com.xiaomi.ad.mediation.sdk;

import com.bytedance.adsdk.lottie.d.d.tg;

import java.util.List;

/** An animation: its layers, frame rate and frame range. */
public class LottieComposition {
    private final List<tg> layers;
    private final float startFrame;
    private final float endFrame;
    private final float frameRate;

    public LottieComposition(List<tg> layers, float startFrame, float endFrame, float frameRate) {
        this.layers = layers;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.frameRate = frameRate;
    }

    public List<tg> getLayers() {
        return layers;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public float getDurationFrames() {
        return endFrame - startFrame;
    }
}
