/*
 * Sends named analytics events through EventReporter and fetches a remote config on a background
 * task. updateLevel keeps two static fields, reportLevel and startTime, that are shared by every
 * caller. The first accepted level sets startTime, and each later report carries the time elapsed
 * since then. Every report goes through sendReport and postReport to EventReporter, while
 * requestConfig hands its result to a ConfigCallback.
 */
package app.adsdk.internal.bridge;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.reporting.EventReporter;

import java.util.HashMap;
import java.util.Map;

import app.cache.config.Logger2;
import app.cache.config.MmkvStore;
import app.cache.config.LaunchTracker;
import app.core.base.cache.TaskExecutor;
import app.core.base.cache.HttpClient;
import app.net.core.event.http.Response2;
import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public final class StatsReporter {

    /**
     * Gets the response body from requestConfig, or an empty string when the status is not 200,
     * and is called from inside the task run by TaskExecutor.
     */
    public interface ConfigCallback {
        void onResult(String result);
    }

    /**
     * Highest level accepted so far; starting at -1 lets the first level of 0 or more through, and
     * updateLevel only ever raises it.
     */
    public static int reportLevel = -1;
    /**
     * Zero means no level has been accepted yet; updateLevel sets it once and never resets it.
     */
    public static long startTime = 0L;

    public static long getStartTime() {
        return startTime;
    }

    /**
     * The event name is also used as the single parameter's key and value.
     */
    public static void reportName(String eventName) {
        reportEntry(eventName, eventName);
    }

    /**
     * The key also serves as the event name for the report.
     */
    public static void reportEntry(String key, String value) {
        ArrayMap<String, String> data = new ArrayMap<>(1);
        data.put(key, value);
        sendReport(key, data);
    }

    public static void updateLevel(int level) {
        // Levels at or below the current one are dropped, so calling with 2 after 3 reports
        // nothing.
        if (level <= reportLevel) return;

        reportLevel = level;
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        String event;
        // Only levels 1 to 3 map to an event; any other level still raises reportLevel but sends
        // nothing because the event stays empty.
        switch (reportLevel) {
            case 1:
                event = StringDecoder2.decode(new byte[]{}, 76);
                break;
            case 2:
                event = StringDecoder.decode(new byte[]{}, 216);
                break;
            case 3:
                event = StringDecoder.decode(new byte[]{}, 97);
                break;
            default:
                event = "";
                break;
        }

        if (event.length() > 0) {
            ArrayMap<String, String> data = new ArrayMap<>(1);
            data.put(StringDecoder2.decode(new byte[]{}, 206), android.os.Build.CPU_ABI);
            // elapsed time since the first level, capped at ten minutes and rounded down to 100 ms
            long delta = System.currentTimeMillis() - startTime;
            if (delta > 10 * 60 * 1000) {
                delta = 10 * 60 * 1000;
            } else if (delta < 0) {
                // A negative delta, as when the system clock moves backwards, is reported as -1.
                delta = -1;
            } else {
                // For example, 12,345 ms becomes 12,300 ms.
                delta = (delta / 100) * 100;
            }
            data.put(StringDecoder.decode(new byte[]{}, 94), delta + "");

            // For one event value, an extra report with the same data is sent before the main
            // event.
            if (event.equals(StringDecoder2.decode(new byte[]{}, 39))) {
                sendReport(StringDecoder2.decode(new byte[]{}, 213), data);
            }
            sendReport(event, data);

            // The launch-count report needs a stored int of 0, and it writes 1 to MmkvStore before
            // sending.
            if (TextUtils.equals(event, StringDecoder.decode(new byte[]{}, 48)) && MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 220), 0) == 0) {
                HashMap<String, String> launchMap = new HashMap<String, String>();
                String count = "" + LaunchTracker.getInstance().getLaunchCount();
                launchMap.put(StringDecoder.decode(new byte[]{}, 214), count);
                MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 49), 1);
                sendReport(StringDecoder2.decode(new byte[]{}, 52), launchMap);
            }
        }
    }

    /**
     * Always reports with isBackground set to false.
     */
    public static void sendReport(String name, Map<String, String> params) {
        postReport(name, params, false);
    }

    public static void postReport(String name, Map<String, String> params, boolean isBackground) {
        // Copies params into a new HashMap, so a null map sends an empty parameter set.
        HashMap<String, String> paramMap = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                paramMap.put(key, params.get(key));
            }
        }
        String logMessage = StringDecoder2.decode(new byte[]{}, 66) + name;
        Logger2.log(StringDecoder2.decode(new byte[]{}, 137), logMessage);
        EventReporter.reportEventWithParams(name, paramMap);
    }

    public static void requestConfig(String url, ConfigCallback callback) {
        String requestLog = StringDecoder2.decode(new byte[]{}, 240) + url;
        Logger2.log(StringDecoder2.decode(new byte[]{}, 242), requestLog);
        // Returns at once; the HTTP request and the callback run inside the submitted task.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Response2 httpResponse = new HttpClient().request(url, "");
                // Only status 200 passes the body on, so a caller cannot tell an empty body from a
                // failed request.
                if (httpResponse.getStatusCode() == 200) {
                    String responseLog = StringDecoder2.decode(new byte[]{}, 15) + httpResponse.getBody();
                    Logger2.log(StringDecoder.decode(new byte[]{}, 229), responseLog);
                    if (callback != null) {
                        callback.onResult(httpResponse.getBody());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 101));
                }
            }
        });
    }
}
