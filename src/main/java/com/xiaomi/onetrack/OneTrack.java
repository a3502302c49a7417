/*
 * Holds the pipeline's start-up sequence and the small types the event header uses. init stores
 * the application context first, because each step after it reads AppContextHolder.getContext().
 * It then starts the cloud config, opens both event stores, creates the uploader and upload
 * scheduler, and registers the receivers.
 */
package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.cleanup.EventDatabase;
import com.xiaomi.onetrack.config.CloudConfigManager;
import com.xiaomi.onetrack.data.AppContextHolder;
import com.xiaomi.onetrack.data.ReceiverRegistrar;
import com.xiaomi.onetrack.db.EventStore;
import com.xiaomi.onetrack.db.EventUploader;
import com.xiaomi.onetrack.upload.UploadScheduler;

import java.util.Locale;

/** The pipeline's facade: its start, and the types the event header uses. */
public final class OneTrack {
    private OneTrack() {
    }

    /** Called once by the app's start: sets the context, starts the cloud config, both stores and both uploaders. */
    public static void init(Context context) {
        AppContextHolder.init(context);
        Context app = AppContextHolder.getContext();
        CloudConfigManager.start();
        EventStore.initialize(app);
        EventDatabase.init(app);
        // Called only so the uploader singleton exists before any event arrives; the result is not
        // kept.
        EventUploader.getInstance();
        UploadScheduler.getInstance().startUpload();
        ReceiverRegistrar.init(app);
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        APP;

        public String getType() {
            // Locale.ROOT keeps the lower-casing the same on every device locale; APP gives "app".
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum NetType {
        UNKNOWN, NOT_CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET
    }
}
