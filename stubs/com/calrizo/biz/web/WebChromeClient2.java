/*
 * Stand-in for the ad SDK's landing-page WebChromeClient (the SDK's core is not in this tree):
 * passes progress, title and full-screen video on to its callback.
 */
package com.calrizo.biz.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebChromeClient2 extends WebChromeClient {

    public interface ChromeCallback {
        void updateProgress(int progress);

        void setPageTitle(String title);

        void setFullScreen(boolean fullscreen);
    }

    private final WebView webView;
    private final Activity activity;
    private ChromeCallback callback;

    public WebChromeClient2(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    public void setCallback(ChromeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (callback != null) {
            callback.updateProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (callback != null) {
            callback.setPageTitle(title);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        if (callback != null) {
            callback.setFullScreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (callback != null) {
            callback.setFullScreen(false);
        }
    }
}
