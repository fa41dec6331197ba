/*
 * Stand-in for the ad SDK's web-page activity base (the SDK's core is not in this tree): a title
 * bar, a progress bar and a WebView in a container; the subclass reads its intent, then gives the
 * clients, and loads the page itself.
 */
package com.calrizo.biz.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrizo.R;

public abstract class BaseWebActivity extends Activity implements DownloadListener {

    protected View loadingView;
    protected View titleBar;
    protected View contentLayout;
    protected TextView titleView;
    protected ViewGroup webContainer;
    protected ProgressBar progressBar;
    protected WebView webView;

    public abstract String getLandingUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calrizo_activity_web);
        loadingView = findViewById(R.id.calrizo_web_loading);
        titleBar = findViewById(R.id.calrizo_web_title_bar);
        contentLayout = findViewById(R.id.calrizo_web_content);
        titleView = findViewById(R.id.calrizo_web_title);
        webContainer = findViewById(R.id.calrizo_web_container);
        progressBar = findViewById(R.id.calrizo_web_progress);
        webView = findViewById(R.id.calrizo_web_view);
        initIntentData();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(createWebChromeClient());
        webView.setDownloadListener(this);
    }

    public void initIntentData() {
    }

    protected WebViewClient2 createWebViewClient() {
        return new WebViewClient2(this, null);
    }

    protected WebChromeClient2 createWebChromeClient() {
        return new WebChromeClient2(webView, this);
    }

    protected void loadWebPage() {
        webView.loadUrl(getLandingUrl());
    }

    @Override
    protected void onDestroy() {
        webContainer.removeView(webView);
        webView.destroy();
        super.onDestroy();
    }
}
