/*
 * Locks a MiFloatView while an animation plays and unlocks it when the animation ends. On start it
 * marks the view animating, sets status DISABLE and turns off enabled and clickable. On end it
 * re-enables the view, clears the animating flag, sets status NORMAL, tells the view's float
 * listener the animation finished and makes the background transparent.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.Color;
import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.decoder.core.impl.StringDecoder2;

public class DisableViewAnimListener implements Animation.AnimationListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final MiFloatView floatView;

   public DisableViewAnimListener(MiFloatView floatView) {
      this.floatView = floatView;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class}, Void.TYPE).isSupported) {
         Logger.i(MiFloatView.getLogTag(), StringDecoder2.decode(new byte[]{}, 71));
         this.floatView.setEnabled(true);
         MiFloatView.setAnimating(this.floatView, false);
         this.floatView.status = MiFloatView.STATUS.NORMAL;
         // The float listener is called without a null check, so a listener must be set before
         // this animation ends.
         MiFloatView.getFloatListener(this.floatView).onAnimationFinished();
         this.floatView.setBackgroundColor(Color.TRANSPARENT);
      }
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
      if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class}, Void.TYPE).isSupported) {
         Logger.i(MiFloatView.getLogTag(), StringDecoder2.decode(new byte[]{}, 62));
         MiFloatView.setAnimating(this.floatView, true);
         this.floatView.status = MiFloatView.STATUS.DISABLE;
         // Turning off both enabled and clickable keeps taps from reaching the view until
         // onAnimationEnd runs.
         this.floatView.setEnabled(false);
         this.floatView.setClickable(false);
      }
   }
}
