/*
 * Tests how a composition layer builds child layers from layer models, links their parents and
 * mattes, resolves key paths, maps its own progress onto its children, and draws and measures
 * them. The shared composition spans 120 frames at 30 fps, which the progress tests depend on.
 * layer puts the children into the composition's layer list before constructing the layer, so both
 * see the same models. RecordingCanvas logs canvas calls as strings, so drawing order, clipping
 * and alpha can be compared directly.
 */
package com.xiaomi.ad.mediation.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bytedance.adsdk.lottie.d.d.tg;
import com.bytedance.adsdk.lottie.v;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CompositionLayerTest {
    // 120 frames at 30 fps
    private final LottieComposition composition = new LottieComposition(new ArrayList<>(), 0f, 120f, 30f);

    private tg model(String name, long id, long parent, tg.MatteType matte, float w, float h) {
        return new tg(name, id, parent, matte, null, composition, 0f, 0f, w, h);
    }

    private CompositionLayer layer(tg self, boolean opacityToLayers, tg... children) {
        // Replaced rather than appended, so models from an earlier call in the same test do not
        // remain in the list.
        composition.getLayers().clear();
        composition.getLayers().addAll(Arrays.asList(children));
        return new CompositionLayer(new v(composition, opacityToLayers), self, Arrays.asList(children), composition);
    }

    private static String name(BaseLayer layer) {
        return layer.getLayerModel().r();
    }

    @Test
    public void buildsChildLayersWithMattesAndParents() {
        tg self = model("comp", 0, -1, tg.MatteType.NONE, 100, 50);
        // Four models yield three child layers: "b", with an ADD matte, takes the model before it
        // ("matte") as its matte layer, and that model gets no place of its own. Parents are
        // linked by id: b's parent 1 is a, and c's parent 3 is b.
        CompositionLayer comp = layer(self, false,
                model("a", 1, -1, tg.MatteType.NONE, 10, 10),
                model("matte", 2, -1, tg.MatteType.NONE, 10, 10),
                model("b", 3, 1, tg.MatteType.ADD, 10, 10),
                model("c", 4, 3, tg.MatteType.NONE, 10, 10));

        assertEquals(3, comp.childLayers.size());
        BaseLayer a = comp.childLayers.get(0);
        BaseLayer b = comp.childLayers.get(1);
        BaseLayer c = comp.childLayers.get(2);
        assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList(name(a), name(b), name(c)));
        assertEquals("matte", name(b.matteLayer));
        assertNull(a.parentLayer);
        assertSame(a, b.parentLayer);
        assertSame(b, c.parentLayer);

        // setActive(false) is expected to reach every child.
        comp.setActive(false);
        assertFalse(a.active || b.active || c.active);

        List<KeyPath> found = new ArrayList<>();
        // "*" matches each child one level below "comp", giving one key path per child in order:
        // comp/a, comp/b, comp/c.
        comp.resolveKeyPath(new KeyPath("comp", "*"), 0, found, new KeyPath());
        assertEquals(3, found.size());
        assertEquals(Arrays.asList("comp", "b"), found.get(1).keys);
    }

    @Test
    public void timeRemapDrivesTheChildrenProgress() {
        tg self = new tg("comp", 0, -1, tg.MatteType.NONE, new TimeRemapping(0f, 4f), composition, 0.1f, 0f, 100, 50);
        CompositionLayer comp = layer(self, false, model("a", 1, -1, tg.MatteType.NONE, 10, 10));
        BaseLayer child = comp.childLayers.get(0);

        comp.setProgress(0.5f); // 2 s at 30 fps = frame 60 of 120; the start progress does not apply
        assertEquals(60f / 120.01f, child.progress, 1e-5f);

        // A TIME_REMAP callback replaces the remapping with a constant 1 s, which at 30 fps is
        // frame 30, whatever the progress.
        comp.addValueCallback(LottieProperty.TIME_REMAP, new LottieValueCallback<>(1f));
        comp.setProgress(0.5f);
        assertEquals(30f / 120.01f, child.progress, 1e-5f);
    }

    @Test
    public void withoutTimeRemapStartProgressAndTimeStretchApply() {
        // Without remapping, start progress 0.1 and time stretch 2 give a child progress of (0.5 -
        // 0.1) / 2 = 0.2.
        tg self = new tg("comp", 0, -1, tg.MatteType.NONE, null, composition, 0.1f, 2f, 100, 50);
        CompositionLayer comp = layer(self, false, model("a", 1, -1, tg.MatteType.NONE, 10, 10));

        comp.setProgress(0.5f);
        assertEquals(0.2f, comp.childLayers.get(0).progress, 1e-6f);
    }

    /** Records what is drawn; clipRect answers whether anything is left inside the clip. */
    private static class RecordingCanvas extends Canvas {
        final List<String> calls = new ArrayList<>();
        /**
         * When false, clipRect reports an empty clip, and the layer is expected to skip drawing
         * each child.
         */
        boolean clipLeavesSomething = true;

        @Override
        public int save() {
            calls.add("save");
            return 1;
        }

        @Override
        public int saveLayer(RectF bounds, Paint paint) {
            calls.add("saveLayer " + bounds.toShortString() + " alpha " + paint.getAlpha());
            return 1;
        }

        @Override
        public boolean clipRect(RectF rect) {
            calls.add("clip " + rect.toShortString());
            return clipLeavesSomething;
        }

        @Override
        public void drawRect(RectF rect, Paint paint) {
            calls.add("draw " + rect.toShortString() + " alpha " + paint.getAlpha());
        }

        @Override
        public void restore() {
            calls.add("restore");
        }
    }

    @Test
    public void drawsChildrenBottomUpInsideTheClip() {
        tg self = model("comp", 0, -1, tg.MatteType.NONE, 100, 50);
        // opacityToLayers is true, so a partial alpha over more than one child takes the
        // off-screen path shown below.
        CompositionLayer comp = layer(self, true,
                model("top", 1, -1, tg.MatteType.NONE, 10, 10),
                model("bottom", 2, -1, tg.MatteType.NONE, 20, 20));
        Matrix scale = new Matrix();
        scale.setScale(2f, 2f);

        RecordingCanvas canvas = new RecordingCanvas();
        comp.draw(canvas, scale, 128); // half alpha over two children: drawn off-screen, children at full alpha
        // The 100x50 comp scaled by 2 gives the 200x100 clip; children are drawn last to first, so
        // "bottom" (20x20, scaled to 40x40) comes before "top".
        assertEquals(Arrays.asList(
                "saveLayer [0.0,0.0][200.0,100.0] alpha 128",
                "clip [0.0,0.0][200.0,100.0]", "draw [0.0,0.0][40.0,40.0] alpha 255",
                "clip [0.0,0.0][200.0,100.0]", "draw [0.0,0.0][20.0,20.0] alpha 255",
                "restore"), canvas.calls);

        canvas = new RecordingCanvas();
        canvas.clipLeavesSomething = false;
        // At full alpha there is no saveLayer, only save and restore; with each clip empty,
        // neither child is drawn.
        comp.draw(canvas, scale, 255);
        assertEquals(Arrays.asList("save", "clip [0.0,0.0][200.0,100.0]", "clip [0.0,0.0][200.0,100.0]", "restore"),
                canvas.calls);
    }

    @Test
    public void boundsAreTheUnionOfTheChildren() {
        tg self = model("comp", 0, -1, tg.MatteType.NONE, 100, 50);
        CompositionLayer comp = layer(self, false,
                model("a", 1, -1, tg.MatteType.NONE, 50, 40),
                model("b", 2, -1, tg.MatteType.NONE, 80, 20));
        Matrix shift = new Matrix();
        shift.setTranslate(10f, 0f);

        RectF bounds = new RectF();
        // Child a spans 0..50 by 0..40 and b spans 0..80 by 0..20; their union is 0..80 by 0..40,
        // and the 10-unit shift in x gives 10..90.
        comp.getBounds(bounds, shift, true);
        assertEquals(new RectF(10f, 0f, 90f, 40f), bounds);
    }
}
