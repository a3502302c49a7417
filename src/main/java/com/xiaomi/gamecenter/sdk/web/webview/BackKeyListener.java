/*
 * Handles the back key for an SdkWebView. When back navigation is disabled, the key closes the
 * view. Otherwise it first tries the SDK's own history stack and then the wrapped WebView's
 * history. It returns false only when neither can go back, so the key passes on to the next
 * handler.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.strings.decoder.runtime.impl.StringDecoder;
import app.strings.decoder.runtime.impl.StringDecoder2;

public class BackKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkWebView webView;

    public BackKeyListener(SdkWebView sdkWebView) {
        this.webView = sdkWebView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // 若已加载补丁则由补丁实现处理
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        // When the proxy reports support, its result is cast to Boolean and replaces all of the
        // logic below.
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // 仅处理返回键按下
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // This check runs before any history lookup, so a view with back navigation disabled is
        // dismissed without navigating.
        if (!SdkWebView.isBackNavigationEnabled(this.webView)) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 121));
            this.webView.dismiss(StringDecoder2.decode(new byte[]{}, 20));
            return true;
        }
        Logger.e(StringDecoder2.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 81));
        Logger.e(StringDecoder.decode(new byte[]{}, 242));
        String gobackHistory = this.webView.history.gobackHistory();
        Logger.e(StringDecoder.decode(new byte[]{}, 234) + gobackHistory);
        // A null or empty entry from the SDK history falls through to the WebView's own canGoBack
        // check.
        if (!TextUtils.isEmpty(gobackHistory)) {
            this.webView.loadHistoryUrl(gobackHistory);
            return true;
        }
        if (this.webView.getWebView().canGoBack()) {
            this.webView.getWebView().goBack();
            return true;
        }
        // Returning false leaves the back key unconsumed, so other listeners or the default
        // behaviour handle it.
        return false;
    }
}
