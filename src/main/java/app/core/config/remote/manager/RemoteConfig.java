/*
 * Decides whether to start AppContext. If a flag stored in MmkvStore is set, AppContext starts
 * immediately. Otherwise a callback is registered on RemoteConfigHolder.listener and the listener
 * is then asked to check, with AppContext starting only if that callback receives true. run
 * performs this check and then writes a log entry, and the lazily created shared instance carries
 * no fields.
 */
package app.core.config.remote.manager;

import app.core.base.common.ads.RemoteConfigHolder;
import app.core.base.common.ads.callback.RemoteCallback;
import app.core.base.common.ads.listener.RemoteListener;
import app.cache.config.Logger2;
import app.cache.config.MmkvStore;
import app.util.text.codec.decoder.AltTextDecoder;
import app.util.text.codec.decoder.TextDecoder;

public class RemoteConfig {

    public static RemoteConfig instance = null;


    public static RemoteConfig getInstance() {
        if (null == instance) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public final boolean isEnabled() {

        // Returns false when the key is absent, which sends check down the listener path.
        return MmkvStore.getBoolean(AltTextDecoder.decode(new byte[]{}
                , 143), false);
    }
    public void run() {

        check();

        Logger2.log(TextDecoder.decode(new byte[]{}
                , 61), TextDecoder.decode(new byte[]{}, 251));
    }
    public final void check() {
        if (!isEnabled()) {
            RemoteListener listener = RemoteConfigHolder.listener;
            if (listener != null) {
                listener.register(new RemoteCallback() {
                    @Override
                    public void onResult(boolean enabled) {
                        if (enabled) {
                            AppContext.getInstance().start();
                        }
                    }
                });


                // The callback is registered before this call, so any result produced during check
                // already has a receiver.
                RemoteConfigHolder.listener.check();
            }
        } else {

            Logger2.log(TextDecoder.decode(new byte[]{}
                    , 232), TextDecoder.decode(new byte[]{}, 67));
            AppContext.getInstance().start();
        }
    }
}
