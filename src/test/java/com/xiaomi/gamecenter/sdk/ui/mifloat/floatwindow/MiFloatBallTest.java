/*
 * Exercises the floating ball that MiFloatManager puts over the game's activity. Robolectric
 * builds GameActivity, runs the main looper and feeds in touches, sensor events, rotations and
 * keyboard heights. Before each test the manager singleton is cleared and a position of (10, 100)
 * is saved, so the activity's setup shows a fresh ball there. After each test the singleton and
 * the static mFloatView are cleared again, because both outlive a single test. Work posted to the
 * main looper only runs when idle() drains it, so every action is followed by idle() before its
 * result is checked.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfigUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import host.game.GameActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MiFloatBallTest {
    /**
     * Kept so the rotation test can push a configuration change through the same activity.
     */
    private ActivityController<GameActivity> controller;
    private Activity activity;
    /**
     * The activity's content frame, which is the parent both the ball and its menu are added to.
     */
    private ViewGroup content;

    @Before
    public void startBall() throws Exception {
        // Clears any manager left in this process before GameActivity's start builds one.
        resetManager();
        MiFloatPosition saved = new MiFloatPosition();
        saved.setX(10);
        saved.setY(100);
        // Saved before the activity starts, so the ball's first placement reads it.
        FloatConfigUtils.savePosition(RuntimeEnvironment.getApplication(), saved);
        // The app's start shows the ball on the game's activity.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        content = activity.findViewById(android.R.id.content);
        // Runs the work the start posted before any test looks at the ball.
        idle();
    }

    @After
    public void resetManager() throws Exception {
        // The singleton field is private and static, so reflection is the only way to null it. The
        // next getInstance call then starts from no manager.
        Field instance = MiFloatManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // mFloatView is a separate static and would otherwise keep the previous test's ball.
        MiFloatManager.mFloatView = null;
    }

    private static void idle() {
        // Runs only what is due at the current looper time. Delayed messages, such as the idle
        // hide, need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MiFloatManager manager() {
        return MiFloatManager.getInstance();
    }

    private MiFloatView ball() {
        return MiFloatManager.mFloatView;
    }

    @Test
    public void startShowsBallAtSavedPlaceInGameActivity() {
        assertSame(content, ball().getParent());
        assertEquals(10f, ball().getX(), 0f);
        assertEquals(100f, ball().getY(), 0f);
        assertEquals(View.VISIBLE, ball().getVisibility());
        // The manager takes its height from the content frame, not from the display.
        assertEquals("the window the ball measures is its parent", content.getHeight(), manager().screenSize.height);
    }

    @Test
    public void tapOpensMenuBesideBallAndSecondTapClosesIt() {
        ball().performClick();
        idle();
        View menu = MiFloatManager.getPopupView(manager());
        assertNotNull(menu);
        assertSame(content, menu.getParent());
        assertSame(content, MiFloatManager.getMaskView(manager()).getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menu.getLayoutParams();
        // With the ball at x 10 on the left half, the menu's left margin equals the ball's width
        // and its top margin equals the ball's y of 100.
        assertEquals("ball on the left half: menu on its right", ball().getViewWidth(), params.leftMargin);
        assertEquals(100, params.topMargin);

        ball().performClick();
        idle();
        // The second tap removes both the menu and the mask and drops the manager's reference to
        // the menu.
        assertNull(menu.getParent());
        assertNull(MiFloatManager.getMaskView(manager()).getParent());
        assertNull(MiFloatManager.getPopupView(manager()));
    }

    @Test
    public void menuOfBallOnRightHalfOpensOnItsLeftAndStaysAboveBottom() {
        int width = manager().screenSize.width;
        int height = manager().screenSize.height;
        // Puts the ball in the bottom-right corner. The menu must sit left of it, at width − ball
        // width − menu width, and be pulled up so that its bottom meets the window's bottom.
        ball().setPosition(width - ball().getViewWidth(), height - ball().getViewHeight());
        MiFloatManager.showPopup(manager());
        idle();
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) MiFloatManager.getPopupView(manager()).getLayoutParams();
        assertEquals(width - ball().getViewWidth() - params.width, params.leftMargin);
        assertEquals(height - params.height, params.topMargin);
    }

    @Test
    public void idleBallHidesAtNearestEdgeAndTapBringsItBack() {
        // Advancing the looper clock by 3000 ms fires the delayed hide. Ball at x 10 is nearer the
        // left edge, so it slides to 0 in LEFT_HIDE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0f, ball().getX(), 0f);
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, ball().status);

        ball().performClick();
        idle();
        // The first tap on a hidden ball only brings it back to NORMAL.
        assertNull("a tap on the hidden ball opens no menu", MiFloatManager.getPopupView(manager()));
        assertEquals(MiFloatView.STATUS.NORMAL, ball().status);
    }

    @Test
    public void closingMenuFadesBallBackAndRestartsIdleTimer() {
        ball().performClick();
        idle();
        // Drops the pending message 1003 first, so the check below can only see a 1003 posted by
        // closing the menu.
        MiFloatManager.getHandler(manager()).removeMessages(1003);
        ball().performClick();
        idle();
        assertFalse(MiFloatView.isBusy(ball()));
        assertEquals(MiFloatView.STATUS.NORMAL, ball().status);
        assertTrue(MiFloatManager.getHandler(manager()).hasMessages(1003));
    }

    @Test
    public void ballDraggedDocksAtTheNearerEdgeInsideTheWindowAndItsMenuOpensBesideIt() {
        long t = SystemClock.uptimeMillis();
        // The touch lands 10 right of and 20 below the ball's corner at (10, 100). Moving it to
        // (200, 220) carries the ball to (190, 200), which is on the right half of this window.
        ball().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 120, 0));
        ball().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 220, 0));
        ball().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 220, 0));
        idle();
        // The finger moved well past a tap, so the release opens no menu.
        assertNull("a drag is no tap", MiFloatManager.getPopupView(manager()));
        int right = manager().screenSize.width - ball().getViewWidth();
        // The drop docks x at the right edge, width − ball width, while y keeps 200, and both
        // values are saved.
        assertEquals(right, ball().getViewX());
        MiFloatPosition saved = FloatConfigUtils.getPosition(activity);
        assertEquals(right, saved.getX());
        assertEquals(200, saved.getY());

        ball().performClick();
        idle();
        FrameLayout.LayoutParams menu =
                (FrameLayout.LayoutParams) MiFloatManager.getPopupView(manager()).getLayoutParams();
        // For a right-docked ball the menu lies wholly to its left.
        assertTrue("the menu ends where the ball starts", menu.leftMargin + menu.width <= ball().getViewX());
        ball().performClick();
        idle();

        // Touched near its bottom and taken to the window's top edge: the ball stays inside the window.
        t = SystemClock.uptimeMillis();
        // The touch is 40 below the ball's top at 200. Moving it to y 0 would put the top at −40,
        // so the ball is clamped to 0 and 0 is saved.
        ball().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right + 10, 240, 0));
        ball().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, right + 10, 0, 0));
        ball().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, right + 10, 0, 0));
        idle();
        assertEquals(0, ball().getViewY());
        assertEquals(0, FloatConfigUtils.getPosition(activity).getY());
        ball().performClick();
        idle();
        // The menu's top follows the clamped ball to 0.
        assertEquals(0, ((FrameLayout.LayoutParams) MiFloatManager.getPopupView(manager()).getLayoutParams()).topMargin);
    }

    @Test
    public void menuEntryStartsTheHideBallGuideWhichStopsAtItsHiddenLayoutName() {
        ball().performClick();
        idle();
        ArrayList<View> entries = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches the entry's text regardless of case.
        MiFloatManager.getPopupView(manager()).findViewsWithText(entries, "Hide the ball", View.FIND_VIEWS_WITH_TEXT);
        entries.get(0).performClick();
        try {
            idle();
            fail("the guide ran");
        } catch (Resources.NotFoundException hiddenLayoutName) {
            // HideFloatGuideTask inflates the layout named by a hidden string (id 0)
        }
    }

    @Test
    public void disabledBallIsNotShown() throws Exception {
        resetManager();
        // float_enabled false in mi_float_config makes start leave the ball unattached in
        // NOTHING_CAN_DO, and taps on it open nothing.
        activity.getSharedPreferences("mi_float_config", 0).edit().putBoolean("float_enabled", false).commit();
        MiFloatManager.start(activity);
        idle();
        assertNull(ball().getParent());
        assertEquals(MiFloatView.STATUS.NOTHING_CAN_DO, ball().status);
        ball().performClick();
        idle();
        assertNull(MiFloatManager.getPopupView(manager()));
    }

    @Test
    public void rotationKeepsTheGameActivityAndFitsItsBallInsideTheNewWindow() {
        // A y of 400 fits the portrait window but not the shorter landscape one, so after rotation
        // it is clamped to height − ball height.
        ball().setPosition(10, 400);
        RuntimeEnvironment.setQualifiers("+land");
        Configuration land = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        controller.configurationChange(land);
        RuntimeEnvironment.getApplication().onConfigurationChanged(land); // the system tells the app too
        idle();
        assertSame("the game's activity lives through the rotation", activity, controller.get());
        assertSame(content, ball().getParent());
        assertEquals(content.getWidth(), manager().screenSize.width);
        assertEquals(content.getHeight(), manager().screenSize.height);
        assertTrue(manager().screenSize.height < manager().screenSize.width);
        assertEquals(manager().screenSize.height - ball().getViewHeight(), ball().getViewY());
    }

    @Test
    public void ballLostByNewContentViewIsPutBackOnConfigurationChange() {
        ball().setPosition(30, 60);
        // Replacing the content view empties the same content frame, which takes the ball out of
        // the view tree.
        activity.setContentView(new LinearLayout(activity));
        assertNull(ball().getParent());
        RuntimeEnvironment.getApplication().onConfigurationChanged(
                RuntimeEnvironment.getApplication().getResources().getConfiguration());
        idle();
        // The configuration change re-adds the ball at its last position, laid out at its own
        // size.
        assertSame(content, ball().getParent());
        assertEquals(ball().getViewWidth(), ball().getLayoutParams().width);
        assertEquals(ball().getViewHeight(), ball().getLayoutParams().height);
        assertEquals(30f, ball().getX(), 0f);
        assertEquals(60f, ball().getY(), 0f);
    }

    @Test
    public void layoutMeasuredBeforeTheBallHasAParentTakesTheScreenWidth() throws Exception {
        resetManager();
        // With mFloatView cleared the ball has no parent, so the handler takes the screen width
        // instead of the measured 500.
        new FloatConfigChangeHandler(manager(), activity).onLayoutMeasured(500);
        assertEquals(ScreenUtils.getScreenWidth(activity), manager().screenSize.width);
    }

    @Test
    public void keyboardLiftsCoveredBallAndHidingItPutsBallBack() {
        // A keyboard 200 high covers a ball at y 300, so the ball is lifted until its bottom meets
        // the keyboard. Hiding the keyboard returns the ball to 300.
        ball().setPosition(10, 300);
        FloatKeyboardListener keyboard = new FloatKeyboardListener(ball());
        keyboard.onKeyboardShow(200);
        assertEquals(manager().screenSize.height - 200 - ball().getViewHeight(), ball().getViewY());
        keyboard.onKeyboardHide(200);
        assertEquals(300, ball().getViewY());
    }

    @Test
    public void closedBallOffersShakeChoiceShowsToastAndComesBackOnShake() {
        // With true, closing the ball removes it and shows a dialog whose two choices sit in the
        // first child of its content.
        new FloatMenuHideTask(manager(), true).run();
        assertNull(ball().getParent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup buttons = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup box = (ViewGroup) buttons.getChildAt(0);

        // The second choice closes the dialog and shows a toast. An accelerometer x of 30 then
        // brings the ball back.
        box.getChildAt(1).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNotNull(ShadowToast.getLatestToast());

        MiFloatManager.getSensorListener(manager()).onSensorChanged(
                SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{30f, 0f, 9.8f}).build());
        idle();
        assertSame(content, ball().getParent());
    }

    @Test
    public void shakeChoicesSetAndClearTheShakeSetting() {
        new FloatMenuHideTask(manager(), true).run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup box = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The first choice closes the dialog and sets the shake setting.
        box.getChildAt(0).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The settings file, key and sensor service are hidden names (all "" here).
        assertTrue(activity.getSharedPreferences("", 0).getBoolean("", false));
        // The second choice clears the same setting, so even a default of true reads false.
        box.getChildAt(1).performClick();
        assertFalse(activity.getSharedPreferences("", 0).getBoolean("", true));
    }

    @Test
    public void gentleMovementDoesNotBringClosedBallBack() {
        new FloatMenuHideTask(manager(), true).run();
        // An x of 1 is too small to bring the ball back.
        MiFloatManager.getSensorListener(manager()).onSensorChanged(
                SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{1f, 0f, 9.8f}).build());
        idle();
        assertNull(ball().getParent());
    }
}
