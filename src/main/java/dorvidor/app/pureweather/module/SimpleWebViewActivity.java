/*
 * Opens the URL passed in the launch intent in a WebView inside this activity.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dorvidor.app.pureweather.R;

/**
 * 在应用内打开一个网页（如隐私政策）
 */
public class SimpleWebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, SimpleWebViewActivity.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = findViewById(R.id.web_view);
        // With a plain WebViewClient set, link navigation stays inside this WebView instead of
        // being handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        // If the extra is missing, the URL passed here is null.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
