package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.page.PageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.game.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {
    @Test
    public void pagesOpenOnlyFromAnActivity() {
        ActivityLauncher.getDefault().launchWithExtras(RuntimeEnvironment.getApplication(), "http://127.0.0.1/p", "c=1", "Page");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Activity game = Robolectric.buildActivity(GameActivity.class).get();
        ActivityLauncher.getDefault().launchWithExtras(game, "http://127.0.0.1/p", "c=1", "Page");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), intent.getComponent().getClassName());
        // the three extras' keys are hidden (""): the last one put, the name, is what the page reads as its url
        assertEquals("Page", intent.getStringExtra(""));
    }

    @Test
    public void shareInfoCrossesAParcelWhole() {
        ShareInfo share = new ShareInfo();
        share.path = "http://127.0.0.1/s";
        share.title = "T";
        share.count = 5;
        share.versionCode = 9;
        android.os.Parcel parcel = android.os.Parcel.obtain();
        share.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ShareInfo back = ShareInfo.CREATOR.createFromParcel(parcel);
        assertEquals("http://127.0.0.1/s", back.path);
        assertEquals("T", back.title);
        assertEquals(5, back.count);
        assertEquals(9, back.versionCode);
        assertEquals(share.minVersion, back.minVersion);
    }
}
