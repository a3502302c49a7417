/*
 * Requests one named config. The finally block resets the name's entry in ConfigManager's
 * scheduled map to false even when the request throws.
 */
package com.xiaomi.onetrack.config;

/** Runs a request that DelayedSendTask scheduled, then clears its "scheduled" mark. */
public class HandleMessageTask implements Runnable {
    public final ConfigManager.ConfigHandler handler;
    public final String configName;

    public HandleMessageTask(ConfigManager.ConfigHandler handler, String configName) {
        this.handler = handler;
        this.configName = configName;
    }

    @Override
    public void run() {
        try {
            ConfigManager.requestConfig(configName);
        } finally {
            ConfigManager.getScheduledMap().put(configName, false);
        }
    }
}
