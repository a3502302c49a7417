package app.core.config.remote.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.cache.config.Prefs;
import app.core.base.common.ads.RemoteConfigHolder;
import app.core.base.common.ads.callback.RemoteCallback;
import app.core.base.common.ads.callback.state.RequestCallback;
import app.core.base.common.ads.listener.RemoteListener;

@RunWith(RobolectricTestRunner.class)
public class RemoteGateTest {
    private final List<Object> asked = new ArrayList<>();

    @Before
    public void setUp() {
        Prefs.clear();
    }

    @After
    public void tearDown() {
        RemoteConfigHolder.requester = null;
        RemoteConfigHolder.listener = null;
    }

    @Test
    public void whileTheFlagIsOffTheGatesAskTheRemoteConfigAndAnAnswerStartsTheModule() {
        // no requester handed in: the gate waits instead of failing
        AdRemoteManager.getInstance().run();

        RemoteConfigHolder.requester = asked::add;
        AdRemoteManager.getInstance().run();
        RemoteConfigHolder.listener = new RemoteListener() {
            @Override
            public void register(RemoteCallback callback) {
                asked.add(callback);
            }

            @Override
            public void check() {
                asked.add("check");
            }
        };
        RemoteConfig.getInstance().run();
        assertEquals(3, asked.size());
        assertEquals("check", asked.get(2));

        ((RequestCallback) asked.get(0)).onResult(true);
        assertTrue(AppContext.getInstance().isStarted());
    }

    @Test
    public void theRemoteListenersAnswerStartsTheModuleToo() {
        RemoteConfigHolder.listener = new RemoteListener() {
            @Override
            public void register(RemoteCallback callback) {
                asked.add(callback);
            }

            @Override
            public void check() {
                ((RemoteCallback) asked.get(0)).onResult(true);
            }
        };
        RemoteConfig.getInstance().run();
        assertTrue(AppContext.getInstance().isStarted());
    }
}
