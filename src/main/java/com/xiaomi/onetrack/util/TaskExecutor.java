/*
 * All tasks go to one shared cached thread pool, which reuses idle threads and starts new ones
 * without limit, so tasks can run at the same time and in no set order.
 */
package com.xiaomi.onetrack.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The pipeline's background executor. */
public final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
