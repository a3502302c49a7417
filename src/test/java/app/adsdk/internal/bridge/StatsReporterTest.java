/*
 * Covers three paths of StatsReporter. reportName logs under tag EventReporter as "name
 * {name=name}". updateLevel keeps the highest level seen and sets the start time only once.
 * requestConfig fetches a URL and hands the body, or an empty string on failure, to a callback.
 */
package app.adsdk.internal.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    @Test
    public void namedEventGoesToTheAnalyticsSinkWithItsNameAsItsValue() {
        // Clearing the log makes index 0 this test's own entry.
        ShadowLog.clear();
        StatsReporter.reportName("agree");
        assertEquals("agree {agree=agree}", ShadowLog.getLogsForTag("EventReporter").get(0).msg);
    }

    @Test
    public void levelOnlyRisesAndTheStartTimeIsSetOnce() {
        // reportLevel and startTime are statics that persist across tests, so they are reset to a
        // known start.
        StatsReporter.reportLevel = -1;
        StatsReporter.startTime = 0;
        StatsReporter.updateLevel(1);
        long start = StatsReporter.getStartTime();
        assertTrue(start > 0);
        StatsReporter.updateLevel(4);
        StatsReporter.updateLevel(2);
        // 1, then 4, then 2 leaves 4, because a lower level never replaces a higher one; the start
        // time keeps the value set by the first update.
        assertEquals(4, StatsReporter.reportLevel);
        assertEquals(start, StatsReporter.getStartTime());
    }

    @Test
    public void remoteTextIsHandedBackAndAFailedFetchGivesEmptyText() throws Exception {
        // Port 0 binds any free port on the loopback address, and the actual port is read back
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"ads\":1}".getBytes(StandardCharsets.UTF_8);
            // Only /config answers 200; every other path gets 404 with the same body, and
            // requestConfig must not hand that body back.
            int code = exchange.getRequestURI().getPath().equals("/config") ? 200 : 404;
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The callback may come from another thread, so a blocking queue with a timed poll
            // waits for it; a timeout gives null and fails the assertion.
            BlockingQueue<String> results = new ArrayBlockingQueue<>(2);
            StatsReporter.requestConfig(base + "/config", results::add);
            assertEquals("{\"ads\":1}", results.poll(10, TimeUnit.SECONDS));
            StatsReporter.requestConfig(base + "/missing", results::add);
            assertEquals("", results.poll(10, TimeUnit.SECONDS));
        } finally {
            // Stops the server at once, even if an assertion failed.
            server.stop(0);
        }
    }
}
