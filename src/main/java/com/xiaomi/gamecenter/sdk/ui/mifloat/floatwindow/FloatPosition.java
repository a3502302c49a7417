/*
 * Mutable holder for a rectangle's four edges. ReAddViewRunnable sizes the float view from it,
 * taking width as right minus left and height as bottom minus top. toString builds a one-line
 * label that puts a prefix before each edge and ends with a brace.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.strings.decoder.core.impl.StringDecoder;
import app.strings.decoder.core.impl.StringDecoder2;

public class FloatPosition {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * The fields are public and set directly by callers, and nothing enforces right >= left or
    * bottom >= top.
    */
   public int bottom;
   public int left;
   public int right;
   public int top;

   @Override
   public String toString() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], String.class);
      if (proxyResult.isSupported) {
         return (String)proxyResult.result;
      } else {
         // Appends the edges in the order left, top, right, bottom, which differs from the order
         // the fields are declared in.
         StringBuilder builder = new StringBuilder();
         builder.append(StringDecoder.decode(new byte[]{}, 137)).append(this.left);
         builder.append(StringDecoder2.decode(new byte[]{}, 32)).append(this.top);
         builder.append(StringDecoder.decode(new byte[]{}, 35)).append(this.right);
         builder.append(StringDecoder.decode(new byte[]{}, 133)).append(this.bottom).append("}");
         return builder.toString();
      }
   }
}
