package app.account.net;

import app.task.TimeFormatUtil;
import app.lib.strings.text.decoder.StringDecoder;

public class UpdateManager$1$1 implements Runnable {

    public final UpdateManager$1 listener;

    public UpdateManager$1$1(UpdateManager$1 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        UpdateManager$1 o = listener;
        UpdateManager.showUpdatePrompt(o.updateManager, o.context,
                StringDecoder.decode(new byte[]{}, 72)
                + TimeFormatUtil.formatDuration(120)
                + StringDecoder.decode(new byte[]{}, 242),

                listener.url,

                120);
    }
}
