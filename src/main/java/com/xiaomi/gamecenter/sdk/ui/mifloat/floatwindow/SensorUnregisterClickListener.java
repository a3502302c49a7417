/*
 * Click handler that writes false to a flag in private shared preferences, unregisters the sensor
 * listener stored on the manager, dismisses the dialog and notifies an optional callback. It
 * relies on the same static MiFloatManager accessors as the register handler, so the listener it
 * removes is the one that handler may have registered.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.decoder.runtime.impl.StringDecoder2;

public class SensorUnregisterClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Dialog dialog;
    public final MiFloatManager.FloatDismissCallback callback;
    public final MiFloatManager manager;

    public SensorUnregisterClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.FloatDismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The preference is saved before the dialog is dismissed, and apply writes it
        // asynchronously.
        SharedPreferences.Editor editor = MiFloatManager.getContext(manager).getSharedPreferences(StringDecoder2.decode(new byte[]{}, 188), Context.MODE_PRIVATE).edit();
        editor.putBoolean(StringDecoder2.decode(new byte[]{}, 244), false);
        editor.apply();
        // With no sensor manager stored on the manager, there is nothing to unregister from, so
        // the call is skipped.
        if (MiFloatManager.getSensorManager(manager) != null) {
            MiFloatManager.getSensorManager(manager).unregisterListener(MiFloatManager.getSensorListener(manager));
        }
        dialog.dismiss();
        // A null callback skips notification after the dialog closes.
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
