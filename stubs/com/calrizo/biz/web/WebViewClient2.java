/*
 * Stand-in for the ad SDK's landing-page WebViewClient (the SDK's core is not in this tree): a
 * link to an .apk counts as an ad click; other links load in place.
 */
package com.calrizo.biz.web;

import android.app.Activity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrizo.core.track.ChannelTracker;

public class WebViewClient2 extends WebViewClient {

    public interface WebViewCallback {
        void onAdClick(String url, boolean handleMultidex);
    }

    private final Activity activity;
    private final ChannelTracker channelTracker;
    private String adKey;
    private WebViewCallback callback;

    public WebViewClient2(Activity activity, ChannelTracker channelTracker) {
        this.activity = activity;
        this.channelTracker = channelTracker;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (callback != null && url.contains(".apk")) {
            callback.onAdClick(url, false);
            return true;
        }
        return false;
    }
}
