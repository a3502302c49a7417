/*
 * Wraps the game's AdInfo for an ad view, with a time-out and a private copy of string settings
 * read as text or as numbers. The view's calls go to the AdInfo: prepare reports a show once until
 * reset, requestLoad reloads through AdRegistry, removeView closes, and reportError records a
 * failure. Without an AdInfo these calls do nothing. The static methods reach requests without an
 * instance, by key or by id.
 */
package app.ads.sdk.manager;

import java.util.HashMap;
import java.util.Map;

import app.ads.manager.AdInfo;
import app.ads.manager.AdRegistry;

/**
 * One self-rendered ad as the ad framework hands it to a view: the game's request, its time-out (-1: nobody waits for
 * it), its settings and texts; the view's reports go to the request's events.
 */
public class AdRequest {
    public static class AdType {
        public static final int TYPE_BANNER = 1;
        public static final int TYPE_INTERSTITIAL = 2;
        public static final int TYPE_NATIVE = 3;
    }

    public enum ErrorCode {LOAD_FAILED, NOT_SHOWN}

    public static final String KEY_TEMPLATE = "template";
    public static final String KEY_LAYOUT_TYPE = "layout_type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_BUTTON_TEXT = "button_text";

    private final AdInfo adInfo;
    private final int timeout;
    private final Map<String, String> params;
    private boolean shown;

    public AdRequest(AdInfo adInfo, int timeout, Map<String, String> params) {
        this.adInfo = adInfo;
        this.timeout = timeout;
        // Copied, so later changes to the caller's map don't reach this request and recycle leaves
        // the caller's map alone; null becomes an empty map.
        this.params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    /** An error of an ad that no live request waits for. */
    public static void report(String key, ErrorCode code, String detail) {
        // Sent as an ERROR event with no request, and the key is joined straight to the rest: key
        // "k1", LOAD_FAILED and "timeout" give "k1LOAD_FAILED timeout".
        AdInfo.report(key, AdInfo.EventType.ERROR, code + " " + detail);
    }

    /** The view of the request with this id is gone. */
    public static void reportClosed(int id, int type, Map<String, String> params) {
        // Closes the first registered request with this id; an unknown id does nothing.
        AdInfo adInfo = AdRegistry.getInstance().findById(id);
        if (adInfo != null) adInfo.onClose();
    }

    public int getId() {
        // Also -1 when the request's own id is missing or not a number.
        return adInfo == null ? -1 : adInfo.getId();
    }

    public int getTimeout() {
        return timeout;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getString(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /** The setting as a number, -1 when it is absent or no number. */
    public int getInt(String key) {
        try {
            // Trimmed first, so " 12 " gives 12, while "" or "abc" gives -1.
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * An absent id reads -1, which equals View.NO_ID, so a lookup with it finds nothing.
     */
    public int findViewId(String key) {
        return getInt(key);
    }

    public String loadJson(String key) {
        return getString(key);
    }

    public String getTemplate() {
        return getString(KEY_TEMPLATE);
    }

    public int getLayoutType() {
        return getInt(KEY_LAYOUT_TYPE);
    }

    public String getTitle() {
        return getString(KEY_TITLE);
    }

    public String getDescription() {
        return getString(KEY_DESCRIPTION);
    }

    public String getButtonText() {
        return getString(KEY_BUTTON_TEXT);
    }

    public String getDetail() {
        // For example "id=7 {title=Hi}", using the map's own toString.
        return "id=" + getId() + " " + params;
    }

    public void reportError(String tag, String reason, String code, String message) {
        if (adInfo != null) adInfo.reportError(tag, reason, code, message);
    }

    /** Ready to be shown again. */
    public void reset() {
        shown = false;
    }

    /** The view goes on screen: the request hears it once. */
    public void prepare() {
        // The flag is set even without an AdInfo; a second prepare sends nothing until reset
        // clears the flag.
        if (!shown && adInfo != null) adInfo.onShown();
        shown = true;
    }

    /** Asks the framework to load the request again for the next time. */
    public void requestLoad() {
        if (adInfo != null) adInfo.scheduleReload();
    }

    public void removeView() {
        if (adInfo != null) adInfo.onClose();
    }

    public void recycle() {
        // Clears only this request's copy; afterwards every getter returns empty text or -1.
        params.clear();
    }
}
