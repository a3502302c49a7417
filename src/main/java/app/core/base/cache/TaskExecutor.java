/*
 * One process-wide Executor backed by a cached pool: threads are created on demand, reused while
 * idle, and marked daemon so they never keep the process alive.
 */
package app.core.base.cache;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's background executor. */
public final class TaskExecutor implements Executor {
    private static final TaskExecutor instance = new TaskExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "sdk-task");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    /**
     * Returns the same singleton, typed as a plain Executor.
     */
    public static Executor getExecutor() {
        return instance;
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
