/*
 * Tests the social manager singleton by loading agent classes by name through its private
 * loadAgent, then driving login, share and user-info calls and checking what reaches the caller
 * and the game. Results sent to the game are observed as log lines under the NativeBridge tag,
 * which gameResults collects in order. setUp empties the singleton's private agent list, the
 * static call record and the log, since all of them outlive a single test.
 */
package com.oo.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sdk.social.agent.SocialAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import host.game.GameActivity;
import sdk.platform.social.SocialResult;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {
    /** An agent as the social config would name one (type 2), on the sign-in stand-in. */
    public static class TestAgent extends SocialAgent {
        /**
         * Static so that calls on agent instances the manager creates by reflection are visible to
         * the test; setUp clears it.
         */
        static final List<String> calls = new ArrayList<>();

        @Override
        public int getType() {
            // Type 2 is the key the tests pass to isInited, login and the other per-type calls.
            return 2;
        }

        @Override
        public void onCreate(Activity activity) {
            calls.add("onCreate");
        }

        @Override
        public void onPause(Activity activity) {
            calls.add("onPause");
        }
    }

    private SocialManager manager;

    @Before
    public void setUp() throws Exception {
        manager = SocialManager.getInstance();
        // agents is private; reflection clears it so agents loaded by an earlier test are not
        // counted here.
        Field agents = SocialManager.class.getDeclaredField("agents");
        agents.setAccessible(true);
        ((List<?>) agents.get(manager)).clear();
        TestAgent.calls.clear();
        ShadowLog.clear();
    }

    // The config that names the agents is behind hidden strings, so the test hands the class name to the loader.
    private void load(String className) throws Exception {
        // loadAgent is private, so it is reached by reflection; anything it throws arrives wrapped
        // in InvocationTargetException.
        Method method = SocialManager.class.getDeclaredMethod("loadAgent", String.class);
        method.setAccessible(true);
        method.invoke(manager, className);
    }

    private static List<String> gameResults() {
        List<String> results = new ArrayList<>();
        // Each message under this tag is one result handed to the game, in the order it was
        // logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeBridge")) {
            results.add(item.msg);
        }
        return results;
    }

    @Test
    public void loadsAgentsThatItCanCreateAndTheStartHandsThemTheGameActivitysHooks() throws Exception {
        // A missing class and a class that is not an agent (String) are both expected to be
        // skipped without throwing, leaving only TestAgent loaded.
        load("no.such.Agent");
        load(String.class.getName());
        load(TestAgent.class.getName());
        assertTrue(manager.isInited(2));

        // Setting up and then pausing the game activity is expected to forward onCreate and then
        // onPause to every loaded agent.
        Robolectric.buildActivity(GameActivity.class).setup().pause();
        assertEquals(List.of("onCreate", "onPause"), TestAgent.calls);
    }

    @Test
    public void loginHandsNotLoggedInToTheCallerOrToTheGame() throws Exception {
        load(TestAgent.class.getName());
        List<SocialResult> results = new ArrayList<>();
        manager.login(2, results::add);
        // Type 7 has no agent, so its callback receives null; type 2 hands back a not-logged-in
        // result with code -1.
        manager.login(7, results::add);
        // These overloads take no callback, so their results go to the game instead, giving the
        // two identical log lines asserted below.
        manager.login(2);
        manager.login(2, 1);
        // Callbacks and game messages are posted to the main looper, so nothing is recorded until
        // it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, results.size());
        assertEquals("-1", results.get(0).fillData(new HashMap<>()).get("code"));
        assertNull(results.get(1));
        assertEquals(List.of("social result {code=-1}", "social result {code=-1}"), gameResults());
        assertFalse(manager.isLogined(2));
        assertEquals("-1", manager.getLoginResult(2).get("code"));
        // With no agent for type 7, no login result is stored either.
        assertNull(manager.getLoginResult(7));
    }

    @Test
    public void shareAndUserInfoHandBackWhatTheyAreGiven() throws Exception {
        load(TestAgent.class.getName());
        HashMap<String, String> share = new HashMap<>();
        share.put("", "2"); // the agent-type key is a hidden string, so it reads ""
        share.put("title", "hi");
        manager.share(share);
        // Expected to hand the game a code -1 result, like the logins above.
        manager.updateUserInfo(2, 64);
        shadowOf(Looper.getMainLooper()).idle();
        // The share map comes back to the game unchanged, its entries printed in HashMap order.
        assertEquals(List.of("social result {=2, title=hi}", "social result {code=-1}"), gameResults());

        HashMap<String, String> info = new HashMap<>();
        info.put("nick", "ann");
        manager.setUserInfo(2, info);
        // setUserInfo and getUserInfo round-trip the same map for a given type.
        assertEquals("ann", manager.getUserInfo(2).get("nick"));
    }
}
