/*
 * Starts the app's tracking pieces the way the app's start does, and checks that uploads are
 * scheduled both at start and after the event store's broadcast. The test sets the AppSettings
 * flag, runs PluginManager.init, and keeps the upload handler busy with a runnable waiting on a
 * latch, so queued messages stay visible to hasMessages. drainTaskDispatcher waits until a marker
 * posted to TaskDispatcher has run.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.onetrack.data.AppContextHolder;
import com.xiaomi.onetrack.db.EventStoreReceiver;
import com.xiaomi.onetrack.db.TaskDispatcher;
import com.xiaomi.onetrack.upload.UploadScheduler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.core.startup.PluginManager;
import sdk.protocol.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class OneTrackStartTest {

    @Test
    public void theAppsStartArmsTheQueuesAndTheStoresBroadcastReArmsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setFlag();
        PluginManager.getInstance().init();
        assertEquals(app, AppContextHolder.getContext());
        UploadScheduler.UploadHandler urlQueue = UploadScheduler.getHandler(UploadScheduler.getInstance());
        CountDownLatch hold = new CountDownLatch(1);
        // While the handler's thread runs this, it waits up to ten seconds for hold. Messages
        // queued behind it are not handled, so hasMessages can still see them.
        Runnable holdQueue = () -> {
            try {
                hold.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        };
        urlQueue.post(holdQueue);
        assertTrue("the start arms the URL queue's upload", urlQueue.hasMessages(0));

        // the statistics hand a page view to the event store without failing the caller
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName("page").curpageEventName("show").curpageEventId("1").build());
        // Waits for the dispatcher before the receiver is looked up, so the tracking call has been
        // processed first.
        drainTaskDispatcher();

        // a broadcast of an action the event store registered schedules uploads again
        BroadcastReceiver storeReceiver = null;
        IntentFilter filter = null;
        // Searches the application's registered receivers for the event store's receiver and keeps
        // its filter. If there are several, the last match wins.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver() instanceof EventStoreReceiver) {
                storeReceiver = w.getBroadcastReceiver();
                filter = w.getIntentFilter();
            }
        }
        assertNotNull("the start registers the event store's receiver", storeReceiver);
        // Clears every queued message, including the one from the start, and blocks the queue
        // again. Only a message the broadcast causes can then be seen.
        urlQueue.cancelAll();
        urlQueue.post(holdQueue);
        // Sends the first action of the filter the receiver was registered with.
        storeReceiver.onReceive(app, new Intent(filter.getAction(0)));
        drainTaskDispatcher();
        assertTrue(urlQueue.hasMessages(0));
        // Releases the blocked handler thread so it is not left waiting after the test.
        hold.countDown();
    }

    private static void drainTaskDispatcher() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Returns once the marker task has run, and fails if that takes more than ten seconds.
        TaskDispatcher.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
