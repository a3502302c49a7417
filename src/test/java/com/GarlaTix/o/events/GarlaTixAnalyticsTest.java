/*
 * Tests for the Analytics singleton. It creates plug-ins from class names and passes events, the
 * player level, init, ad reports and crash reports on to every loaded plug-in. Analytics lives for
 * the whole process, so setUp clears its private listener list and initialized flag through
 * reflection. setUp also clears RecordingPlugin's static log and ShadowLog, so each test starts
 * with no plug-ins and an uninitialized tracker. Plug-ins are added by calling the private
 * loadPlugin with RecordingPlugin's class name, and the checks compare the call strings that
 * plug-in recorded, in order.
 */
package com.GarlaTix.o.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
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

import app.cache.config.AdEventReporter;
import app.core.startup.PluginManager;
import app.crash.client.CrashClientImpl;
import gamekit.core.plugin.AnalyticsPlugin;
import host.game.GameActivity;
import sdk.protocol.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class GarlaTixAnalyticsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every test uses this same instance, so whatever one test leaves behind has to be reset in
     * setUp.
     */
    private final Analytics analytics = Analytics.getInstance();

    @Before
    public void setUp() throws Exception {
        listeners().clear();
        // If initialized stayed true from an earlier test, a later init would add no "init" call
        // and the ordering checks would fail.
        Field initialized = Analytics.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(analytics, false);
        RecordingPlugin.calls.clear();
        ShadowLog.clear();
    }

    @SuppressWarnings("unchecked")
    private List<AnalyticsPlugin> listeners() throws Exception {
        Field field = Analytics.class.getDeclaredField("listeners");
        field.setAccessible(true);
        return (List<AnalyticsPlugin>) field.get(analytics);
    }

    // The plug-in config's tag and key are hidden strings, so the test hands the class name to the loader itself.
    private void load(String className) throws Exception {
        // getDeclaredMethod plus setAccessible reach the private method; invoke wraps anything it
        // throws in InvocationTargetException, which would fail the test.
        Method method = Analytics.class.getDeclaredMethod("loadPlugin", String.class, Context.class);
        method.setAccessible(true);
        method.invoke(analytics, className, context);
    }

    @Test
    public void loadsOnlyClassesThatArePluginsAndCanBeCreated() throws Exception {
        // Null, an unknown class, a class that is not a plug-in and the interface itself must each
        // be skipped without throwing; only the concrete RecordingPlugin lands in the list.
        load(null);
        load("no.such.Plugin");
        load(String.class.getName());
        load(AnalyticsPlugin.class.getName());
        load(RecordingPlugin.class.getName());
        assertEquals(1, listeners().size());
        assertTrue(listeners().get(0) instanceof RecordingPlugin);
    }

    @Test
    public void theStartHandsThePluginsTheGameActivitysHooksAndStartsThemOnConsent() throws Exception {
        load(RecordingPlugin.class.getName());
        AppSettings.getInstance(context).setFlag();
        PluginManager.getInstance().init();
        // setup() drives onCreate and onResume after init, and pause() adds onPause, which gives
        // the four-call order checked below.
        Robolectric.buildActivity(GameActivity.class).setup().pause();
        // Events the start reports are dropped here, so the check covers only the lifecycle hooks,
        // whatever events happen to be sent.
        RecordingPlugin.calls.removeIf(call -> call.startsWith("event "));
        assertEquals(Arrays.asList("init", "onCreate", "onResume", "onPause"), RecordingPlugin.calls);
    }

    @Test
    public void anEventFromThePayChannelReachesThePluginsAndTheTracker() throws Exception {
        load(RecordingPlugin.class.getName());
        HashMap<String, String> params = new HashMap<>(Collections.singletonMap("order", "42"));
        // The map goes to the plug-in as given, and HashMap.toString prints it as {order=42}.
        analytics.event(context, "pay_success", params);
        assertEquals(Collections.singletonList("event pay_success {order=42}"), RecordingPlugin.calls);
        // The KeyBehavior log line carries the event name, "#1" and the same params.
        assertEquals("pay_success #1 {order=42}", ShadowLog.getLogsForTag("KeyBehavior").get(0).msg);
    }

    @Test
    public void aPlainEventCarriesThePlayerLevelTheGameLastSet() throws Exception {
        load(RecordingPlugin.class.getName());
        // The level reaches the plug-ins at once and is also kept for the plain event that
        // follows.
        analytics.setPlayerLevel(12);
        analytics.event(context, "boss");
        // every hidden map key is "", so the level is the one value left in the map
        assertEquals(Arrays.asList("setPlayerLevel 12", "event boss {=12}"), RecordingPlugin.calls);
    }

    @Test
    public void initStartsThePluginsOnceAndOpensTheAdAndCrashReportsToThem() throws Exception {
        load(RecordingPlugin.class.getName());
        analytics.init(context);
        // The second init must add no "init" call: exactly one is expected.
        analytics.init(context);
        assertEquals(1, Collections.frequency(RecordingPlugin.calls, "init"));

        RecordingPlugin.calls.clear();
        // One ad report becomes exactly one plug-in event whose map holds "banner" and a 0 as
        // values.
        AdEventReporter.reportIsHasAdEvent(context, "banner");
        assertEquals(1, RecordingPlugin.calls.size());
        String event = RecordingPlugin.calls.get(0);
        assertTrue(event, event.startsWith("event ") && event.contains("=banner") && event.contains("=0"));

        RecordingPlugin.calls.clear();
        // A crash log from the crash client reaches the plug-ins as a single crashUpload call.
        new CrashClientImpl().onLogGenerated(new File("crash.log"), "java");
        assertEquals(1, RecordingPlugin.calls.size());
        assertTrue(RecordingPlugin.calls.get(0).startsWith("crashUpload "));
    }
}
