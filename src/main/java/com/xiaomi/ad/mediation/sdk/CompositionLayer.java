/*
 * Groups child layers built from a list of layer models and draws, times and bounds them as one.
 * The constructor turns each model into a BaseLayer through BaseLayer.forModel, pairs matted
 * layers with their mattes, then links children to parents by id. setProgress maps the incoming
 * progress, through a time-remap animation when there is one, and passes the result to every
 * child. setActive, getBounds and resolveChildKeyPath also fan out to childLayers. drawLayer clips
 * to the layer's size and may draw into an offscreen layer so that a shared alpha is applied once.
 */
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.LongSparseArray;

import com.bytedance.adsdk.lottie.d.d.tg;
import com.bytedance.adsdk.lottie.v;
import com.bytedance.component.sdk.annotation.FloatRange;

import java.util.ArrayList;
import java.util.List;

import app.strings.decoder.core.runtime.StringDecoder2;

public class CompositionLayer extends BaseLayer {

    /**
     * Null when the model has no time remapping and no TIME_REMAP callback was set; when present,
     * its value drives the children's progress.
     */
    public BaseKeyframeAnimation<Float, Float> timeRemapAnimation;
    /**
     * Holds only layers that are not used as mattes, in model-list order; drawing runs from the
     * last index down, so index 0 ends up on top.
     */
    public final List<BaseLayer> childLayers = new ArrayList();
    public final RectF layerBounds = new RectF();
    public final RectF clipBounds = new RectF();
    public final Paint layerPaint = new Paint();
    /**
     * When false and the model's r() equals a marker, drawLayer skips clipping children.
     */
    public boolean visible = true;

    public CompositionLayer(v lottieDrawable, tg layerModel, List<tg> list, LottieComposition lottieComposition) {
        super(lottieDrawable, layerModel);
        TimeRemapping timeRemapping = layerModel.m();
        if (timeRemapping != null) {
            BaseKeyframeAnimation animation = timeRemapping.createAnimation();
            this.timeRemapAnimation = animation;
            addAnimation(animation);
            // Registers this layer so it is notified when the time-remap animation updates.
            this.timeRemapAnimation.addUpdateListener(this);
        } else {
            this.timeRemapAnimation = null;
        }
        // Keyed by each model's h() value. It also holds matte layers, so a matte can act as a
        // parent.
        LongSparseArray layerMap = new LongSparseArray(lottieComposition.getLayers().size());
        // Walks the models from last to first, so the layer built right after a matted layer comes
        // from the model just before it in the list. For example, with [M, X] where X has matte
        // type ADD, X is added and waits, then M becomes X's matte and is not added to
        // childLayers.
        int size = list.size() - 1;
        // A layer whose matte type needs the next created layer as its matte
        BaseLayer mattedLayer = null;
        while (true) {
            if (size < 0) {
                break;
            }
            tg childModel = list.get(size);
            BaseLayer layer = BaseLayer.forModel(this, childModel, lottieDrawable, lottieComposition);
            // forModel may return null; that model is skipped and does not use up a pending matte.
            if (layer != null) {
                layerMap.put(layer.getLayerModel().h(), layer);
                if (mattedLayer != null) {
                    mattedLayer.setMatteLayer(layer);
                    mattedLayer = null;
                } else {
                    this.childLayers.add(0, layer);
                    // Only ADD and INVERT make the next built layer this layer's matte.
                    switch (childModel.v()) {
                        case ADD:
                        case INVERT:
                            mattedLayer = layer;
                            break;
                        default:
                            break;
                    }
                }
            }
            size--;
        }
        // Link each layer to its parent by id
        for (int i = 0; i < layerMap.size(); i++) {
            BaseLayer child = (BaseLayer) layerMap.get(layerMap.keyAt(i));
            if (child != null) {
                BaseLayer parent = (BaseLayer) layerMap.get(child.getLayerModel().b());
                if (parent != null) {
                    child.setParentLayer(parent);
                }
            }
        }
    }

    @Override
    public <T> void addValueCallback(T t, LottieValueCallback<T> lottieValueCallback) {
        super.addValueCallback(t, lottieValueCallback);
        if (t == LottieProperty.TIME_REMAP) {
            if (lottieValueCallback == null) {
                BaseKeyframeAnimation<Float, Float> baseKeyframeAnimation = this.timeRemapAnimation;
                if (baseKeyframeAnimation != null) {
                    baseKeyframeAnimation.setValueCallback(null);
                    return;
                }
                return;
            }
            ValueCallbackAnimation valueCallbackAnimation = new ValueCallbackAnimation(lottieValueCallback);
            this.timeRemapAnimation = valueCallbackAnimation;
            valueCallbackAnimation.addUpdateListener(this);
            addAnimation(this.timeRemapAnimation);
        }
    }

    @Override
    public void setProgress(@FloatRange(from = 0.0d, to = 1.0d) float f) {
        super.setProgress(f);
        if (this.timeRemapAnimation != null) {
            // Converts the remap value into progress over the composition. For example, a value of
            // 2 at 30 fps with start frame 0 and 120 duration frames gives 60 / 120.01 ≈ 0.49996.
            // The added 0.01 keeps the divisor non-zero for a zero-frame duration.
            f = ((this.timeRemapAnimation.getValue().floatValue() * this.layerModel.f().getFrameRate()) - this.layerModel.f().getStartFrame()) / (this.lottieDrawable.w().getDurationFrames() + 0.01f);
        }
        if (this.timeRemapAnimation == null) {
            // Without remapping, the model's d() offset is subtracted from the incoming progress.
            f -= this.layerModel.d();
        }
        // A zero a() skips the division, as does an r() equal to the marker; otherwise progress is
        // divided by a().
        if (this.layerModel.a() != 0.0f && !StringDecoder2.decode(new byte[]{}, 222).equals(this.layerModel.r())) {
            f /= this.layerModel.a();
        }
        // Every child receives the same mapped progress.
        for (int size = this.childLayers.size() - 1; size >= 0; size--) {
            this.childLayers.get(size).setProgress(f);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        for (BaseLayer baseLayer : this.childLayers) {
            baseLayer.setActive(active);
        }
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix matrix, int alpha) {
        // Each beginSection here is paired with the endSection at the end of the method.
        TraceSection.beginSection(StringDecoder2.decode(new byte[]{}, 64));
        // The clip covers the model's q() by x() size in layer space and is mapped into canvas
        // space by the matrix.
        this.clipBounds.set(0.0f, 0.0f, this.layerModel.q(), this.layerModel.x());
        matrix.mapRect(this.clipBounds);
        // Draw into an offscreen layer when the alpha has to apply to all children together
        boolean offscreen = this.lottieDrawable.l() && this.childLayers.size() > 1 && alpha != 255;
        if (offscreen) {
            this.layerPaint.setAlpha(alpha);
            CanvasUtils.saveLayerCompat(canvas, this.clipBounds, this.layerPaint);
        } else {
            canvas.save();
        }
        if (offscreen) {
            // The saveLayer paint already carries the alpha, so children draw fully opaque and the
            // alpha is not applied twice.
            alpha = 255;
        }
        for (int size = this.childLayers.size() - 1; size >= 0; size--) {
            boolean noClip = false;
            if (!this.visible) {
                String r = this.layerModel.r();
                if (StringDecoder2.decode(new byte[]{}, 202).equals(r)) {
                    noClip = true;
                }
            }
            // An empty clipBounds skips clipping; otherwise clipRect intersects the same rectangle
            // each time and a child is drawn only while the clip stays non-empty.
            if (noClip || this.clipBounds.isEmpty() || canvas.clipRect(this.clipBounds)) {
                this.childLayers.get(size).draw(canvas, matrix, alpha);
            }
        }
        // A single restore undoes the save or saveLayer together with every clipRect call.
        canvas.restore();
        TraceSection.endSection(StringDecoder2.decode(new byte[]{}, 100));
    }

    @Override
    public void getBounds(RectF rectF, Matrix matrix, boolean z) {
        // Starts from this layer's own bounds, then unions each child's bounds, computed with
        // layerMatrix.
        super.getBounds(rectF, matrix, z);
        for (int size = this.childLayers.size() - 1; size >= 0; size--) {
            // Reset for each child so an earlier child's bounds do not carry over; an empty result
            // adds nothing to the union.
            this.layerBounds.set(0.0f, 0.0f, 0.0f, 0.0f);
            this.childLayers.get(size).getBounds(this.layerBounds, this.layerMatrix, true);
            rectF.union(this.layerBounds);
        }
    }

    @Override
    public void resolveChildKeyPath(KeyPath keyPath, int i, List<KeyPath> list, KeyPath keyPath2) {
        for (int index = 0; index < this.childLayers.size(); index++) {
            // Passes the same key path arguments to every child in list order.
            this.childLayers.get(index).resolveKeyPath(keyPath, i, list, keyPath2);
        }
    }
}
