/*
 * Forwards taps on a MiFloatView to its float listener, but only when the view is not busy and its
 * status is not NOTHING_CAN_DO. Every click is logged together with the current listener,
 * including clicks that are dropped.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.decoder.core.impl.StringDecoder;

public class FloatClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final MiFloatView floatView;

   public FloatClickListener(MiFloatView floatView) {
      this.floatView = floatView;
   }

   @Override
   public void onClick(View v) {
      if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1309, new Class[]{View.class}, Void.TYPE).isSupported) {
         Logger.d(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 49) + MiFloatView.getFloatListener(this.floatView));
         // Both guards must pass; a click while isBusy reports true, or while status is
         // NOTHING_CAN_DO, never reaches the listener.
         if (!MiFloatView.isBusy(this.floatView) && this.floatView.status != MiFloatView.STATUS.NOTHING_CAN_DO) {
            // A missing listener is tolerated here, so clicks before one is registered are simply
            // ignored.
            if (MiFloatView.getFloatListener(this.floatView) != null) {
               MiFloatView.getFloatListener(this.floatView).onFloatClick();
            }

         }
      }
   }
}
