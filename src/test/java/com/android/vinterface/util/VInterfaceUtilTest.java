/*
 * Tests for small utilities: MMKVUtils key-value storage, TJManager sending events to a registered
 * service and reporter, the project id from AppInfoUtil, delayed main-thread posts through
 * HandlerUtil, and asynchronous GET and POST through HttpClientManager. The HTTP test runs a local
 * JDK HttpServer on a free port that answers with the request's method and path. It polls while
 * idling the Robolectric main looper, so callbacks posted there get to run.
 */
package com.android.vinterface.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.vinterface.net.HttpClientManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VInterfaceUtilTest {

    @Test
    public void storeKeepsIntsAndStringsAndGivesTheDefaultOtherwise() {
        MMKVUtils.putInt("vi_count", 3);
        MMKVUtils.putString("vi_name", "ad");
        assertEquals(3, MMKVUtils.getInt("vi_count", 0));
        assertEquals("ad", MMKVUtils.getString("vi_name", ""));
        // A key that was never written gives back the caller's default, 7.
        assertEquals(7, MMKVUtils.getInt("vi_missing", 7));
    }

    @Test
    public void eventsGoToTheRegisteredServiceAndReporterOnly() {
        List<String> got = new ArrayList<>();
        // With no service registered, the first event must be dropped without throwing, and it
        // never shows up in got.
        app.core.base.cache.report.StringDecoder.eventService = null;
        TJManager.eventTjManagerServiceImp("e0", new java.util.HashMap<>());
        app.core.base.cache.report.StringDecoder.eventService = (ctx, id, attrs) -> got.add("service " + id);
        // The reporter records whether "sdk" reached its params as a value.
        app.cache.analytics.Analytics.reporter = (ctx, event, params) -> got.add("reporter " + params.containsValue("sdk"));
        try {
            TJManager.eventTjManagerServiceImp("e1", new java.util.HashMap<>());
            TJManager.reportX2Data("sdk", new java.util.HashMap<>());
        } finally {
            app.core.base.cache.report.StringDecoder.eventService = null;
            app.cache.analytics.Analytics.reporter = null;
        }
        // Exactly two entries: e0 reached no one, and each later event reached only its own hook.
        assertEquals(java.util.Arrays.asList("service e1", "reporter true"), got);
    }

    @Test
    public void projectIdIsThePackageName() {
        assertEquals("com.yh.wybnm.mi", AppInfoUtil.get_prjid());
    }

    @Test
    public void delayedTaskRunsOnTheMainThreadWhenItsTimeComes() {
        List<String> ran = new ArrayList<>();
        HandlerUtil.postDelayed(() -> ran.add(Thread.currentThread().getName()), 1000);
        // Idling 999 ms leaves the 1000 ms task pending; the one extra millisecond below makes it
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, ran.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // The task ran on the thread that owns the main looper, since the names match.
        assertEquals(Looper.getMainLooper().getThread().getName(), ran.get(0));
    }

    @Test
    public void getAndPostHandBackTheBodyAndNullWhenNoServerAnswers() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            // The content length is the exact body size, so the client reads "GET /a" with nothing
            // extra.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        List<String> answers = new ArrayList<>();
        try {
            HttpClientManager.getDataAsync(base + "/a", "t", answers::add);
            await(answers, 1);
            HttpClientManager.postDataAsync(base + "/b", "t", answers::add);
            await(answers, 2);
        } finally {
            server.stop(0);
        }
        // The server is stopped, so this request cannot connect, and the client must still call
        // back, with null.
        HttpClientManager.getDataAsync(base + "/c", "t", answers::add);
        await(answers, 3);
        assertEquals("GET /a", answers.get(0));
        assertEquals("POST /b", answers.get(1));
        assertNull(answers.get(2));
    }

    private static void await(List<String> answers, int size) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s in all, idling the main looper each round so
        // callbacks posted there run; then it fails if the count was not reached.
        for (int i = 0; i < 200 && answers.size() < size; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(size, answers.size());
    }
}
