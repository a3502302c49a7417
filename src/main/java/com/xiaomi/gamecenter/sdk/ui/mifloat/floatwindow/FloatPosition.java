package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.strings.decoder.core.impl.StringDecoder;
import app.strings.decoder.core.impl.StringDecoder2;

public class FloatPosition {
   public static ChangeQuickRedirect changeQuickRedirect;
   public int bottom;
   public int left;
   public int right;
   public int top;

   @Override
   public String toString() {
      PatchProxyResult var1 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], String.class);
      if (var1.isSupported) {
         return (String)var1.result;
      } else {
         StringBuilder var2 = new StringBuilder();
         var2.append(StringDecoder.decode(new byte[]{}, 137)).append(this.left);
         var2.append(StringDecoder2.decode(new byte[]{}, 32)).append(this.top);
         var2.append(StringDecoder.decode(new byte[]{}, 35)).append(this.right);
         var2.append(StringDecoder.decode(new byte[]{}, 133)).append(this.bottom).append("}");
         return var2.toString();
      }
   }
}
