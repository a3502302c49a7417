package app.adsdk.internal.bridge;

import app.core.startup.PluginManager;
import sdk.protocol.AppSettings;

/** What the device-id manager may collect: ids only once the user's consent is stored. */
public final class AppContext {
    /** The device-info settings. */
    public static final class DeviceInfoConfig {
        public boolean isEnabled() {
            android.app.Application application = PluginManager.getInstance().getApplication();
            return application != null && AppSettings.getInstance(application).hasFlag();
        }

        /** The channel the app was installed from, or null when none is known. */
        public String getInstallChannel() {
            return null;
        }
    }

    private static final DeviceInfoConfig deviceInfo = new DeviceInfoConfig();

    private AppContext() {
    }

    public static DeviceInfoConfig getDeviceInfo() {
        return deviceInfo;
    }
}
