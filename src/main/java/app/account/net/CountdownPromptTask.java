/*
 * Runnable posted by UpdateLaterClickListener that reopens the update prompt through UpdateManager
 * with a 120-second countdown, reusing the listener's manager, context and URL.
 */
package app.account.net;

import app.task.TimeFormatUtil;
import app.lib.strings.text.decoder.StringDecoder;

public class CountdownPromptTask implements Runnable {

    public final UpdateLaterClickListener listener;

    public CountdownPromptTask(UpdateLaterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Because 120 is greater than 0, showUpdatePrompt stores this dialog as the tip dialog.
        UpdateManager.showUpdatePrompt(listener.updateManager, listener.context,
                StringDecoder.decode(new byte[]{}, 72)
                + TimeFormatUtil.formatDuration(120)
                + StringDecoder.decode(new byte[]{}, 242),

                listener.url,

                120);
    }
}
