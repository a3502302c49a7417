/*
 * Shows a web page described by a ShareInfo parcel from the launching intent. The parcel's path is
 * the url, and its title, when present, becomes the screen title.
 */
package com.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.share.ShareInfo;
import app.strings.decoder.StringDecoder2;

/** The SDK's in-app web page: shows the page of the ShareInfo that app.share.ActivityLauncher hands it. */
public class WebViewActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        ShareInfo share = getIntent().getParcelableExtra(StringDecoder2.decode(new byte[0], 163));
        // Both a null parcel and an empty path end the screen before any load.
        if (share == null || TextUtils.isEmpty(share.path)) {
            finish();
            return;
        }
        if (share.title != null) {
            setTitle(share.title);
        }
        webView.loadUrl(share.path);
    }
}
