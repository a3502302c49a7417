/*
 * Singleton that owns the one static ball view and the activity content view it lives in, and runs
 * its work on a single main-looper Handler. start posts FloatManagerStarter. init binds a content
 * view, builds the ball and hooks layout, keyboard and configuration changes. Ball taps, drags and
 * animation ends go through floatListener to a FloatWindowController, and handleMessage turns the
 * message ids below into edge hides, restores and checks. Package tasks reach the private fields
 * through static accessors that take the manager, so they share context, floatParent, the menu
 * views, floatShown, state and position. init must run before updateScreenInfo or any ball
 * callback, because layoutListener and mFloatView are set there.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatCheckUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfigUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;
import com.yh.wybnm.mi.R;

/**
 * Owns the floating ball of the game's activity: puts it in the activity's content view at its saved place, opens the
 * menu on a tap, half-hides it at an edge when idle, follows rotation, size and keyboard, and brings it back on a shake
 * after it was closed.
 */
public class MiFloatManager {
    /** Told when the shake-to-show choice is made. */
    public interface FloatDismissCallback {
        void onDismiss();
    }

    /** The size of the window the ball moves in. */
    public static class ScreenSize {
        /**
         * Zero until set; refreshFloatView does nothing while either side is zero or less.
         */
        public int width;
        public int height;

        @Override
        public String toString() {
            return "ScreenSize{width=" + width + ", height=" + height + "}";
        }
    }

    private static final String TAG = "MiFloatManager";
    /** Half-hide the ball at its nearest edge (sent by scheduleAutoHide). */
    private static final int MSG_AUTO_HIDE = 1003;
    /** Check the re-added ball (sent by ReAddViewRunnable). */
    private static final int MSG_CHECK_FLOAT = 1008;
    /**
     * Hide to the left or right edge without checking where the ball is, unlike MSG_AUTO_HIDE.
     */
    private static final int MSG_HIDE_LEFT = 1009;
    private static final int MSG_HIDE_RIGHT = 1010;
    /** A tap on the half-hidden ball. */
    private static final int MSG_RESTORE_EDGE = 1011;
    /** A shake stronger than this (m/s², gravity taken off) brings the closed ball back. */
    private static final float SHAKE_THRESHOLD = 12f;

    /**
     * Created on first use by getInstance, under the class lock.
     */
    private static MiFloatManager instance;
    /**
     * Static, so the manager and every task share one ball; init removes it and sets it to null
     * when it takes a new content view, so that prepareFloatView builds a new one.
     */
    public static MiFloatView mFloatView;

    public final ScreenSize screenSize = new ScreenSize();
    /**
     * Filled by relayout with the ball's bounds just before it is re-added.
     */
    public final FloatPosition position = new FloatPosition();
    /**
     * Bound to the main looper, so posted tasks and messages run on the UI thread whichever thread
     * sends them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    private final FloatActionListener actionListener = new FloatWindowController(this);
    private FloatLayoutListener layoutListener;
    private Context context;
    private ViewGroup floatParent;
    private View maskView;
    private View menuView;
    private View menuContentView;
    private boolean menuShowing;
    /**
     * Whether the ball should be on screen: cleared by onFloatDisabled and closeFloat, and read by
     * needsRelayout and by the shake check.
     */
    private boolean floatShown;
    private boolean configCallbacksRegistered;
    /**
     * How far the keyboard pushed the ball up; onKeyboardHide adds it back and resets it to 0.
     */
    private int keyboardShift;
    /**
     * The ball's status captured by relayout; package tasks read it through getState.
     */
    private MiFloatView.STATUS state = MiFloatView.STATUS.NORMAL;
    private SensorManager sensorManager;

    private final MiFloatView.FloatListener floatListener = new MiFloatView.FloatListener() {
        @Override
        public void onFloatClick() {
            actionListener.onUserInteraction();
        }

        @Override
        public void onAnimationFinished() {
            actionListener.scheduleAutoHide();
        }

        @Override
        public void onMoved(int x, int y) {
            // On release the ball goes to the nearer edge, inside the window, beside which the menu opens
            int edgeX = isOnLeftHalf(x) ? 0 : screenSize.width - mFloatView.getViewWidth();
            // With a 1080-px window and a 144-px ball, a release at x=400 has its centre at 472,
            // which is below 540, so edgeX is 0; a release at x=500 gives 1080-144=936.
            mFloatView.setPosition(edgeX, y);
            // Clamps y into the window as well, since a drag can leave the ball above or below it.
            refreshFloatView(MiFloatManager.this);
            actionListener.updatePosition(edgeX, mFloatView.getViewY());
            // A move counts as activity, so the half-hide countdown starts again.
            actionListener.scheduleAutoHide();
        }
    };

    /** Moves the ball above the soft keyboard while it is up. */
    private final AndroidBug54971Workaround.KeyboardListener keyboardListener =
            new AndroidBug54971Workaround.KeyboardListener() {
        @Override
        public void onKeyboardShow(int offset) {
            // Undoes any earlier shift first, so a new keyboard height is measured from the ball's
            // unshifted place.
            onKeyboardHide(offset);
            int bottom = mFloatView.getViewY() + mFloatView.getViewHeight();
            // For a 2000-px window and an 800-px keyboard, a ball whose bottom is at 1500 is
            // lifted 1500-1200=300; a ball whose bottom is at 1000 gives a negative value, so the
            // shift is 0.
            keyboardShift = Math.max(0, bottom - (screenSize.height - offset));
            mFloatView.setPosition(mFloatView.getViewX(), mFloatView.getViewY() - keyboardShift);
        }

        @Override
        public void onKeyboardHide(int offset) {
            mFloatView.setPosition(mFloatView.getViewX(), mFloatView.getViewY() + keyboardShift);
            keyboardShift = 0;
        }
    };

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] v = event.values;
            // The length of the acceleration vector minus standard gravity, so a phone lying still
            // reads close to 0.
            double force = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) - SensorManager.GRAVITY_EARTH;
            // Every strong event while the ball is closed posts a starter; going through the
            // handler keeps the start on the main thread, as in start.
            if (force > SHAKE_THRESHOLD && !floatShown) {
                handler.post(new FloatManagerStarter(MiFloatManager.this));
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Registered once, on the application context, so it outlives each activity that init binds.
     */
    private final ComponentCallbacks configCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // layoutListener is created only in init, so changes that arrive earlier are ignored.
            if (layoutListener != null) {
                layoutListener.onConfigurationChanged(newConfig);
            }
        }

        @Override
        public void onLowMemory() {
        }
    };

    private MiFloatManager() {
    }

    public static synchronized MiFloatManager getInstance() {
        if (instance == null) {
            instance = new MiFloatManager();
        }
        return instance;
    }

    /** Shows the ball on the game's activity: runs {@link FloatManagerStarter} on the main thread. */
    public static void start(Activity activity) {
        MiFloatManager manager = getInstance();
        // The context is set before the post, so FloatManagerStarter sees this activity.
        manager.context = activity;
        manager.handler.post(new FloatManagerStarter(manager));
    }

    /** Takes the activity's content view as the ball's parent and builds the ball for it. */
    public void init(Context context) {
        this.context = context;
        // A context that is not an Activity gives no parent, and init then stops at once.
        ViewGroup parent = context instanceof Activity
                ? (ViewGroup) ((Activity) context).findViewById(android.R.id.content) : null;
        // Calling again with the same content view changes nothing, so listeners are not added
        // twice to the same parent.
        if (parent == null || parent == floatParent) {
            return;
        }
        // The old ball is removed and set to null so that prepareFloatView builds a new one with
        // the new context.
        FloatViewUtils.removeFromParent(mFloatView);
        mFloatView = null;
        floatParent = parent;
        layoutListener = new FloatConfigChangeHandler(this, context);
        prepareFloatView(this);
        // A full-screen view whose tap closes the menu; it is not added here and is exposed
        // through getMaskView.
        maskView = new View(context);
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView.setOnClickListener(v -> hidePopup());
        parent.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
            // Height is bottom minus top: a parent going from 0..1920 to 0..1080 reports
            // onSizeChange(1080), and every layout pass reports onLayoutMeasured.
            if (b - t != oldB - oldT) {
                layoutListener.onSizeChange(b - t);
            }
            layoutListener.onLayoutMeasured(b - t);
        });
        // The keyboard workaround watches the same parent and reports to a listener built on the
        // new ball.
        AndroidBug54971Workaround.assist(parent, new FloatKeyboardListener(mFloatView));
        if (!configCallbacksRegistered) {
            // The flag keeps the callbacks from being registered a second time when init takes
            // later activities.
            context.getApplicationContext().registerComponentCallbacks(configCallbacks);
            configCallbacksRegistered = true;
        }
        // Pushes the display height into layoutListener at once, without waiting for the first
        // layout pass.
        updateScreenInfo(this, context);
    }

    /** Shows the ball, or brings it back to full view if it is already there, then starts the idle timer. */
    public void show() {
        // An attached ball is shown again through the controller; otherwise the controller checks
        // whether it can be shown at all.
        if (isFloatAttached(this)) {
            actionListener.show();
        } else {
            actionListener.checkFloatAvailable();
        }
        // Posted rather than called, so the idle timer starts on a later main-loop pass, after the
        // work above has returned.
        handler.post(actionListener::scheduleAutoHide);
    }

    public void hidePopup() {
        // Runs the hide task directly on the calling thread, not through the handler.
        new FloatMenuHideTask(this, false).run();
    }

    private boolean handleMessage(Message msg) {
        // Messages for a ball with no parent are dropped; returning true marks every message as
        // handled.
        if (!isFloatAttached(this)) {
            return true;
        }
        switch (msg.what) {
            case MSG_AUTO_HIDE:
                // Picks the edge nearer the ball's centre, as onMoved does.
                if (isOnLeftHalf(mFloatView.getViewX())) {
                    mFloatView.hideToLeftEdge();
                } else {
                    mFloatView.hideToRightEdge();
                }
                break;
            case MSG_HIDE_LEFT:
                mFloatView.hideToLeftEdge();
                break;
            case MSG_HIDE_RIGHT:
                mFloatView.hideToRightEdge();
                break;
            case MSG_RESTORE_EDGE:
                actionListener.restoreFromEdge();
                break;
            case MSG_CHECK_FLOAT:
                new FloatWindowCheckTask(this).run();
                break;
            default:
                break;
        }
        return true;
    }

    /** Whether a ball placed at x has its centre on the left half of the window (its nearer edge is the left). */
    private boolean isOnLeftHalf(int x) {
        // Integer division: a 144-px ball at x=467 in a 1080-px window gives 467+72=539, which is
        // below 540, so the left half.
        return x + mFloatView.getViewWidth() / 2 < screenSize.width / 2;
    }

    /** Asks whether a shake may bring the closed ball back. */
    private void showShakeDialog(FloatDismissCallback callback) {
        // Dialog needs an Activity context for its window, which start and init supply.
        Dialog dialog = new Dialog(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        Button on = new Button(context);
        on.setText(R.string.mi_float_shake_on);
        // Both buttons get the dialog and the callback; what each does on a tap is in their
        // listeners.
        on.setOnClickListener(new SensorRegisterClickListener(this, dialog, callback));
        Button off = new Button(context);
        off.setText(R.string.mi_float_shake_off);
        off.setOnClickListener(new SensorUnregisterClickListener(this, dialog, callback));
        box.addView(on);
        box.addView(off);
        dialog.setContentView(box);
        dialog.show();
    }

    public static String getTag() {
        return TAG;
    }

    public static Context getContext(MiFloatManager m) {
        return m.context;
    }

    public static Handler getHandler(MiFloatManager m) {
        return m.handler;
    }

    public static ViewGroup getFloatParent(MiFloatManager m) {
        return m.floatParent;
    }

    /**
     * Returns the same content view as getFloatParent; HideFloatGuideTask adds its views through
     * this one.
     */
    public static ViewGroup getRootLayout(MiFloatManager m) {
        return m.floatParent;
    }

    public static MiFloatView.STATUS getState(MiFloatManager m) {
        return m.state;
    }

    /**
     * The same field as getMenuContentView.
     */
    public static View getPopupView(MiFloatManager m) {
        return m.menuContentView;
    }

    /** Opens the floating menu beside the ball; its one entry starts the guide to hiding the ball. */
    public static void showPopup(MiFloatManager m) {
        LinearLayout content = new LinearLayout(m.context);
        content.setBackgroundResource(R.drawable.mi_float_menu);
        TextView hideBall = new TextView(m.context);
        hideBall.setText(R.string.mi_float_hide_ball);
        hideBall.setTextColor(Color.WHITE);
        // The tap posts the guide task rather than running it inside the click.
        hideBall.setOnClickListener(v -> m.handler.post(new HideFloatGuideTask(m)));
        content.addView(hideBall);
        // Stored before the post, so FloatMenuShowTask and getPopupView see this content.
        m.menuContentView = content;
        m.handler.post(new FloatMenuShowTask(m, mFloatView, content));
    }

    public static View getMaskView(MiFloatManager m) {
        return m.maskView;
    }

    public static View getMenuView(MiFloatManager m) {
        return m.menuView;
    }

    public static void setMenuView(MiFloatManager m, View view) {
        m.menuView = view;
    }

    public static View getMenuContentView(MiFloatManager m) {
        return m.menuContentView;
    }

    public static void setMenuContentView(MiFloatManager m, View view) {
        m.menuContentView = view;
    }

    public static void setMenuShowing(MiFloatManager m, boolean showing) {
        m.menuShowing = showing;
    }

    public static void prepareFloatView(MiFloatManager m) {
        // Builds the ball only when none exists, so repeated calls keep one view and its
        // listeners.
        if (mFloatView == null) {
            mFloatView = new MiFloatView(m.context, m.floatListener, m.keyboardListener);
        }
    }

    /** Keeps the ball inside the window. */
    public static void refreshFloatView(MiFloatManager m) {
        // Until both screen sides are known, the clamp below could give a negative range.
        if (mFloatView == null || m.screenSize.width <= 0 || m.screenSize.height <= 0) {
            return;
        }
        // In a 1080-px window with a 144-px ball, x=1000 becomes 936 and x=-20 becomes 0; y is
        // clamped the same way against the height.
        int x = Math.max(0, Math.min(mFloatView.getViewX(), m.screenSize.width - mFloatView.getViewWidth()));
        int y = Math.max(0, Math.min(mFloatView.getViewY(), m.screenSize.height - mFloatView.getViewHeight()));
        mFloatView.setPosition(x, y);
    }

    public static void resetIdleState(MiFloatManager m) {
        // Cancels a pending half-hide, so the ball stays fully shown until the timer is scheduled
        // again.
        m.handler.removeMessages(MSG_AUTO_HIDE);
    }

    public static boolean canShowFloat(MiFloatManager m) {
        return m.floatParent != null && FloatCheckUtils.canShowFloat(m.context);
    }

    public static void showFloat(MiFloatManager m) {
        // The saved position is read now, when the call is made, and handed to the posted show
        // task.
        m.handler.post(new FloatWindowShowTask(m, FloatConfigUtils.getPosition(m.context)));
    }

    /** The ball is switched off: it leaves the window. */
    public static void onFloatDisabled(MiFloatManager m) {
        Logger.i(TAG, "float disabled");
        FloatViewUtils.removeFromParent(mFloatView);
        m.floatShown = false;
    }

    /** Takes the ball away and offers to bring it back on a shake. */
    public static void closeFloat(MiFloatManager m) {
        // The idle timer is cancelled before the ball leaves its parent.
        m.handler.removeMessages(MSG_AUTO_HIDE);
        FloatViewUtils.removeFromParent(mFloatView);
        m.floatShown = false;
        // When the dialog's choice calls back, ToastShower is posted on the handler.
        m.showShakeDialog(() -> m.handler.post(new ToastShower(m)));
    }

    public static boolean isFloatVisible(MiFloatManager m) {
        // The ball must both have a parent and be VISIBLE.
        return isFloatAttached(m) && mFloatView.getVisibility() == View.VISIBLE;
    }

    public static void setFloatShown(MiFloatManager m, boolean shown) {
        m.floatShown = shown;
    }

    public static void updateScreenInfo(MiFloatManager m, Context context) {
        // Uses the display height, not a measured layout, and reports it to both callbacks, as the
        // layout listener does.
        int height = ScreenUtils.getDisplayHeight(context);
        m.layoutListener.onSizeChange(height);
        m.layoutListener.onLayoutMeasured(height);
    }

    public static boolean isFloatAttached(MiFloatManager m) {
        // The parent becomes null once removeFromParent has run, so a removed ball counts as not
        // attached.
        return mFloatView != null && mFloatView.getParent() != null;
    }

    /** The ball should be shown but has lost its parent (the game set a new content view). */
    public static boolean needsRelayout(MiFloatManager m) {
        return m.floatShown && m.floatParent != null && !isFloatAttached(m);
    }

    /** Puts the ball back in its parent at its place and state (ReAddViewRunnable). */
    public static void relayout(MiFloatManager m) {
        // The bounds are captured before the re-add: a 144-px ball at (936, 400) is stored as left
        // 936, top 400, right 1080, bottom 544.
        m.position.left = mFloatView.getViewX();
        m.position.top = mFloatView.getViewY();
        m.position.right = m.position.left + mFloatView.getViewWidth();
        m.position.bottom = m.position.top + mFloatView.getViewHeight();
        // The status is kept as well, so a half-hidden ball can be put back half-hidden.
        m.state = mFloatView.status;
        m.handler.post(new ReAddViewRunnable(m));
    }

    public static void setSensorManager(MiFloatManager m, SensorManager sensorManager) {
        m.sensorManager = sensorManager;
    }

    public static SensorManager getSensorManager(MiFloatManager m) {
        return m.sensorManager;
    }

    public static SensorEventListener getSensorListener(MiFloatManager m) {
        return m.sensorListener;
    }
}
