/*
 * Checks DeviceUtils' resource, manifest meta-data and division helpers, CacheCleaner's deletion
 * of cache, files and an extra path, and MainHandler's immediate and delayed posts on the main
 * thread.
 */
package app.cache.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.yh.wybnm.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndCacheTest {
    @Test
    public void deviceUtilsFindsResourcesAndManifestValues() {
        Context context = RuntimeEnvironment.getApplication();
        // Looking up a layout by type and name gives the same id as the generated R constant.
        assertEquals(R.layout.e7p, DeviceUtils.getResourceId(context, "layout", "e7p"));
        assertEquals("-1", DeviceUtils.getMetaDataString(context, "agreement_flag"));
        // A meta-data key that is missing gives an empty string, not null.
        assertEquals("", DeviceUtils.getMetaDataString(context, "no_such_entry"));
        // 1 divided by 3, kept to 2 decimal places, is 0.33; a delta of 0 demands an exact double
        // match.
        assertEquals(0.33, DeviceUtils.divide(1, 3, 2), 0);
    }

    @Test
    public void cacheCleanerDeletesTheCacheFilesAndGivenPaths() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cached = new File(context.getCacheDir(), "a/b.txt");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        File saved = new File(context.getFilesDir(), "c.txt");
        assertTrue(saved.createNewFile());
        // A directory beside the files directory, with a subdirectory d, passed as an extra path.
        File other = new File(context.getFilesDir().getParentFile(), "other");
        new File(other, "d").mkdirs();

        // clearAll removes the cache file, the saved file and the extra directory together with
        // its contents.
        CacheCleaner.clearAll(context, other.getPath());
        assertFalse(cached.exists());
        assertFalse(saved.exists());
        assertFalse(other.exists());
    }

    @Test
    public void mainHandlerRunsPostsOnTheMainThread() {
        List<Thread> ran = new ArrayList<>();
        MainHandler.post(() -> ran.add(Thread.currentThread()));
        MainHandler.postDelayed(() -> ran.add(Thread.currentThread()), 1000);
        // idle runs only tasks that are already due, so the delayed post waits.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ran.size());
        // Advancing the clock by one second runs the 1000 ms post.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(2, ran.size());
        assertEquals(Looper.getMainLooper().getThread(), ran.get(0));
    }
}
