/*
 * Decides whether to start AppContext based on a boolean flag stored in MmkvStore. When the flag
 * is set, AppContext starts at once. Otherwise RemoteConfigHolder.requester is asked, and
 * AppContext starts only if its callback reports true. The shared, lazily created instance keeps
 * no state of its own.
 */
package app.core.config.remote.manager;

import app.core.base.common.ads.RemoteConfigHolder;
import app.core.base.common.ads.callback.state.RequestCallback;
import app.cache.config.Logger2;
import app.cache.config.MmkvStore;
import app.util.text.codec.decoder.AltTextDecoder;
import app.util.text.codec.decoder.TextDecoder;

public class AdRemoteManager {


    public static AdRemoteManager instance = null;

    public static AdRemoteManager getInstance() {
        if (null == instance) {
            instance= new AdRemoteManager();
        }
        return instance;
    }

    /**
     * The log call runs as soon as check returns, so on the requester path AppContext may not have
     * started yet.
     */
    public void run() {
        check();
        Logger2.log(TextDecoder.decode(new byte[]{}
                , 22), AltTextDecoder.decode(new byte[]{}, 134));
    }
    public final void check() {
        if (!isEnabled()) {
            // With no requester registered, nothing starts and no later attempt is scheduled here.
            if (RemoteConfigHolder.requester == null) {
                return;
            }
            RemoteConfigHolder.requester.request(new RequestCallback() {
                @Override
                public void onResult(boolean enabled) {
                    if (enabled) {
                        AppContext.getInstance().start();
                    }
                }
            });
        } else {


            Logger2.log(TextDecoder.decode(new byte[]{}
                    , 97), AltTextDecoder.decode(new byte[]{}, 77));

            AppContext.getInstance().start();
        }
    }
    public final boolean isEnabled() {

        // Returns false when the key has never been written, so that case falls through to the
        // requester path.
        return MmkvStore.getBoolean(AltTextDecoder.decode(new byte[]{}
                , 68), false);
    }
}
