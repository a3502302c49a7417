/*
 * Handles the prompt's later button. It logs the click and closes whichever dialogs the
 * UpdateManager holds, then after one second posts a CountdownPromptTask. That task reads this
 * listener's public fields to reopen the prompt with a countdown.
 */
package app.account.net;

import android.content.Context;
import android.view.View;

import app.cache.config.Logger2;
import app.cache.config.UiHandler;
import app.lib.strings.text.decoder.StringDecoder;
import app.lib.strings.text.decoder.StringDecoder2;

public class UpdateLaterClickListener implements View.OnClickListener {
    public final UpdateManager updateManager;
    public final Context context;
    public final String url;

    public UpdateLaterClickListener(UpdateManager updateManager, Context context, String url) {
        this.updateManager = updateManager;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Both texts come from the decoders; the log line needs no other state.
        Logger2.log(StringDecoder.decode(new byte[]{}, 130),
                StringDecoder2.decode(new byte[]{}, 79));
        // Close any open dialogs before posting the delayed prompt
        if (UpdateManager.getTipDialog(updateManager) != null) {
            UpdateManager.getTipDialog(updateManager).dismiss();
        }
        if (UpdateManager.getUpdateDialog(updateManager) != null) {
            // The first prompt is cancelled and the countdown prompt dismissed; either way it
            // leaves the screen before the new one is built.
            UpdateManager.getUpdateDialog(updateManager).cancel();
        }
        // The delay is 1000 ms, so the new prompt appears about one second after the tap.
        UiHandler.postDelayed(new CountdownPromptTask(this), 1000L);
    }
}
