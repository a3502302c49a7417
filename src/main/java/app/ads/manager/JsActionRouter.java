/*
 * Routes events from ad pages to the listeners bound to them, through one shared instance obtained
 * from SingletonBase. Ad events (call, ready, shown, closed, clicked) go to an ActionListener
 * found first by ad id and then by page name. Page events (call, resumed, closed) go to a
 * PageLifecycle found by page name. The three lookup maps are public and are never filled here;
 * this class only reads them, apart from dropping an id binding once its ad reports ready.
 */
package app.ads.manager;

import android.text.TextUtils;

import java.util.HashMap;

import app.common.text.strings.decoder.StringDecoder;
import app.common.text.strings.decoder.StringDecoder2;
import app.core.ads.model.AdEntry;
import app.cache.config.Logger2;
import app.core.base.cache.singleton.SingletonBase;

public class JsActionRouter extends SingletonBase {
    public static JsActionRouter getInstance() {
        return (JsActionRouter) getInstance(JsActionRouter.class);
    }

    public interface ActionListener {
        void onCall(AdInfo adInfo, CallPayload callData);

        void onReady(AdInfo adInfo);

        void onShown(AdInfo adInfo);

        void onClosed(AdInfo adInfo);

        void onClicked(AdInfo adInfo);
    }

    public interface PageLifecycle {
        void onPageCall(AdInfo adInfo, CallPayload callData);

        void onPageResumed();

        void onPageClosed(AdInfo adInfo);
    }

    /**
     * Keyed by page name; also read directly by resumePage.
     */
    public final HashMap<String, PageLifecycle> pageLifecycles = new HashMap<>();
    public final HashMap<String, ActionListener> actionListeners = new HashMap<>();
    /**
     * Keyed by ad id; entries here win over actionListeners and are removed once registerListener
     * has delivered onReady.
     */
    public final HashMap<Integer, ActionListener> listenersById = new HashMap<>();

    // Prefers the listener bound to the ad id, then falls back to the one bound to the page name.
    public final ActionListener findListener(AdInfo ad) {
        if (ad == null) return null;

        // The else-if means the page-name map is consulted only when the id has no binding, and an
        // ad whose id is unbound and whose page name is empty gets null.
        if (listenersById.size() > 0 && listenersById.containsKey(ad.getId())) {
            return listenersById.get(ad.getId());
        } else if (actionListeners.size() > 0 && !TextUtils.isEmpty(ad.getPageName())) {
            return actionListeners.get(ad.getPageName());
        }

        return null;
    }

    public final PageLifecycle findPageLifecycle(AdInfo ad) {
        if (ad != null && !TextUtils.isEmpty(ad.getPageName())) {
            return pageLifecycles.get(ad.getPageName());
        }

        return null;
    }

    public final void removeListener(AdInfo ad) {
        // Only the id binding is dropped; the page-name listener stays, so later lookups for the
        // same ad fall back to it.
        if (ad != null && listenersById.size() > 0) {
            listenersById.remove(ad.getId());
        }
    }

    public void dispatchCall(AdInfo ad, CallPayload callData) {
        ActionListener listener = findListener(ad);
        if (listener != null) listener.onCall(ad, callData);
    }

    public void callPage(AdInfo ad, CallPayload callData) {
        PageLifecycle lifecycle = findPageLifecycle(ad);
        if (lifecycle != null) lifecycle.onPageCall(ad, callData);
    }

    public void dispatchClose(AdInfo ad) {
        ActionListener listener = findListener(ad);
        if (listener != null) listener.onClosed(ad);
    }

    public void closePage(AdInfo ad) {
        PageLifecycle lifecycle = findPageLifecycle(ad);
        if (lifecycle != null) lifecycle.onPageClosed(ad);
    }

    public void dispatchClick(AdInfo ad) {
        ActionListener listener = findListener(ad);
        if (listener != null) listener.onClicked(ad);
    }

    public AdEntry findEntry(String key) {
        return AdRegistry.getInstance().find(key);
    }

    public void registerListener(AdInfo ad) {
        String s = StringDecoder.decode(new byte[]{}, 18) + actionListeners.size();
        Logger2.log(StringDecoder.decode(new byte[]{}, 86), s);
        ActionListener listener = findListener(ad);
        // onReady runs before the id binding is removed, so the ready event reaches the id-bound
        // listener and later shown, close and click events go to the page-name listener, if there
        // is one.
        if (listener != null) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 160));
            listener.onReady(ad);
            removeListener(ad);
        }
    }

    public void showAd(AdInfo ad) {
        ActionListener listener = findListener(ad);
        Logger2.log(StringDecoder2.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 9));
        if (listener != null) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 231));
            listener.onShown(ad);
        }
    }

    public void resumePage(String pageName) {
        // Looks up the name directly, without the empty-name check that findPageLifecycle applies.
        PageLifecycle lifecycle = pageLifecycles.get(pageName);
        if (lifecycle != null) lifecycle.onPageResumed();
    }
}
