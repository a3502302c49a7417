package app.download.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import app.account.net.UpdateManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private String url;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(206, 4);
            exchange.getResponseBody().write("data".getBytes());
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** The update prompt's "Update now" enqueues the worker on WorkManager, which runs it: the hidden input keys stop it. */
    @Test
    public void updateNowRunsTheWorkerThroughWorkManager() throws Exception {
        // WorkManager for tests, as its test library sets it up: a test database, every task run at once
        SerialExecutor serial = new SerialExecutor(Runnable::run);
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(Runnable::run).build(), new TaskExecutor() {
                    public void postToMainThread(Runnable r) { r.run(); }
                    public Executor getMainThreadExecutor() { return Runnable::run; }
                    public void executeOnBackgroundThread(Runnable r) { r.run(); }
                    public SerialExecutor getBackgroundExecutor() { return serial; }
                }, true));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager.showUpdatePrompt(new UpdateManager(), activity, "new version", url, 0);
        Dialog prompt = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        prompt.getWindow().getDecorView().findViewsWithText(found, "Update now", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        WorkManagerImpl workManager = (WorkManagerImpl) WorkManager.getInstance(activity);
        List<WorkInfo> infos = workManager.getWorkInfosByTag(DownloadWorker.class.getName()).get();
        assertEquals(1, infos.size());
        workManager.startWork(infos.get(0).getId().toString()); // as the test library's scheduler does
        infos = workManager.getWorkInfosByTag(DownloadWorker.class.getName()).get();
        // Every key decodes to "": the target path overwrites the URL, and OkHttp refuses a path as URL (line 140)
        assertEquals(WorkInfo.State.FAILED, infos.get(0).getState());
        assertEquals(0, requests.get());
    }

    /** With the URL in hand, the hidden header name (an empty name, which OkHttp refuses) stops the request (line 141). */
    @Test
    public void theHiddenRangeHeaderNameStopsTheRequest() throws Exception {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(),
                new Data.Builder().putString(app.common.strings.codec.decoder.StringDecoder2.decode(new byte[]{}, 64), url).build(), Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, (TaskExecutor) null,
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        DownloadWorker worker = new DownloadWorker(RuntimeEnvironment.getApplication(), params);
        try {
            worker.startWork().get();
            throw new AssertionError("the work succeeded");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
            assertEquals("name is empty", e.getCause().getMessage());
        }
        assertEquals(0, requests.get());
    }
}
