/*
 * check reports to the callback passed to register, so register comes first.
 */
package app.core.base.common.ads.listener;

import app.core.base.common.ads.callback.RemoteCallback;

/** Checks the remote config and tells the registered callback. */
public interface RemoteListener {
    void register(RemoteCallback callback);

    void check();
}
