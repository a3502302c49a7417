package app.download.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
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
import java.util.concurrent.atomic.AtomicInteger;

import app.account.net.UpdateManager;
import host.game.GameActivity;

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

    /** In the launched app, "Update now" enqueues the worker on the app's own WorkManager, which runs it: the hidden
     * input keys stop it. */
    @Test
    public void updateNowRunsTheWorkerThroughWorkManager() throws Exception {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        UpdateManager.showUpdatePrompt(new UpdateManager(), activity, "new version", url, 0);
        Dialog prompt = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        prompt.getWindow().getDecorView().findViewsWithText(found, "Update now", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();

        WorkManager workManager = WorkManager.getInstance(activity);
        List<WorkInfo> infos = Collections.emptyList();
        for (int i = 0; i < 200 && (infos.isEmpty() || !infos.get(0).getState().isFinished()); i++) {
            shadowOf(Looper.getMainLooper()).idle(); // the worker starts on the main thread
            Thread.sleep(50);
            infos = workManager.getWorkInfosByTag(DownloadWorker.class.getName()).get();
        }
        assertEquals(1, infos.size());
        // Every key decodes to "": the target path overwrites the URL, and OkHttp refuses a path as URL (line 142)
        assertEquals(WorkInfo.State.FAILED, infos.get(0).getState());
        assertEquals(0, requests.get());
    }

    /** With the URL in hand, the hidden header name (an empty name, which OkHttp refuses) stops the request (line 143). */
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
