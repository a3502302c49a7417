/*
 * Keeps one progress notification per download URL. showDownload creates and posts it,
 * updateProgress reposts it with a new percentage, and showCompleted turns it into a finished,
 * dismissable entry and forgets it. The URL is the key into two maps, one for the notification id
 * and one for the reusable builder, so every call for a download must pass the same URL string.
 * All mutating methods are synchronized, so progress can arrive from download threads.
 */
package app.core.base.cache;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.yh.wybnm.mi.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The download's notification: shown at the start, its bar moved with the progress, marked done at the end. */
public class NotificationHelper {
    private static final String CHANNEL_ID = "download";
    private static NotificationHelper instance;

    private final Context context;
    private final NotificationManager manager;
    /** The notification id and builder of each download, by its URL. */
    private final Map<String, Integer> ids = new HashMap<>();
    private final Map<String, Notification.Builder> builders = new HashMap<>();

    private NotificationHelper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; on older versions the builder is created without
        // a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton never holds an activity alive.
            instance = new NotificationHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A second call with the same URL replaces that URL's id and builder; groupId only sets the
     * notification's group key.
     */
    public synchronized void showDownload(String fileName, String title, String url, int notificationId, int groupId) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // The bar's maximum is 100, so updateProgress expects a percentage from 0 to 100.
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(fileName)
                .setGroup(String.valueOf(groupId))
                .setOngoing(true)
                .setProgress(100, 0, false);
        ids.put(url, notificationId);
        builders.put(url, builder);
        manager.notify(notificationId, builder.build());
    }

    public synchronized void updateProgress(int progress, String url) {
        Notification.Builder builder = builders.get(url);
        // Updates for a URL that was never shown, or that has already completed, are ignored.
        if (builder != null) {
            manager.notify(ids.get(url), builder.setProgress(100, progress, false).build());
        }
    }

    public synchronized void showCompleted(File file, String url) {
        // Removing the builder makes later progress updates for this URL no-ops and lets
        // completion be posted only once.
        Notification.Builder builder = builders.remove(url);
        if (builder != null) {
            // A maximum of 0 removes the bar, and not ongoing lets the user swipe the notification
            // away.
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentText(context.getString(R.string.download_done, file.getName()))
                    .setOngoing(false)
                    .setProgress(0, 0, false);
            manager.notify(ids.remove(url), builder.build());
        }
    }
}
