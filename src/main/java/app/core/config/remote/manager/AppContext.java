package app.core.config.remote.manager;

import app.cache.config.Logger2;

/** The module that the remote-config gates (AdRemoteManager, RemoteConfig) start once it is allowed. */
public class AppContext {
    private static final AppContext instance = new AppContext();
    private boolean started;

    public static AppContext getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            Logger2.log("AppContext", "remote-config gated module started");
        }
    }

    public synchronized boolean isStarted() {
        return started;
    }
}
