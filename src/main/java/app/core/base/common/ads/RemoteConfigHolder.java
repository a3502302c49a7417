/*
 * Two static slots, both null until the program assigns them, so callers must check them before
 * use.
 */
package app.core.base.common.ads;

import app.core.base.common.ads.callback.state.RequestCallback;
import app.core.base.common.ads.listener.RemoteListener;

/** Holds the remote-config requester and listener that the program hands in (none is set here). */
public final class RemoteConfigHolder {
    /** Asks the remote config whether the gated module may start. */
    public interface Requester {
        /**
         * The answer comes back through the callback's onResult rather than as a return value.
         */
        void request(RequestCallback callback);
    }

    public static Requester requester;
    public static RemoteListener listener;

    private RemoteConfigHolder() {
    }
}
