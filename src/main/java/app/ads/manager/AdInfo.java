/*
 * Holds one ad request's string parameters and tracks its state, loaded flag, last error, native
 * holder and close callback. Getters read the parameter map with a missing key as empty text and a
 * non-numeric number as -1, and several aliases share each value. Every event goes through emit to
 * AdManager.onAdEvent with this request. The close and fail paths set the state first, so a
 * handler of that event already sees the new state. AdRegistry finds and drops requests by their
 * key.
 */
package app.ads.manager;

import android.text.TextUtils;

import java.util.HashMap;

import app.cache.config.Logger2;
import app.core.ads.holder.AdInfoHolder;
import app.core.ads.model.AdEntry;

/**
 * One ad request of the game: its parameters, its state, and its events. The ad formats call the events under several
 * names; each group ends in one {@link EventType} that goes to {@link AdManager#onAdEvent}.
 */
public class AdInfo extends AdEntry {
    /**
     * Keys into the parameter map; each getter below reads one of them.
     */
    public static final String TYPE = "type", ID = "id", NAME = "name", KEY = "key", SLOT = "slot", UNIT = "unit",
            PAGE = "page";
    /**
     * A new request starts loading; close sets STATE_CLOSED and fail sets STATE_ERROR, and nothing
     * here sets loading again.
     */
    public static final int STATE_LOADING = 1, STATE_CLOSED = 2, STATE_ERROR = 3;
    public static final int LEVEL_CHECK = 1;

    public enum EventType {LOAD, SHOW, EXPOSURE, CLICK, CLOSE, COMPLETE, ERROR}

    public interface NativeCloseListener {
        void nativeClose();
    }

    /**
     * Kept as passed in, so later changes by the caller show in every getter.
     */
    private final HashMap<String, String> params;
    private int state = STATE_LOADING;
    private boolean loaded;
    /**
     * Empty until the first failure; each later failure replaces it.
     */
    private String error = "";
    private NativeCloseListener closeCallback;
    private AdInfoHolder holder;

    public AdInfo(HashMap<String, String> params) {
        this.params = params;
    }

    private String param(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    /**
     * -1 means both absent and non-numeric: id "7" gives 7, while "x" or no id gives -1, since an
     * empty string also fails to parse.
     */
    private int intParam(String key) {
        try {
            return Integer.parseInt(param(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public HashMap<String, String> getParams() { return params; }
    public String getType() { return param(TYPE); }
    public String getAction() { return getType(); }
    /**
     * The id also answers as ad id and position; AdRegistry.findById matches on it.
     */
    public int getId() { return intParam(ID); }
    public int getAdId() { return getId(); }
    public int getPosition() { return getId(); }
    public String getName() { return param(NAME); }
    public String getKey() { return param(KEY); }
    /**
     * The key also serves as token and ad key; AdRegistry stores requests under it, so two
     * requests with the same key replace each other there.
     */
    public String getToken() { return getKey(); }
    public String getAdKey() { return getKey(); }
    public int getSlotId() { return intParam(SLOT); }
    public String getAdUnitId() { return param(UNIT); }
    public String getPlacementId() { return getAdUnitId(); }
    public String getPageName() { return param(PAGE); }
    public int getState() { return state; }
    public boolean isLoaded() { return loaded; }
    public String getError() { return error; }
    public AdInfoHolder getHolder() { return holder; }
    public NativeCloseListener getCloseCallback() { return closeCallback; }

    public void setCloseCallback(NativeCloseListener callback) { closeCallback = callback; }

    /** Native ad data is ready for the host to draw. */
    public void attachHolder(AdInfoHolder holder) {
        this.holder = holder;
        // Attaching the holder counts as loading: the LOAD event goes out at once, but the loaded
        // flag is not set here.
        emit(EventType.LOAD, "");
    }

    private void emit(EventType type, String detail) {
        AdManager.getInstance().onAdEvent(this, type, detail);
    }

    /**
     * Serves events that have no request object: AdManager gets null and the tag joined directly
     * to the slot id, so tag "x" with slot "3" gives the detail "x3".
     */
    public static void report(String tag, EventType type, String slotId) {
        AdManager.getInstance().onAdEvent(null, type, tag + slotId);
    }

    // lifecycle: the request is over
    public void release() { state = STATE_CLOSED; AdRegistry.getInstance().remove(getKey()); }
    /**
     * Unlike release, cancel leaves the request in AdRegistry, so scheduleReload and findById
     * still reach it.
     */
    public void cancel() { state = STATE_CLOSED; }
    /**
     * Works only while AdRegistry still holds this key; after release it does nothing.
     */
    public void scheduleReload() { AdRegistry.getInstance().requestLoad(getKey()); }

    // loaded: the flag, then the event
    public void onLoaded() { loaded = true; }
    /**
     * The flag and the LOAD event are separate calls, so a format must call one of each to both
     * mark and report loading.
     */
    public void markLoaded() { loaded = true; }
    public void notifyListeners() { emit(EventType.LOAD, ""); }
    public void notifyLoaded() { emit(EventType.LOAD, ""); }

    public void onShown() { emit(EventType.SHOW, ""); }
    public void markShown() { emit(EventType.SHOW, ""); }
    public void recordShow() { emit(EventType.SHOW, ""); }
    public void onShow() { emit(EventType.SHOW, ""); }
    /**
     * Exposure is its own event type, reported apart from SHOW.
     */
    public void onExposure() { emit(EventType.EXPOSURE, ""); }
    public void onAllShown() { emit(EventType.EXPOSURE, ""); }

    public void onClicked() { emit(EventType.CLICK, ""); }
    public void markClicked() { emit(EventType.CLICK, ""); }
    public void recordClick() { emit(EventType.CLICK, ""); }
    public void onClick() { emit(EventType.CLICK, ""); }

    /**
     * The close names end in CLOSE, while finish and onComplete end in COMPLETE. Either way the
     * state becomes closed, but the request stays in AdRegistry.
     */
    public void markDone() { close(EventType.CLOSE); }
    public void markClosed() { close(EventType.CLOSE); }
    public void onClose() { close(EventType.CLOSE); }
    /** The ad ran to its end (a reward video watched through, a splash gone). */
    public void finish() { close(EventType.COMPLETE); }
    public void onComplete() { close(EventType.COMPLETE); }

    /**
     * The state is set before emit so that handlers of the event see STATE_CLOSED.
     */
    private void close(EventType type) {
        state = STATE_CLOSED;
        emit(type, "");
    }

    /**
     * All error names share one path; reportEmptyLoad fills the tag and code with empty strings.
     */
    public void reportError(String tag, String reason, String code, String message) { fail(tag, reason, code, message); }
    public void reportFailure(String tag, String reason, String code, String message) { fail(tag, reason, code, message); }
    public void notifyError(String tag, String reason, String code, String message) { fail(tag, reason, code, message); }
    public void onError(String tag, String reason, String code, String message) { fail(tag, reason, code, message); }
    public void reportLoadError(String tag, String reason, String code, String message) { fail(tag, reason, code, message); }
    public void notifyLoadError(String tag, String reason, String code, String message) { fail(tag, reason, code, message); }
    public void reportEmptyLoad(String reason, String message) { fail("", reason, "", message); }

    private void fail(String tag, String reason, String code, String message) {
        state = STATE_ERROR;
        // Tag "net", reason "timeout", code "500" and message "x" give "net|timeout|500|x". Empty
        // parts keep their separators, so reportEmptyLoad("empty", "none") gives "|empty||none".
        error = TextUtils.join("|", new String[]{tag, reason, code, message});
        // Logged as type#id and the error, for example "banner#7 net|timeout|500|x".
        Logger2.logError("AdInfo", getType() + "#" + getId() + " " + error);
        emit(EventType.ERROR, error);
    }
}
