/*
 * Runs CloudConfigManager.refresh, which checks the network and stored time before it requests
 * anything.
 */
package com.xiaomi.onetrack.config;

/** Refreshes the SDK-wide cloud config off the caller's thread. */
public class ConfigRefreshTask implements Runnable {
    @Override
    public void run() {
        CloudConfigManager.refresh();
    }
}
