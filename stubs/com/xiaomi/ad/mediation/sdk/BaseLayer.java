// Stand-in for the lottie animation fork the ad SDK bundles (served by no registry): only the members CompositionLayer calls.
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bytedance.adsdk.lottie.d.d.tg;
import com.bytedance.adsdk.lottie.v;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of the animation: its model, animations, track matte and parent. Layers have no transform here, so a
 * layer draws at its parent's matrix; a model's own layer (forModel) is a solid box of the model's size.
 */
public abstract class BaseLayer implements BaseKeyframeAnimation.AnimationListener {
    public final v lottieDrawable;
    public final tg layerModel;
    public final Matrix layerMatrix = new Matrix();
    public final List<BaseKeyframeAnimation<?, ?>> animations = new ArrayList<>();
    public BaseLayer matteLayer;
    public BaseLayer parentLayer;
    public boolean active = true;
    public float progress;

    public BaseLayer(v lottieDrawable, tg layerModel) {
        this.lottieDrawable = lottieDrawable;
        this.layerModel = layerModel;
    }

    public static BaseLayer forModel(CompositionLayer compositionLayer, tg layerModel, v drawable,
                                     LottieComposition composition) {
        // Every model becomes a solid gray box in this stub, whatever its layer type; lottie's
        // forModel picks a shape, precomp, solid, image, null or text layer from the model's layer
        // type.
        return new SolidLayer(drawable, layerModel);
    }

    public tg getLayerModel() {
        return layerModel;
    }

    public void addAnimation(BaseKeyframeAnimation<?, ?> animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }

    public void setMatteLayer(BaseLayer matteLayer) {
        this.matteLayer = matteLayer;
    }

    public void setParentLayer(BaseLayer parentLayer) {
        this.parentLayer = parentLayer;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        for (BaseKeyframeAnimation<?, ?> animation : animations) {
            animation.setProgress(progress);
        }
        if (matteLayer != null) {
            matteLayer.setProgress(progress);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Draws the layer, when active, at the parent's matrix with the given alpha (0-255). */
    public void draw(Canvas canvas, Matrix parentMatrix, int alpha) {
        if (!active) {
            return;
        }
        // Only the parent matrix is used here; lottie's draw also concatenates the layer's own
        // transform and applies its masks and track matte before drawing.
        layerMatrix.set(parentMatrix);
        drawLayer(canvas, layerMatrix, alpha);
    }

    public abstract void drawLayer(Canvas canvas, Matrix matrix, int alpha);

    /** Sets outBounds to the layer's own drawn bounds under parentMatrix (none here). */
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        outBounds.set(0f, 0f, 0f, 0f);
        layerMatrix.set(parentMatrix);
    }

    /** Adds to accumulator the paths under currentPartialKeyPath that keyPath names, from this layer down. */
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        String name = layerModel.r();
        if (!keyPath.matches(name, depth)) {
            return;
        }
        KeyPath current = currentPartialKeyPath.addKey(name);
        if (keyPath.fullyResolvesTo(name, depth)) {
            accumulator.add(current);
        }
        resolveChildKeyPath(keyPath, depth + 1, accumulator, current);
    }

    public void resolveChildKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
    }

    /** No property of a layer here takes a value callback but the composition layer's time remap. */
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
    }

    /** Nothing is on screen here to invalidate. */
    @Override
    public void onValueChanged() {
    }

    /** A solid box of the model's size. */
    static class SolidLayer extends BaseLayer {
        private final Paint paint = new Paint();
        private final RectF rect = new RectF();

        SolidLayer(v lottieDrawable, tg layerModel) {
            super(lottieDrawable, layerModel);
            paint.setColor(Color.GRAY);
        }

        @Override
        public void drawLayer(Canvas canvas, Matrix matrix, int alpha) {
            rect.set(0f, 0f, layerModel.q(), layerModel.x());
            matrix.mapRect(rect);
            paint.setAlpha(alpha);
            canvas.drawRect(rect, paint);
        }

        @Override
        public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
            super.getBounds(outBounds, parentMatrix, applyParents);
            outBounds.set(0f, 0f, layerModel.q(), layerModel.x());
            layerMatrix.mapRect(outBounds);
        }
    }
}
