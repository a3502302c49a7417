/*
 * Keeps a network-corrected wall clock: syncTime asks each configured host in turn on a background
 * executor, and getNow then adds the elapsed time since that sync to the server time it recorded.
 * Because elapsedRealtime is used for the delta, later changes to the device clock do not shift
 * the result. The urls array starts empty, so hosts must be set before syncTime does anything.
 */
package app.cache.config;

import android.os.SystemClock;

import app.core.base.cache.TaskExecutor;
import app.strings.decoder.StringDecoder;

import java.util.Date;

public class ServerClock {
    public static ServerClock instance;
    public static String TAG = "DNTimeUtils";
    public String[] urls = new String[0];
    public boolean synced = false;
    public long serverTimeMillis;
    public volatile long bootElapsedTime;

    public static ServerClock getInstance() {
        if (instance == null) {
            instance = new ServerClock();
        }
        return instance;
    }

    public void syncTime() {
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SntpClient sntpClient = new SntpClient();
                // Use the first host that answers within the timeout
                for (String str : ServerClock.this.urls) {

                    if (sntpClient.ping(str, 30000)) {
                        // Logs the server time shifted forward by the elapsed time since the
                        // client's recorded reading, divided by 1000.
                        Logger.log(ServerClock.TAG, StringDecoder.decode(new byte[]{}, 184) + (sntpClient.getServerTime() + SystemClock.elapsedRealtime() - sntpClient.getElapsedRealtime()) / 1000);
                        // The server time first: getNow takes a nonzero bootElapsedTime as synced
                        ServerClock.this.serverTimeMillis = System.currentTimeMillis() + sntpClient.getOffset();
                        ServerClock.this.bootElapsedTime = SystemClock.elapsedRealtime();
                        ServerClock.this.synced = true;
                        return;
                    }
                }
            }
        });
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public Date getNow() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Falls back to the device clock until a sync has happened
        if (bootElapsedTime == 0) {
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsedRealtime);
        } else {
            // For example, a sync at elapsed 10,000 ms that recorded 1,000,000 ms, read again at
            // elapsed 15,000 ms, gives 1,005,000 ms.
            long time = elapsedRealtime - bootElapsedTime + serverTimeMillis;
            return new Date(time);
        }
    }

}
