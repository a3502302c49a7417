/*
 * Runs the real-name screen's account requests through one shared instance and shows or hides the
 * soft keyboard for an input field. register hands the call, with its callback unchanged, to
 * AccountServer on the main looper's Handler.
 */
package app.account.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.account.server.AccountServer;

/** The account requests of the real-name screen; answers come back on the main thread. */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();
    /**
     * Bound to the main looper, so a request posted from any thread runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ResultCallback {
        void onResult(int code, String msg, int uid);
    }

    public static ApiClient getInstance() {
        return instance;
    }

    public void register(String name, String password, String phone, String idCard, ResultCallback callback) {
        // Posting means register returns before the request starts; the request runs on a later
        // turn of the main loop.
        mainHandler.post(() -> AccountServer.getInstance().register(name, password, phone, idCard, callback));
    }

    /** Hides the soft keyboard from the input (true), or shows it for the input (false). */
    public static void toggleKeyboard(EditText input, boolean hide) {
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hide) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        } else {
            // Focus comes first because showSoftInput acts on the focused view.
            input.requestFocus();
            imm.showSoftInput(input, 0);
        }
    }
}
