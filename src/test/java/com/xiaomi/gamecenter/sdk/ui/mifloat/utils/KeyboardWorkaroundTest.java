/*
 * Feeds AndroidBug54971Workaround.onVisibleHeight a window height and a visible height, and
 * records the show and hide calls it makes on a listener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class KeyboardWorkaroundTest {
    @Test
    public void keyboardIsReportedWhenMoreThanAQuarterOfTheWindowIsCoveredAndOnceWhenItGoes() {
        List<String> seen = new ArrayList<>();
        AndroidBug54971Workaround.KeyboardListener listener = new AndroidBug54971Workaround.KeyboardListener() {
            @Override
            public void onKeyboardHide(int offset) {
                seen.add("hide " + offset);
            }

            @Override
            public void onKeyboardShow(int offset) {
                seen.add("show " + offset);
            }
        };
        AndroidBug54971Workaround workaround = new AndroidBug54971Workaround();
        workaround.onVisibleHeight(800, 760, listener);  // the navigation bar only
        // 300 of 800 covered is more than a quarter's 200, so show 300 is reported.
        workaround.onVisibleHeight(800, 500, listener);
        workaround.onVisibleHeight(800, 500, listener);  // the same keyboard, laid out again
        // A new covered height is reported again as show 350.
        workaround.onVisibleHeight(800, 450, listener);  // a taller keyboard
        // Once the window is fully visible, one hide is reported carrying the last offset, 350.
        // The repeat reports nothing.
        workaround.onVisibleHeight(800, 800, listener);
        workaround.onVisibleHeight(800, 800, listener);
        assertEquals(List.of("show 300", "show 350", "hide 350"), seen);
    }
}
