/*
 * Checks that Analytics, once initialized with the application and with a GameActivity attached to
 * AdSdkManager, logs a tracked event under tag Umeng as "event name {params}". setUp clears the
 * shadow log, so only this test's lines are read.
 */
package app.analytics.util;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.adsdk.internal.bridge.AdSdkManager;
import host.game.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class UmengAnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowLog.clear();
    }

    private List<ShadowLog.LogItem> umeng() {
        return ShadowLog.getLogsForTag("Umeng");
    }

    @Test
    public void anEventWithParamsReachesUmeng() {
        Analytics.initAnalytics(app);
        // The activity is built but taken through no lifecycle step before being attached.
        AdSdkManager.getInstance().attach(Robolectric.buildActivity(GameActivity.class).get());
        // Casting 3 to Object makes the map's value type Object, so the copied HashMap matches the
        // parameter map type.
        Analytics.trackEventWithParams("level_up", new HashMap<>(Collections.singletonMap("level", (Object) 3)));
        String event = umeng().get(umeng().size() - 1).msg;
        // Passing the line as the assertion message shows the actual log text on failure.
        assertTrue(event, event.startsWith("event level_up {") && event.contains("level=3"));
    }
}
