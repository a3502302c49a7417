package app.cache.store;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import app.adsdk.internal.bridge.StatsReporter;
import host.game.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkLifecycleHelperTest {
    @Test
    public void theGameActivitysLifecycleDrivesTheHelperAndItsDeepLinksAreCollected() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .setData(Uri.parse("game://open?room=7&mode=duel"))
                .putExtra("from", "push")
                .putExtra("count", 3);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, link).setup();
        assertEquals(Lifecycle.State.RESUMED, game.get().getLifecycle().getCurrentState());
        assertEquals(4, StatsReporter.reportLevel);
        Map<String, String> params = ActiveFlagSource.getInstance().deeplinkParams;
        assertEquals("7", params.get("room"));
        assertEquals("duel", params.get("mode"));
        assertEquals("push", params.get("from"));
        assertEquals("3", params.get("count"));

        game.newIntent(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("gift", true));
        assertEquals("true", ActiveFlagSource.getInstance().deeplinkParams.get("gift"));
        game.pause().stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, game.get().getLifecycle().getCurrentState());
    }

    @Test
    public void aLinkWithoutExtrasStillHasItsQueryParametersCollected() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .setData(Uri.parse("game://open?stage=12"));
        Robolectric.buildActivity(GameActivity.class, link).setup();
        assertEquals("12", ActiveFlagSource.getInstance().deeplinkParams.get("stage"));
    }
}
