package app.core.base.common.ads.callback.state;

/** Told the answer of a remote-config request. */
public abstract class RequestCallback {
    /** The remote config answered; {@code enabled} is whether the gated module may start. */
    public void onResult(boolean enabled) {
    }
}
