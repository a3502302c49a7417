/*
 * Detects a soft keyboard over a window that does not resize for it. Every global layout of the
 * root compares the window height with the bottom of the visible frame, and tells the listener
 * when a keyboard shows, changes height or goes away. assist makes a new instance per root, so
 * each instance tracks keyboardHeight for one root only.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.graphics.Rect;
import android.view.View;

/**
 * Android bug 54971: a full-screen window is not resized for the soft keyboard. The keyboard is found instead from the
 * visible part of the window shrinking under its root view.
 */
public final class AndroidBug54971Workaround {
    public interface KeyboardListener {
        void onKeyboardHide(int offset);

        void onKeyboardShow(int offset);
    }

    /**
     * The covered height last reported as a keyboard, or 0 when no keyboard is up.
     */
    private int keyboardHeight;

    AndroidBug54971Workaround() {
    }

    /** Reports the keyboard over {@code root} to {@code listener} as the window's visible frame changes. */
    public static void assist(View root, KeyboardListener listener) {
        AndroidBug54971Workaround workaround = new AndroidBug54971Workaround();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            workaround.onVisibleHeight(root.getRootView().getHeight(), visible.bottom, listener);
        });
    }

    /** A keyboard covers the window's bottom when more than a quarter of it is hidden. */
    void onVisibleHeight(int windowHeight, int visibleBottom, KeyboardListener listener) {
        int covered = windowHeight - visibleBottom;
        // For a 2000-px window, a visible bottom at 1200 covers 800, which is over 500, so a
        // keyboard is reported; a 100-px bar covers too little.
        if (covered > windowHeight / 4) {
            // The same height is reported only once; a new height is reported again with
            // onKeyboardShow.
            if (covered != keyboardHeight) {
                keyboardHeight = covered;
                listener.onKeyboardShow(covered);
            }
        } else if (keyboardHeight > 0) {
            int offset = keyboardHeight;
            keyboardHeight = 0;
            // The height that was reported is handed back, so the listener can undo what it did
            // for it.
            listener.onKeyboardHide(offset);
        }
    }
}
