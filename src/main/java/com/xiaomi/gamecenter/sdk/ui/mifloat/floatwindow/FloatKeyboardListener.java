/*
 * Relays soft-keyboard show and hide callbacks from AndroidBug54971Workaround to the keyboard
 * listener held by a MiFloatView. Each callback logs the offset it received and then passes that
 * same offset on unchanged. When the view has no keyboard listener, the event is only logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

import app.strings.decoder.core.impl.StringDecoder;
import app.strings.decoder.core.impl.StringDecoder2;

public class FloatKeyboardListener implements AndroidBug54971Workaround.KeyboardListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final MiFloatView floatView;

   public FloatKeyboardListener(MiFloatView floatView) {
      this.floatView = floatView;
   }

   /**
    * The offset is forwarded as received with no adjustment, so a value of 0 reaches the view's
    * listener as 0.
    */
   @Override
   public void onKeyboardHide(int offset) {
      if (!PatchProxy.proxy(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 1304, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
         Logger.d(MiFloatView.getLogTag(), StringDecoder2.decode(new byte[]{}, 87) + offset);
         // The null check keeps a hide harmless before any keyboard listener is registered.
         if (MiFloatView.getKeyboardListener(this.floatView) != null) {
            MiFloatView.getKeyboardListener(this.floatView).onKeyboardHide(offset);
         }

      }
   }

   /**
    * Mirrors onKeyboardHide for the show event, with the same logging and the same null check.
    */
   @Override
   public void onKeyboardShow(int offset) {
      if (!PatchProxy.proxy(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 1303, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
         Logger.d(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 134) + offset);
         if (MiFloatView.getKeyboardListener(this.floatView) != null) {
            MiFloatView.getKeyboardListener(this.floatView).onKeyboardShow(offset);
         }

      }
   }
}
