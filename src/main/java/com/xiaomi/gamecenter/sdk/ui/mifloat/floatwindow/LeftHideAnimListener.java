/*
 * Tracks a MiFloatView entering the left-hidden state. Status becomes LEFT_HIDE as soon as the
 * animation starts, and the end of the animation is only logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.decoder.core.impl.StringDecoder2;

public class LeftHideAnimListener implements Animation.AnimationListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final MiFloatView floatView;

   public LeftHideAnimListener(MiFloatView floatView) {
      this.floatView = floatView;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1314, new Class[]{Animation.class}, Void.TYPE).isSupported) {
         Logger.d(MiFloatView.getLogTag(), StringDecoder2.decode(new byte[]{}, 73));
      }
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
      // Runs with no PatchProxy check; setting the status at start means the view reports
      // LEFT_HIDE for the whole animation.
      this.floatView.status = MiFloatView.STATUS.LEFT_HIDE;
   }
}
