/*
 * Wraps one full-size WebView and keeps a stack of earlier page URLs alongside it. loadUrl pushes
 * the page shown before onto that stack, and loadHistoryUrl opens a page without pushing, which is
 * how going back avoids growing the stack. The back-key listener is attached to the inner WebView
 * and gets this view; dismiss detaches the view and destroys the WebView.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.log.Logger;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The SDK's web page view: a WebView with its own page history for the back key ({@link BackKeyListener}). A page that
 * may not be left backwards closes the view instead.
 */
public class SdkWebView extends FrameLayout {
    private static final String TAG = "SdkWebView";

    /** The pages opened before the current one, the latest on top. */
    public static class History {
        private final Deque<String> urls = new ArrayDeque<>();

        void push(String url) {
            // ArrayDeque.push adds at the head and poll takes from the head, so the history works
            // last-in, first-out.
            urls.push(url);
        }

        /** The page before the current one, taken off the history; "" when there is none. */
        public String gobackHistory() {
            // Example: after loading A, then B, then C, the stack holds B over A; the first call
            // returns B and the second returns A.
            String url = urls.poll();
            return url == null ? "" : url;
        }
    }

    public final History history = new History();
    private final WebView webView;
    private final boolean backNavigationEnabled;
    /**
     * Null until the first load, so the first page never adds an empty entry to the history.
     */
    private String currentUrl;

    public SdkWebView(Context context, boolean backNavigationEnabled) {
        super(context);
        this.backNavigationEnabled = backNavigationEnabled;
        webView = new WebView(context);
        webView.setOnKeyListener(new BackKeyListener(this));
        // Both values of -1 are MATCH_PARENT, so the WebView fills this layout.
        addView(webView, new LayoutParams(-1, -1));
    }

    public static boolean isBackNavigationEnabled(SdkWebView view) {
        return view.backNavigationEnabled;
    }

    /** Opens a page; the page shown before it goes into the history. */
    public void loadUrl(String url) {
        if (currentUrl != null) {
            history.push(currentUrl);
        }
        loadHistoryUrl(url);
    }

    /** Opens a page from the history, without adding to it. */
    public void loadHistoryUrl(String url) {
        // The current URL changes before the load starts, so the next loadUrl pushes this page
        // even if it never finished loading.
        currentUrl = url;
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }

    /** Closes the view: it leaves its parent. */
    public void dismiss(String reason) {
        Logger.d(TAG, "dismiss: " + reason);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The WebView is destroyed after removal and must not be used again, so this view cannot
        // be reused after a dismiss.
        webView.destroy();
    }
}
