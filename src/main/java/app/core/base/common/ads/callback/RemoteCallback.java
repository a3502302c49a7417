package app.core.base.common.ads.callback;

/** Told when the remote listener's check has an answer. */
public abstract class RemoteCallback {
    /** The remote config answered; {@code enabled} is whether the gated module may start. */
    public void onResult(boolean enabled) {
    }
}
