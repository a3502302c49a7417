// Stand-in for the lottie animation fork the ad SDK bundles (served by no registry): only the members CompositionLayer calls.
package com.bytedance.adsdk.lottie.d.d;

import com.xiaomi.ad.mediation.sdk.LottieComposition;
import com.xiaomi.ad.mediation.sdk.TimeRemapping;

/** A layer's model: its name, id, parent, track matte, time remap, timing and box. */
public class tg {
    /** How a layer uses the layer above it as its track matte. */
    public enum MatteType {
        NONE, ADD, INVERT
    }

    private final String name;
    private final long id;
    private final long parentId;
    private final MatteType matteType;
    private final TimeRemapping timeRemapping;
    private final LottieComposition composition;
    private final float startProgress;
    private final float timeStretch;
    private final float width;
    private final float height;

    public tg(String name, long id, long parentId, MatteType matteType, TimeRemapping timeRemapping,
              LottieComposition composition, float startProgress, float timeStretch, float width, float height) {
        this.name = name;
        this.id = id;
        this.parentId = parentId;
        this.matteType = matteType;
        this.timeRemapping = timeRemapping;
        this.composition = composition;
        this.startProgress = startProgress;
        this.timeStretch = timeStretch;
        this.width = width;
        this.height = height;
    }

    /** Time remapping, or null. */
    public TimeRemapping m() {
        return timeRemapping;
    }

    /** Layer id. */
    public long h() {
        return id;
    }

    /** Track matte type. */
    public MatteType v() {
        return matteType;
    }

    /** Parent layer id (-1: none). */
    public long b() {
        return parentId;
    }

    /** The composition the layer belongs to. */
    public LottieComposition f() {
        return composition;
    }

    /** Start progress. */
    public float d() {
        return startProgress;
    }

    /** Time stretch. */
    public float a() {
        return timeStretch;
    }

    /** Name. */
    public String r() {
        return name;
    }

    /** Width of the layer's box. */
    public float q() {
        return width;
    }

    /** Height of the layer's box. */
    public float x() {
        return height;
    }
}
