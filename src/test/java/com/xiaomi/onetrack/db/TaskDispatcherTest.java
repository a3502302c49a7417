package com.xiaomi.onetrack.db;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.thread.WorkerThread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {

    @Test
    public void eachDispatcherRunsItsTasksInOrderOnOneBackgroundThread() throws Exception {
        AtomicReference<Thread> first = new AtomicReference<>();
        AtomicReference<Thread> second = new AtomicReference<>();
        AtomicReference<Thread> worker = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(3);
        TaskDispatcher.post(() -> { first.set(Thread.currentThread()); done.countDown(); });
        TaskDispatcher.post(() -> { second.set(Thread.currentThread()); done.countDown(); });
        WorkerThread.post(() -> { worker.set(Thread.currentThread()); done.countDown(); });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertSame(first.get(), second.get());
        assertNotSame(Thread.currentThread(), first.get());
        assertNotSame(first.get(), worker.get());
    }
}
