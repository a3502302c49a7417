/*
 * Builds the update prompt as a non-cancelable AlertDialog with a message, a later button and an
 * update-now button. It stores the dialog in one of two fields, depending on whether it counts
 * down. The later button's listener reads both fields through the static accessors, closes them
 * and reopens the prompt with a countdown. Update-now enqueues a one-time WorkManager request for
 * DownloadWorker with the URL and a target file under the app's files directory.
 */
package app.account.net;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.yh.wybnm.mi.R;

import java.io.File;

import app.common.strings.codec.decoder.StringDecoder2;
import app.download.worker.DownloadWorker;

/**
 * The update prompt: its text and an "update later" button ({@link UpdateLaterClickListener}), which closes the prompt and
 * brings it back with a countdown ({@link CountdownPromptTask}).
 */
public class UpdateManager {
    /** The prompt while it counts down (shown with seconds > 0). */
    private Dialog tipDialog;
    /** The first prompt (no countdown). */
    private Dialog updateDialog;

    /**
     * Static accessors let the listener reach the private dialogs; each returns null until a
     * prompt of that kind has been shown.
     */
    public static Dialog getTipDialog(UpdateManager manager) {
        return manager.tipDialog;
    }

    public static Dialog getUpdateDialog(UpdateManager manager) {
        return manager.updateDialog;
    }

    /**
     * Each call builds a fresh dialog and overwrites the stored one of its kind, so callers close
     * the stored one first, as UpdateLaterClickListener does.
     */
    public static void showUpdatePrompt(UpdateManager manager, Context context, String message, String url,
                                        int seconds) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(message);
        Button later = new Button(context);
        later.setText(R.string.account_update_later);
        later.setOnClickListener(new UpdateLaterClickListener(manager, context, url));
        // "Update now" downloads the new version: the URL and target path under the worker's own (hidden) input keys
        Button update = new Button(context);
        update.setText(R.string.download_update_now);
        // guessFileName uses only the URL here; a URL whose path ends in app.apk gives the file
        // app.apk in getFilesDir.
        update.setOnClickListener(v -> WorkManager.getInstance(context).enqueue(
                new OneTimeWorkRequest.Builder(DownloadWorker.class).setInputData(new Data.Builder()
                        .putString(StringDecoder2.decode(new byte[]{}, 64), url)
                        .putString(StringDecoder2.decode(new byte[]{}, 85),
                                new File(context.getFilesDir(), URLUtil.guessFileName(url, null, null)).getPath())
                        .build()).build()));
        layout.addView(text);
        layout.addView(later);
        layout.addView(update);
        // Not cancelable, so back and outside taps leave it open; the later button's listener is
        // what closes it.
        Dialog dialog = new AlertDialog.Builder(context).setView(layout).setCancelable(false).create();
        // seconds 120 from CountdownPromptTask goes to tipDialog; 0 or less goes to updateDialog.
        if (seconds > 0) {
            manager.tipDialog = dialog;
        } else {
            manager.updateDialog = dialog;
        }
        dialog.show();
    }
}
