/*
 * An immutable event describing one download task's state. Each public constructor fills only the
 * fields its state uses and passes zero or null for the rest through the private constructor, so
 * readers must pick fields by state.
 */
package app.download.worker;

/** A download's state, posted on EventBus by {@link DownloadWorker}: 0 start, 1 progress, 2 done, 3 fail. */
public class ProgressEvent {
    public final long taskId;
    public final int state;
    /** Start and progress: the percent; fail: the worker passes the task id here. */
    public final int progress;
    /** Progress: the bytes in the file so far; start: the worker passes a percent here. */
    public final long length;
    /** Fail: the error's message. */
    public final String message;
    /** Done: the downloaded file's path. */
    public final String path;

    /**
     * For the fail state: length is 0 and path null.
     */
    public ProgressEvent(long taskId, int state, int progress, String message) {
        this(taskId, state, progress, 0L, message, null);
    }

    /**
     * For the start and progress states: message and path are null.
     */
    public ProgressEvent(long taskId, int state, int progress, long length) {
        this(taskId, state, progress, length, null, null);
    }

    /**
     * For the done state: progress is fixed at 100, length at 0 and message at null.
     */
    public ProgressEvent(long taskId, int state, String path) {
        this(taskId, state, 100, 0L, null, path);
    }

    private ProgressEvent(long taskId, int state, int progress, long length, String message, String path) {
        this.taskId = taskId;
        this.state = state;
        this.progress = progress;
        this.length = length;
        this.message = message;
        this.path = path;
    }
}
