/*
 * A FrameLayout holding one square icon, placed by translation (setX/setY), with rounded copies
 * kept in viewX/viewY for callers. onTouchEvent tells a tap from a drag by the touch slop: a tap
 * goes to FloatClickListener, and a drag ends in FloatListener.onMoved. Half-hiding first moves
 * the ball flush to an edge, then slides it half a width out with a fill-after TranslateAnimation,
 * so the stored position never changes. The AnimationListener classes are told when each slide or
 * fade ends, and package code reaches the private fields through the static accessors.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.yh.wybnm.mi.R;

/** The floating ball: an icon placed at (x, y) in the game's window, that is tapped, dragged and half-hidden at an edge. */
public class MiFloatView extends FrameLayout {
    /**
     * Only NORMAL allows a drag to start; LEFT_HIDE and RIGHT_HIDE mark a half-hidden ball.
     */
    public enum STATUS { NORMAL, DISABLE, NOTHING_CAN_DO, LEFT_HIDE, RIGHT_HIDE }

    /** The ball's owner: told of a tap, of the end of an animation and of a drag to a new place. */
    public interface FloatListener {
        void onFloatClick();

        void onAnimationFinished();

        void onMoved(int x, int y);
    }

    private static final String TAG = "MiFloatView";
    /**
     * The ball's width and height in dp; the constructor turns this into pixels once.
     */
    private static final int SIZE_DP = 48;
    /**
     * Length of every slide and of the fade after the menu closes.
     */
    private static final long ANIM_MS = 300L;
    /**
     * Alpha 0x66, so the black backdrop is about 40% opaque.
     */
    private static final int MENU_SHOWN_COLOR = 0x66000000;

    /**
     * Written by applyState and restoreState here, and by other package code through the public
     * field.
     */
    public STATUS status = STATUS.NORMAL;
    private final ImageView iconView;
    private final FloatListener floatListener;
    private final AndroidBug54971Workaround.KeyboardListener keyboardListener;
    private final int size;
    private final int touchSlop;
    /**
     * Set through setAnimating; isBusy reports animating or dragging.
     */
    private boolean animating;
    private boolean dragging;
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN.
     */
    private float downRawX;
    private float downRawY;
    /**
     * The ball's translation at ACTION_DOWN; a drag adds the finger's travel to it.
     */
    private float downX;
    private float downY;
    /**
     * Rounded copies of getX/getY, updated only through setPosition and updateLocation.
     */
    private int viewX;
    private int viewY;

    public MiFloatView(Context context, FloatListener floatListener,
                       AndroidBug54971Workaround.KeyboardListener keyboardListener) {
        super(context);
        this.floatListener = floatListener;
        this.keyboardListener = keyboardListener;
        // At density 3 this is 144 px.
        size = Math.round(SIZE_DP * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The layout size is set here, so the ball is always size × size.
        setLayoutParams(new LayoutParams(size, size));
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.mi_float_ball);
        addView(iconView, new LayoutParams(size, size));
        setOnClickListener(new FloatClickListener(this));
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void setAnimating(MiFloatView view, boolean animating) {
        view.animating = animating;
    }

    public static boolean isBusy(MiFloatView view) {
        return view.animating || view.dragging;
    }

    public static FloatListener getFloatListener(MiFloatView view) {
        return view.floatListener;
    }

    public static AndroidBug54971Workaround.KeyboardListener getKeyboardListener(MiFloatView view) {
        return view.keyboardListener;
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    /** A tap goes to the click listener, even while the ball is not clickable; a drag moves the ball. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled ball returns false on DOWN, so it gets no later event of that gesture and the
        // touch falls through.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view itself moves under the finger during a
                // drag.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // A drag starts only after the finger has moved more than the slop; with an 8-px
                // slop, a 6-px jitter still ends as a tap.
                if (!dragging && status == STATUS.NORMAL && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Finger travel of (+50, -20) from a ball at (100, 300) puts the ball at (150,
                    // 280).
                    setPosition(Math.round(downX + dx), Math.round(downY + dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // The owner gets the final place; onMoved then snaps the ball to an edge.
                    floatListener.onMoved(viewX, viewY);
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag stops where it was, and the owner is not told.
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** Back to full view: drops a half-hiding animation. */
    public void restoreState() {
        // Clearing the animation removes the fill-after offset, so the ball is drawn at its stored
        // x again.
        clearAnimation();
        if (status == STATUS.LEFT_HIDE || status == STATUS.RIGHT_HIDE) {
            status = STATUS.NORMAL;
        }
    }

    public void applyState(STATUS state) {
        // The hide states go through the slide so the half-width offset is drawn; other states are
        // only stored.
        if (state == STATUS.LEFT_HIDE) {
            hideToLeftEdge();
        } else if (state == STATUS.RIGHT_HIDE) {
            hideToRightEdge();
        } else {
            status = state;
        }
    }

    public void setPosition(int x, int y) {
        // Both setters change translation, not layout, so the parent is not laid out again.
        setX(x);
        setY(y);
        updateLocation();
    }

    public void updateLocation() {
        viewX = Math.round(getX());
        viewY = Math.round(getY());
    }

    public boolean isAtLeftEdge() {
        // Reads the live translation, not the rounded viewX.
        return getX() <= 0;
    }

    public boolean isAtRightEdge() {
        // With a 144-px ball in a 1080-px parent, this is true from x=936.
        return getX() + size >= parentWidth();
    }

    public boolean isDockedRight() {
        // A ball hidden at the right counts as docked there even though its stored x is parent
        // width minus size.
        return status == STATUS.RIGHT_HIDE || isAtRightEdge();
    }

    /** Docks the ball at the left edge with half of it out of the window. */
    public void hideToLeftEdge() {
        // The ball is first set flush at x 0, then drawn 72 px out when size is 144; viewX stays
        // 0.
        setPosition(0, viewY);
        startSlide(0, -size / 2, new LeftHideAnimListener(this));
    }

    /** Docks the ball at the right edge with half of it out of the window. */
    public void hideToRightEdge() {
        // Flush with the right edge, at 936 in a 1080-px parent, before sliding half a width
        // further right.
        setPosition(parentWidth() - size, viewY);
        startSlide(0, size / 2, new RightHideAnimListener(this));
    }

    public void showFromLeftEdge() {
        // The slide back starts from the hidden offset and ends at the stored position.
        startSlide(-size / 2, 0, new NormalAnimListener(this));
    }

    public void showFromRightEdge() {
        startSlide(size / 2, 0, new ResetStatusAnimListener(this));
    }

    public void onMenuShown() {
        clearAnimation();
        // Clearing the animation first shows the ball in full behind the backdrop, even if it was
        // half-hidden.
        setBackgroundColor(MENU_SHOWN_COLOR);
    }

    /** Fades the ball back; it takes no tap until the fade ends. */
    public void onMenuHidden() {
        // The fade goes from half to full opacity over ANIM_MS.
        Animation fade = new AlphaAnimation(0.5f, 1f);
        fade.setDuration(ANIM_MS);
        fade.setAnimationListener(new DisableViewAnimListener(this));
        startAnimation(fade);
    }

    public int getViewX() {
        return viewX;
    }

    public int getViewY() {
        return viewY;
    }

    public int getViewWidth() {
        return size;
    }

    public int getViewHeight() {
        return size;
    }

    private void startSlide(int fromX, int toX, Animation.AnimationListener listener) {
        // The deltas are in pixels from the view's own position, so the slide never changes getX.
        Animation slide = new TranslateAnimation(fromX, toX, 0, 0);
        slide.setDuration(ANIM_MS);
        slide.setFillAfter(true);
        slide.setAnimationListener(listener);
        startAnimation(slide);
    }

    private int parentWidth() {
        View parent = getParent() instanceof View ? (View) getParent() : null;
        // Falls back to the display width when there is no parent yet, or when the parent has not
        // been laid out (width 0).
        return parent != null && parent.getWidth() > 0 ? parent.getWidth()
                : getResources().getDisplayMetrics().widthPixels;
    }
}
