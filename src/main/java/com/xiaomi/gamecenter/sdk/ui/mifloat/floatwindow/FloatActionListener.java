/*
 * Callback contract implemented by a ball's manager; updatePosition takes the ball's new x and y
 * coordinates.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/** What the floating ball's manager does for the ball: show it, keep its place, hide and bring it back. */
public interface FloatActionListener {
    void show();

    void updatePosition(int x, int y);

    void restoreFromEdge();

    void onUserInteraction();

    void checkFloatAvailable();

    void scheduleAutoHide();
}
