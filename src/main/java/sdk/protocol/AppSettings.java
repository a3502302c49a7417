/*
 * A lazily created singleton keeps the latest application context it was given and one boolean in
 * a private SharedPreferences file. setFlag and clearFlag write that boolean with commit, and
 * hasFlag reads it, giving false when it is absent. The public callback field holds the listener
 * for onAgree and onClose.
 */
package sdk.protocol;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's consent to the privacy policy and agreements: the flag that the consent dialog
 * (com.fennenex.ProtocolDialogActivity) stores or clears, and the callback that it tells.
 */
public class AppSettings {
    /** Told by the consent dialog when the user agrees or refuses. */
    public interface Callback {
        void onAgree();

        void onClose();
    }

    private static final String PREFS = "sdk_protocol";
    private static final String KEY_AGREED = "agreed";
    private static AppSettings instance;

    /**
     * Public and never cleared here; whoever sets it replaces any earlier listener.
     */
    public Callback callback;
    private Context context;

    private AppSettings(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads making the first call at the same time cannot create two
     * instances.
     */
    public static synchronized AppSettings getInstance(Context context) {
        // Falls back to the given context when it has no application context; e.g. an Activity
        // yields its Application, so the singleton does not hold on to the Activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null) {
            instance = new AppSettings(app);
        }
        // Replaced on every call, so the stored context is always the one from the latest
        // getInstance.
        instance.context = app;
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores the user's consent. */
    public void setFlag() {
        // commit writes synchronously, so the flag is on disk before the method returns.
        prefs().edit().putBoolean(KEY_AGREED, true).commit();
    }

    /** Clears the user's consent. */
    public void clearFlag() {
        // Removing the key instead of storing false makes hasFlag fall back to its default of
        // false.
        prefs().edit().remove(KEY_AGREED).commit();
    }

    /** Whether the user's consent is stored. */
    public boolean hasFlag() {
        return prefs().getBoolean(KEY_AGREED, false);
    }
}
