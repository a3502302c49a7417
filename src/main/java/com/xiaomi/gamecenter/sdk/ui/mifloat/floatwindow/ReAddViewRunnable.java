/*
 * Detaches the manager's shared float view from its parent and adds it back, sized from the
 * manager's position. It then reapplies the manager's state to the view and reschedules message
 * 1008 on the manager's handler.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.decoder.core.impl.StringDecoder;

public class ReAddViewRunnable implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final MiFloatManager manager;

   public ReAddViewRunnable(MiFloatManager manager) {
      this.manager = manager;
   }

   @Override
   public void run() {
      if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE).isSupported) {
         MiFloatManager.getFloatParent(this.manager).removeView(MiFloatManager.mFloatView);
         // Size comes from the stored edges; for example left 10, right 130, top 20, bottom 80
         // gives 120 by 60.
         ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(this.manager.position.right - this.manager.position.left, this.manager.position.bottom - this.manager.position.top);
         // The parent should be null after removeView; if it is not, the error is logged but
         // addView still runs.
         if (MiFloatManager.mFloatView.getParent() != null) {
            Logger.e(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 116));
         }

         MiFloatManager.getFloatParent(this.manager).addView(MiFloatManager.mFloatView, params);
         MiFloatManager.mFloatView.applyState(MiFloatManager.getState(this.manager));
         // Clearing pending 1008 messages first means repeated runs leave one message, delivered
         // 500 ms after the latest run.
         MiFloatManager.getHandler(this.manager).removeMessages(1008);
         MiFloatManager.getHandler(this.manager).sendEmptyMessageDelayed(1008, 500L);
      }
   }
}
