package app.display.notch.compat.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotchUtilsTest {
    @Test
    public void aScreenWithoutCutoutKeepsItsWholeVisibleFrame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(NotchUtils.hasNotch(activity));
        assertEquals(NotchUtils.INSTANCE.getVisibleFrame(activity), NotchUtils.getSafeAreaRect(activity));
        // on API 26-28 the brand picks the checker; no hidden brand name matches, so the plain checker answers
        assertEquals(RotationInsets.class, NotchUtils.INSTANCE.getChecker().getClass());
        assertEquals(new Rect(), NotchUtils.INSTANCE.getCompatCutoutRect(activity));
    }

    /** During onCreate the decor view is not attached yet, so it has no insets: no cutout, no crash. */
    @Test
    public void beforeTheDecorViewIsAttachedThereIsNoCutout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        assertFalse(NotchUtils.hasNotch(activity));
        assertEquals(NotchUtils.INSTANCE.getVisibleFrame(activity), NotchUtils.getSafeAreaRect(activity));
    }
}
