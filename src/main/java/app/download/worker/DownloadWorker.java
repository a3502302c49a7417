/*
 * Downloads a URL into a local file as a WorkManager worker and resumes from whatever bytes that
 * file already holds. startWork wraps resolveWork in a future. resolveWork reads the job's input
 * data and calls download with a callback that completes that future. download opens any partial
 * file and sends an asynchronous OkHttp request whose header carries the byte count already on
 * disk. It then streams the body into the file at that offset, posting ProgressEvents on EventBus
 * and updating notifications along the way. The fields call, file, downloadedLength and progress
 * are shared between download, its response callback and onStopped, which cancels the in-flight
 * call.
 */
package app.download.worker;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import app.common.strings.codec.decoder.StringDecoder;
import app.common.strings.codec.decoder.StringDecoder2;
import app.core.base.cache.NotificationHelper;
import app.cache.config.FileOpenerHelper;
import app.cache.config.FileUtils;
import app.cache.config.Logger2;

public class DownloadWorker extends ListenableWorker {
    public OkHttpClient client;
    /**
     * Stored so that onStopped can cancel the request from another thread.
     */
    public Call call;
    /**
     * Opened in download when a partial file exists, otherwise lazily in onResponse, and closed in
     * the response handler's finally block.
     */
    public RandomAccessFile file;
    /**
     * Bytes already on disk before the request. It is sent in the request header, used as the seek
     * offset and added to contentLength to get the full size.
     */
    public long downloadedLength;
    /**
     * Highest percentage reported so far, so notifications and events fire only when the
     * whole-number percentage increases.
     */
    public int progress;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private Object resolveWork(CallbackToFutureAdapter.Completer<Result> completer) {
        // Bridges the download outcome to the future. onResponse is reached only after the body
        // has been fully written, not as soon as headers arrive.
        var callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                completer.setException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                completer.set(Result.success());
            }
        };

        var inputData = getInputData();
        var url = inputData.getString(StringDecoder2.decode(new byte[]{}, 64));
        var targetPath = inputData.getString(StringDecoder2.decode(new byte[]{}, 85));

        var notify = inputData.getBoolean(StringDecoder.decode(new byte[]{}, 232), false);
        var title = inputData.getString(StringDecoder2.decode(new byte[]{}, 60));
        var fileName = inputData.getString(StringDecoder2.decode(new byte[]{}, 134));
        // When keys are absent, notificationId and groupId default to 1, taskId to -1, notify to
        // false and openOnComplete to true.
        var notificationId = inputData.getInt(StringDecoder2.decode(new byte[]{}, 144), 1);
        var groupId = inputData.getInt(StringDecoder2.decode(new byte[]{}, 153), 1);
        var taskId = inputData.getLong(StringDecoder2.decode(new byte[]{}, 124), -1L);
        var openOnComplete = inputData.getBoolean(StringDecoder.decode(new byte[]{}, 12), true);

        download(
                url,
                targetPath,
                taskId,
                fileName,
                title,
                notify,
                openOnComplete,
                notificationId,
                groupId,
                callback
        );
        // The resolver's return value only labels the future for debugging; completion comes from
        // the completer.
        return callback;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();
        Logger2.log(StringDecoder2.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 148));
        // Cancelling makes a pending enqueue or an in-progress body read fail with an IOException,
        // which takes the failure paths in download and completes the future exceptionally.
        if (call != null) {
            call.cancel();
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(this::resolveWork);
    }

    /**
     * Posts on the process-wide default bus; subscribers receive status 0 at start, 1 for
     * progress, 2 on completion and 3 on every failure path.
     */
    public void postEvent(ProgressEvent r){
        EventBus.getDefault().post(r);
    }

    public void download(
            String url,
            String targetPath,
            long taskId,
            String fileName,
            String title,
            boolean notify,
            boolean openOnComplete,
            int notificationId,
            int groupId,
            Callback callback
    ) {
        var targetFile = new File(targetPath + StringDecoder.decode(new byte[]{}, 27));
        String format = StringDecoder2.decode(new byte[]{}, 161) + targetFile.getPath();
        Logger2.log(StringDecoder.decode(new byte[]{}, 76), format);
        // A directory at that path is treated like a missing file, so the download restarts from
        // zero.
        if (targetFile.exists() && !targetFile.isDirectory()) {
            try {
                this.file = new RandomAccessFile(targetFile, StringDecoder2.decode(new byte[]{}, 129));
                this.downloadedLength = this.file.length();
            } catch (FileNotFoundException e) {
                // Failing here reports with a null Call and returns before any request is built.
                callback.onFailure(null, e);
                return;
            } catch (IOException e) {
                callback.onFailure(null, e);
                return;
            }
        } else {
            this.downloadedLength = 0L;
        }
        String format2 = StringDecoder.decode(new byte[]{}, 84) + this.downloadedLength;
        Logger2.debug(StringDecoder.decode(new byte[]{}, 139), format2);
        this.client = new OkHttpClient();
        // The header value embeds downloadedLength, so the server can send only the bytes after
        // those already stored.
        String format3 =
                StringDecoder2.decode(new byte[]{}, 50)
                        + this.downloadedLength + StringDecoder2.decode(new byte[]{}, 34);
        var request = new Request.Builder()
                .url(url)
                .header(StringDecoder.decode(new byte[]{}, 177), format3)
                .build();
        // Assigned before enqueue so that a stop arriving right after scheduling can still cancel
        // it.
        Call newCall = this.client.newCall(request);
        this.call = newCall;
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postEvent(new ProgressEvent(taskId, 3,
                        (int) taskId, e.getMessage()));
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int code = response.code();
                String format = StringDecoder.decode(new byte[]{}, 239) + code;
                Logger2.log(StringDecoder2.decode(new byte[]{}, 39), format);
                if (code == 200) {
                    downloadedLength = 0L; // the server sent the whole file: it is written from its start
                }
                // 206 is HTTP Partial Content and 200 a full body; any other status goes to the
                // else branch below.
                if (code == 206 || code == 200) {
                    String format2;
                    try {
                        // For a 206 response this is the remaining byte count, not the file size,
                        // which is why downloadedLength is added to it.
                        long total = response.body().contentLength();
                        String format3 = StringDecoder.decode(new byte[]{}, 35) + total;
                        Logger2.log(StringDecoder.decode(new byte[]{}, 101), format3);
                        notifyDownload(notify, fileName, title, notificationId, groupId, url);
                        // Example: with 500 bytes on disk and contentLength 1500, the start event
                        // carries 500 / 2000 = 25 percent.
                        postEvent(new ProgressEvent(taskId, 0,0,
                                (int) (1.0f * downloadedLength / (total + downloadedLength) * 100.0f)));
                        is = response.body().byteStream();
                        if (file == null) {
                            file = new RandomAccessFile(targetFile, StringDecoder2.decode(new byte[]{}, 129));
                        }
                        long downloaded = downloadedLength;
                        // total now means the full file size, so percentages count the bytes
                        // already on disk.
                        total += downloaded;
                        // Continue writing after the bytes already on disk
                        file.seek(downloaded);
                        while (true) {
                            int read = is.read(buf);
                            if (read != -1) {
                                downloaded += read;
                                file.write(buf, 0, read);
                                // Continuing the example, after 100 more bytes 600 / 2000 gives
                                // 30, which is above progress and triggers one notification update
                                // and one status 1 event.
                                int curProgress = (int) (1.0f * downloaded / total * 100.0f);
                                if (curProgress > progress) {
                                    progress = curProgress;
                                    long filePointer = file.getFilePointer();
                                    String format4 = StringDecoder2.decode(new byte[]{}, 203) + curProgress;
                                    Logger2.log(StringDecoder2.decode(new byte[]{}, 109), format4);
                                    format2 = StringDecoder.decode(new byte[]{}, 35) + filePointer;
                                    Logger2.log(StringDecoder.decode(new byte[]{}, 253), format2);
                                    updateProgress(curProgress, url, notify);

                                    postEvent(new ProgressEvent(taskId, 1,curProgress, filePointer));
                                }
                            } else {
                                // Completion handling, the status 2 event and then the success
                                // callback run in that order, so the file is recorded before the
                                // worker finishes.
                                onComplete(targetFile.getPath(), url, notify, openOnComplete);
                                postEvent(new ProgressEvent(taskId, 2,targetFile.getPath()));
                                callback.onResponse(call, response);
                                return;
                            }
                        }
                    } catch (IOException e) {
                        // Write or read errors, including those caused by cancellation, post
                        // status 3 and fail the future.
                        postEvent(new ProgressEvent(taskId, 3,(int) taskId, e.getMessage()));
                        callback.onFailure(call, e);
                    } finally {
                        // Runs after both success and failure, releasing the stream and file
                        // handle.
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (file != null) {
                                file.close();
                            }
                        } catch (IOException ex) {
                        }
                    }
                } else {
                    // Unexpected statuses close the body and fail with the response's status
                    // message.
                    ResponseBody body = response.body();
                    if (body != null) {
                        Logger2.log(StringDecoder.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 43) + body.toString());
                        body.close();
                    }
                    IOException ioe = new IOException(response.message());
                    postEvent(new ProgressEvent(taskId, 3,
                            (int) taskId, ioe.getMessage()));
                    callback.onFailure(call, ioe);
                }
            }
        });
    }

    /**
     * Called only after the last chunk is written. The completion notification and the opener
     * depend on their flags, while the record is always written.
     */
    public final void onComplete(String path, String url, boolean notify, boolean openOnComplete) {
        File targetFile = new File(path);

        if (notify) {
            NotificationHelper.getInstance(getApplicationContext()).showCompleted(targetFile, url);
        }
        FileUtils.record(StringDecoder.decode(new byte[]{}, 147), url, path);
        if (openOnComplete) {
            FileOpenerHelper.open(getApplicationContext(), targetFile);
        }
    }

    /**
     * Forwards each increased percentage to the download's notification only when notifications
     * were requested.
     */
    public final void updateProgress(int progress, String url, boolean notify) {
        if (notify) {
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(progress, url);
        }
    }

    /**
     * Shows the initial download notification once per response, before any bytes are read.
     */
    public final void notifyDownload(
            boolean notify,
            String fileName,
            String title,
            int notificationId,
            int groupId,
            String url
    ) {
        if (notify) {
            NotificationHelper.getInstance(getApplicationContext()).showDownload(fileName, title, url, notificationId, groupId);
        }
    }

}
