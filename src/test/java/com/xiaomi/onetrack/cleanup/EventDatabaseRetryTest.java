package com.xiaomi.onetrack.cleanup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.data.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventDatabaseRetryTest {

    @Test
    public void aFailedUrlIsRetriedAfterOneSecondFifteenSecondsFifteenMinutesThenNeverAgain() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        EventDatabase db = EventDatabase.getInstance();
        long t = 1_000_000_000L;
        assertTrue(db.isRetryDue(t, t, 0));
        assertFalse(db.isRetryDue(t + 999, t, 1));
        assertTrue(db.isRetryDue(t + 1_000, t, 1));
        assertFalse(db.isRetryDue(t + 14_999, t, 2));
        assertTrue(db.isRetryDue(t + 15_000, t, 2));
        assertFalse(db.isRetryDue(t + 899_999, t, 3));
        assertTrue(db.isRetryDue(t + 900_000, t, 3));
        assertFalse("four tries are the most", db.isRetryDue(t + 86_400_000L, t, 4));
    }
}
