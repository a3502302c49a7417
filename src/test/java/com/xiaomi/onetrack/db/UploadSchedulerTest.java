package com.xiaomi.onetrack.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.onetrack.crypto.AesCrypto;
import com.xiaomi.onetrack.data.AppContextHolder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadSchedulerTest {

    @Test
    public void uploadsWaitTheirTypesDelayAndNoneIsQueuedWhileARetryIsPending() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        UploadScheduler scheduler = new UploadScheduler(Looper.getMainLooper());

        scheduler.sendUploadMessage(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14_999));
        assertTrue("type 1 waits 15 s", scheduler.hasMessages(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(scheduler.hasMessages(1));

        scheduler.sendUploadMessage(2, false);
        scheduler.sendUploadMessage(2, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("an immediate upload replaces the waiting one", scheduler.hasMessages(2));

        scheduler.sendEmptyMessageDelayed(1000, 10_000);
        scheduler.sendUploadMessage(0, false);
        assertFalse("a pending retry holds new uploads back", scheduler.hasMessages(0));
        scheduler.removeCallbacksAndMessages(null);
    }

    @Test
    public void aPayloadThatFailsToDecryptOrEncryptGivesNullNotAnException() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        assertNull("a stored row that does not decrypt", EventStore.decrypt(new byte[16]));
        assertNull(AesCrypto.decryptBase64("AAAA", "wrong key"));
        assertNull(AesCrypto.decryptHex("00ff", "wrong key"));
        assertNull(AesCrypto.encryptBase64("event", "wrong key"));
    }
}
