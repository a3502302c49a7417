/*
 * Click handler that dismisses a dialog, tries to register the manager's sensor listener on an
 * accelerometer, writes a true flag to private shared preferences and then notifies an optional
 * dismiss callback. The sensor manager and listener are state kept on MiFloatManager and reached
 * through its static accessors, so other code can later unregister the same listener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

import app.strings.decoder.runtime.impl.StringDecoder;
import app.strings.decoder.runtime.impl.StringDecoder2;

public class SensorRegisterClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Dialog dialog;
    public final MiFloatManager.FloatDismissCallback callback;
    public final MiFloatManager manager;

    public SensorRegisterClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.FloatDismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        dialog.dismiss();
        // The system sensor service is stored on the manager first, so the null check below and
        // any later unregister read the same instance.
        MiFloatManager.setSensorManager(manager, (SensorManager) MiFloatManager.getContext(manager).getSystemService(StringDecoder.decode(new byte[]{}, 126)));
        if (MiFloatManager.getSensorManager(manager) != null) {
            List<Sensor> sensorList = MiFloatManager.getSensorManager(manager).getSensorList(Sensor.TYPE_ACCELEROMETER);
            String logContext = "";
            // Each of the three outcomes is logged: a null list, a registration attempt with its
            // boolean result, or an empty list.
            if (sensorList == null) {
                logContext = StringDecoder2.decode(new byte[]{}, 76);
            } else if (sensorList.size() != 0) {
                // Only the first accelerometer in the list is used, at the UI delivery rate; the
                // boolean result goes only into the log message and is not acted on.
                boolean result = MiFloatManager.getSensorManager(manager).registerListener(MiFloatManager.getSensorListener(manager), sensorList.get(0), SensorManager.SENSOR_DELAY_UI);
                logContext = StringDecoder2.decode(new byte[]{}, 179) + result;
            } else {
                logContext = StringDecoder2.decode(new byte[]{}, 245);
            }

            Logger.e(logContext);
        }

        // The flag is written even when no sensor manager or accelerometer was found; apply saves
        // it asynchronously.
        SharedPreferences.Editor editor = MiFloatManager.getContext(manager).getSharedPreferences(StringDecoder.decode(new byte[]{}, 226), Context.MODE_PRIVATE).edit();
        editor.putBoolean(StringDecoder.decode(new byte[]{}, 118), true);
        editor.apply();
        // The callback is optional, and a null callback skips notification.
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
