/*
 * Runs ConfigManager.requestConfig for one config name on whichever thread executes this task.
 */
package com.xiaomi.onetrack.config;

/** Requests one named cloud config off the caller's thread. */
public class RequestTask implements Runnable {
    public final String configName;

    public RequestTask(String configName) {
        this.configName = configName;
    }

    @Override
    public void run() {
        ConfigManager.requestConfig(configName);
    }
}
