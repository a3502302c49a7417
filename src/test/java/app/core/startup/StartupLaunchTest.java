package app.core.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.fennenex.ProtocolDialogActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.cache.config.LaunchTracker;
import host.game.GameActivity;
import sdk.protocol.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class StartupLaunchTest {

    static class RecordingPlugin implements PluginManager.Plugin {
        final List<String> calls = new ArrayList<>();

        @Override
        public void init() {
            calls.add("init");
        }

        @Override
        public void activityOnCreate(Activity activity) {
            calls.add("create " + activity.getClass().getSimpleName());
        }

        @Override
        public void activityOnResume(Activity activity) {
            calls.add("resume " + activity.getClass().getSimpleName());
        }

        @Override
        public void activityOnPause(Activity activity) {
            calls.add("pause " + activity.getClass().getSimpleName());
        }
    }

    @Test
    public void launchOpensTheStoreAndAsksForConsentWhileNoneIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SdkApplication);
        assertEquals(app, PluginManager.getInstance().getApplication());
        assertTrue(MMKV.getRootDir() != null);
        assertTrue(LaunchTracker.getInstance().getLaunchCount() >= 1);
        AppSettings.getInstance(app).clearFlag();

        RecordingPlugin plugin = new RecordingPlugin();
        PluginManager.getInstance().register(plugin);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();

        Intent next = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(ProtocolDialogActivity.class.getName(), next.getComponent().getClassName());
        game.pause();
        assertEquals(List.of("create GameActivity", "resume GameActivity", "pause GameActivity"), plugin.calls);

        // the plug-ins start once the user agrees
        AppSettings.getInstance(app).setFlag();
        AppSettings.getInstance(app).callback.onAgree();
        assertTrue(plugin.calls.contains("init"));
    }

    @Test
    public void storedConsentGoesStraightOnAndStartsThePlugins() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setFlag();
        RecordingPlugin plugin = new RecordingPlugin();
        PluginManager.getInstance().register(plugin);
        PluginManager.getInstance().init();
        assertEquals(List.of("init"), plugin.calls);

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(game.isFinishing());
    }

    @Test
    public void refusingConsentClosesTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).clearFlag();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        AppSettings.getInstance(app).callback.onClose();
        assertTrue(game.isFinishing());
    }
}
