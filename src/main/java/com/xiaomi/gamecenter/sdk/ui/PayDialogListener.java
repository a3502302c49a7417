/*
 * Bridges a pay-limit notice dialog back to a PayListActivity through the holder's outer instance.
 * Confirming reports result code 3106 with a fixed message. Dismissing notifies the activity only
 * when this listener's tag equals one fixed string, so listeners built with any other tag ignore
 * dismissal.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

import app.strings.decoder.core.impl.StringDecoder;
import app.strings.decoder.core.impl.StringDecoder2;

public class PayDialogListener implements PayLimitNoticeDialog.PayLimitNoticeListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Holder whose this$0 field is the activity handed to the static PayListActivity helpers.
    */
   public final PayListActivity.PayListHolder host;
   public final String tag;

   public PayDialogListener(PayListActivity.PayListHolder holder, String str) {
      this.host = holder;
      this.tag = str;
   }

   @Override
   public void onConfirm() {
      if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).isSupported) {
         PayListActivity.reportResult(this.host.this$0, 3106, StringDecoder2.decode(new byte[]{}, 187));
      }
   }

   @Override
   public void onDismiss() {
      if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).isSupported) {
         // The constant is the receiver, so a null tag compares as unequal instead of throwing.
         if (StringDecoder.decode(new byte[]{}, 45).equals(this.tag)) {
            PayListActivity.onNoticeDismissed(this.host.this$0);
         }
      }
   }
}
