/*
 * Runnable that asks FloatCheckUtils.canShowFloat about the float parent's context and acts on the
 * answer. When it passes, the task moves the shared float view into that parent and records
 * page-view events. Otherwise it records a separate event and leaves the view where it is. Every
 * branch dereferences the float parent, so it must be non-null when the task runs.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatCheckUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

import app.strings.decoder.u6b1au7e92u8070u7e92u7e92_2;
import app.strings.decoder.u6b1au8975u77d8u8975u6b1a;

/**
 * 说明:检测浮标是否可以显示
 */
public class FloatWindowCheckTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatWindowCheckTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The check uses the float parent's own context, so the answer follows the activity that
        // will host the float.
        if (FloatCheckUtils.canShowFloat(MiFloatManager.getFloatParent(manager).getContext())) {
            // The view is detached first because ViewGroup.addView throws IllegalStateException
            // for a child that already has a parent.
            FloatViewUtils.removeFromParent(MiFloatManager.mFloatView);
            // A NativeActivity host gets one extra event on top of the one that every successful
            // show records.
            if (MiFloatManager.getFloatParent(manager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                        .curpageName(u6b1au8975u77d8u8975u6b1a.欚襵矘襵欚(new byte[]{}, 224))
                        .curpageEventName(u6b1au8975u77d8u8975u6b1a.欚襵矘襵欚(new byte[]{}, 49))
                        .curpageEventId(u6b1au8975u77d8u8975u6b1a.欚襵矘襵欚(new byte[]{}, 6))
                        .build());
            }
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(u6b1au8975u77d8u8975u6b1a.欚襵矘襵欚(new byte[]{}, 239))
                    .curpageEventName(u6b1au7e92u8070u7e92u7e92_2.欚襵矘襵欚(new byte[]{}, 247))
                    .curpageEventId(u6b1au7e92u8070u7e92u7e92_2.欚襵矘襵欚(new byte[]{}, 85))
                    .build());
            // The view is added last, after tracking, and no position is set on it here.
            MiFloatManager.getFloatParent(manager).addView(MiFloatManager.mFloatView);
        } else {
            // A refused show records its own event and never touches the view.
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(u6b1au7e92u8070u7e92u7e92_2.欚襵矘襵欚(new byte[]{}, 134))
                    .curpageEventName(u6b1au7e92u8070u7e92u7e92_2.欚襵矘襵欚(new byte[]{}, 201))
                    .curpageEventId(u6b1au8975u77d8u8975u6b1a.欚襵矘襵欚(new byte[]{}, 78))
                    .build());
        }
    }
}
