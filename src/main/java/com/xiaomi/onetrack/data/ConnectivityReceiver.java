/*
 * Listens for broadcasts and, when the intent's action matches one of two decoded action strings,
 * writes one log entry through Logger2; the receiver keeps no state and takes no other action.
 */
package com.xiaomi.onetrack.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger2;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public final class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored, so the receiver does nothing unless one of these two
        // comparisons holds.
        if (action.equals(StringDecoder2.decode(new byte[] {}, 154))
                || action.equals(StringDecoder.decode(new byte[] {}, 140))) {
            String activeNetInfo = action.equals(StringDecoder.decode(new byte[] {}, 144))
                    ? StringDecoder2.decode(new byte[] {}, 192)
                    : StringDecoder2.decode(new byte[] {}, 192);
            Logger2.log(StringDecoder.decode(new byte[] {}, 244), activeNetInfo);
        }
    }
}
