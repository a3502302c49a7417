package app.ads.sdk.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * One self-rendered ad as the ad framework hands it to a view: its id, its time-out (-1: nobody waits for it), its
 * settings and texts, and the reports that the view sends back to the framework's {@link Listener}.
 */
public class AdRequest {
    public static class AppContext {
        public static final int TYPE_BANNER = 1;
        public static final int TYPE_INTERSTITIAL = 2;
        public static final int TYPE_NATIVE = 3;
    }

    public enum ErrorCode {LOAD_FAILED, NOT_SHOWN}

    /** Receives every report of the views; the ad framework sets it. Id -1: a report without a live request. */
    public interface Listener {
        void onReport(int id, String event, String... values);
    }

    public static final String KEY_TEMPLATE = "template";
    public static final String KEY_LAYOUT_TYPE = "layout_type";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_BUTTON_TEXT = "button_text";

    public static Listener listener;

    private final int id;
    private final int timeout;
    private final Map<String, String> params;

    public AdRequest(int id, int timeout, Map<String, String> params) {
        this.id = id;
        this.timeout = timeout;
        this.params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    private static void send(int id, String event, String... values) {
        if (listener != null) listener.onReport(id, event, values);
    }

    public static void report(String key, ErrorCode code, String detail) {
        send(-1, code.name(), key, detail);
    }

    /** Reports that the view of the given id and type is gone. */
    public static void addView(int viewId, int type, Map<String, String> params) {
        send(viewId, "close", String.valueOf(type));
    }

    public int getId() {
        return id;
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
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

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
        return "id=" + id + " " + params;
    }

    public void reportError(String code, String message, String extra1, String extra2) {
        send(id, "error", code, message, extra1, extra2);
    }

    public void reset() {
        send(id, "reset");
    }

    public void prepare() {
        send(id, "show");
    }

    /** Asks the framework for the next ad of this request. */
    public void requestLoad() {
        send(id, "load");
    }

    public void removeView() {
        send(id, "close");
    }

    public void recycle() {
        params.clear();
    }
}
