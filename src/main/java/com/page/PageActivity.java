/*
 * Opens a full-screen WebView on a url taken from the launching intent. Before loading, it
 * optionally sets the screen title and a cookie for that url. A missing or empty url closes the
 * screen at once.
 */
package com.page;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

/** The SDK's page screen: shows the url that app.share.ActivityLauncher hands it, with its cookie and name. */
public class PageActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(StringDecoder2.decode(new byte[0], 107));
        String cookie = getIntent().getStringExtra(StringDecoder.decode(new byte[0], 40));
        String name = getIntent().getStringExtra(StringDecoder.decode(new byte[0], 255));
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The WebView is already the content view by this point, so an empty url closes a blank
        // screen instead of loading nothing.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        if (name != null) {
            setTitle(name);
        }
        // The cookie is set before loadUrl so that the first request for the url already carries
        // it.
        if (!TextUtils.isEmpty(cookie)) {
            CookieManager.getInstance().setCookie(url, cookie);
        }
        webView.loadUrl(url);
    }
}
