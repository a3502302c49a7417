/*
 * Runnable posted on the manager's handler when the menu's hide entry is tapped (see showPopup);
 * it shows a guide over the game's content view. It inflates the guide layout once, keeps it in
 * the manager and reuses it, detaching it from any former parent first. It then adds a full-screen
 * background and the guide to the root layout, and wires the check box and the cancel and confirm
 * buttons to listeners that hold this task. Finally it starts the guide's frame animation and
 * drops two pending handler messages. It touches views, so it must run on the main thread.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.strings.decoder.runtime.impl.StringDecoder;
import app.strings.decoder.runtime.impl.StringDecoder2;

//加载菜单视图并添加到根布局上
public class HideFloatGuideTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public HideFloatGuideTask(MiFloatManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        // When the patch proxy reports the call as supported, nothing below runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The guide view is kept in the manager, so it is inflated only on the first run; later
        // runs reuse the same view.
        if (MiFloatManager.getMenuView(manager) == null) {
            MiFloatManager.setMenuView(manager, LayoutInflater.from(MiFloatManager.getContext(manager)).inflate(ResourceUtils.getLayoutId(MiFloatManager.getContext(manager), StringDecoder2.decode(new byte[]{}, 255)), null));
        }
        //从原父布局中移除
        FloatViewUtils.removeFromParent(MiFloatManager.getMenuView(manager));
        //全屏背景视图
        View view = new View(MiFloatManager.getContext(manager));
        // Matches the parent in both directions, so it lies under the guide across the whole root
        // and catches touches outside it.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundResource(ResourceUtils.getBackgroundId(MiFloatManager.getContext(manager), StringDecoder.decode(new byte[]{}, 136)));
        view.setOnTouchListener(new BackgroundTouchListener(this));
        // The background is added before the guide, so the guide is drawn above it.
        MiFloatManager.getRootLayout(manager).addView(view);
        //菜单视图添加到根布局上
        MiFloatManager.getRootLayout(manager).addView(MiFloatManager.getMenuView(manager));
        //设置checkbox监听
        int checkBoxId = ResourceUtils.getViewId(MiFloatManager.getContext(manager),
                StringDecoder.decode(new byte[]{}, 76));
        // findViewById returns null if the layout lacks this id, and the next line would then
        // throw; the cast assumes the view is a CheckBox.
        CheckBox box = (CheckBox) MiFloatManager.getMenuView(manager).findViewById(checkBoxId);
        // Reset on every run because the reused guide keeps the box's state from the last time it
        // was shown.
        box.setChecked(false);
        box.setOnClickListener(new CheckBoxClickListener(this));
        int cancelId = ResourceUtils.getViewId(MiFloatManager.getContext(manager),
                StringDecoder2.decode(new byte[]{}, 163));
        // The cancel and confirm listeners get this same background view, and confirm also gets
        // the box, so they act on the objects added above.
        MiFloatManager.getMenuView(manager).findViewById(cancelId).setOnClickListener(new CancelClickListener(this, view));
        int confirmId = ResourceUtils.getViewId(MiFloatManager.getContext(manager),
                StringDecoder.decode(new byte[]{}, 210));
        MiFloatManager.getMenuView(manager).findViewById(confirmId).setOnClickListener(new ConfirmClickListener(this, view, box));
        ImageView ivAnim = (ImageView)MiFloatManager.getMenuView(manager).
                findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(manager),
                        StringDecoder.decode(new byte[]{}, 143)));
        ivAnim.setImageResource(ResourceUtils.getDrawableId(MiFloatManager.getContext(manager),
                StringDecoder.decode(new byte[]{}, 214)));
        // The cast holds only when the drawable resource is an animation list; start then plays
        // its frames.
        AnimationDrawable drawable = (AnimationDrawable) ivAnim.getDrawable();
        drawable.start();

        // Pending messages 1000 and 1012 that were queued on the shared handler before this run
        // are removed, so they never reach handleMessage.
        MiFloatManager.getHandler(manager).removeMessages(1000);
        MiFloatManager.getHandler(manager).removeMessages(1012);
    }

}
