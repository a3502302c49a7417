/*
 * Tracks a MiFloatView moving into the right-hidden state. Status becomes RIGHT_HIDE when the
 * animation starts. When the animation ends and the icon view is visible, the icon's image is
 * replaced with a drawable looked up by name through ResourceUtils, and the end is logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.strings.decoder.core.impl.StringDecoder2;

public class RightHideAnimListener implements Animation.AnimationListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final MiFloatView floatView;

   public RightHideAnimListener(MiFloatView floatView) {
      this.floatView = floatView;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1305, new Class[]{Animation.class}, Void.TYPE).isSupported) {
         // An invisible icon keeps its current image; only a visible icon is changed.
         if (MiFloatView.getIconView(this.floatView).getVisibility() == View.VISIBLE) {
            // The drawable is resolved by name at run time from the view's context rather than
            // through a compiled resource id.
            int drawableId = ResourceUtils.getDrawableId(this.floatView.getContext(), StringDecoder2.decode(new byte[]{}, 126));
            MiFloatView.getIconView(this.floatView).setImageResource(drawableId);
         }

         Logger.d(MiFloatView.getLogTag(), StringDecoder2.decode(new byte[]{}, 109));
      }
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
      // Set without a PatchProxy check, so the status changes on every start.
      this.floatView.status = MiFloatView.STATUS.RIGHT_HIDE;
   }
}
