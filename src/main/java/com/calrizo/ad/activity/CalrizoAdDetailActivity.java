/*
 * Shows an ad's landing destination. On each resume it first tries a deep-link scheme, then a
 * WeChat target, and loads the landing web page only if neither opens; when the intent marks the
 * URL as JSON, it fetches the real URL first. The web clients created here call back into this
 * activity for progress, title, fullscreen and ad clicks. A click or a download start swaps in a
 * DetailView with app info and starts a download notice service. initIntentData fills every field
 * from intent extras before the base class runs, and onDestroy releases the detail view, the
 * channel tracker and the pending landing request.
 */
package com.calrizo.ad.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calrizo.R;
import com.calrizo.biz.config.AdConfig;
import com.calrizo.biz.download.service.CalrizoDownloadNoticeService;
import com.calrizo.biz.utils.ToastUtils;
import com.calrizo.biz.utils.UrlParser;
import com.calrizo.biz.web.BaseWebActivity;
import com.calrizo.biz.web.LandingRequest;
import com.calrizo.biz.web.WebChromeClient2;
import com.calrizo.biz.web.WebViewClient2;
import com.calrizo.core.data.cache.ClickIdStore;
import com.calrizo.core.open.SchemeOpener;
import com.calrizo.core.open.WechatOpener;
import com.calrizo.core.request.LandingRequestManager;
import com.calrizo.core.track.ChannelTracker;
import com.calrizo.core.widget.DetailView;
import com.calrizo.net.callback.ResponseCallback;
import com.calrizo.util.ScreenUtils;

import org.json.JSONObject;

public class CalrizoAdDetailActivity extends BaseWebActivity implements WebChromeClient2.ChromeCallback, WebViewClient2.WebViewCallback {

    /**
     * Landing target. When isJson is true it first holds the JSON endpoint, and fetchLandingPage
     * overwrites it with the URL parsed from the response.
     */
    private String webUrl;
    private String adKey;
    /**
     * Cleared after the first open attempt in onResume so later resumes skip it, while schemeUrl
     * keeps the original value for DetailView.
     */
    private String scheme;
    /**
     * Cleared together with wechatPath after one attempt, so WeChat is tried at most once per
     * intent.
     */
    private String wechatId;
    private String wechatPath;
    private String channel;
    private String title, appPackageName;
    private String appLogoUrl;
    private String appName;
    private String appVersion;
    private String appUpdateTime;
    private String appDeveloper;
    private String privacyPolicyInfo;
    private String privacyPolicyUrl;
    private String privacyAuthUrl;
    /**
     * Read with a default of 0 and passed to DetailView unchanged.
     */
    private int downloadType;

    private DetailView detailView;

    /**
     * When true, onAdClick asks for the hidden detail variant whatever the app-info setting is.
     */
    private boolean complianceEnter;
    private String schemeUrl;
    private ChannelTracker channelTracker;

    private boolean isJson;
    /**
     * Set first in onDestroy so that late WebView callbacks into onAdClick do nothing.
     */
    private boolean destroyed;

    private LandingRequest landingRequest;
    /**
     * One-shot guard: onResume may call openLandingPage many times, but the JSON lookup runs once.
     */
    private boolean landingRequested;

    private void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    /**
     * Builds the DetailView on the first call and reuses it afterwards, so later clicks keep the
     * first image URL. If app info is disabled or any of the seven info strings is empty, the
     * caller's isHide is used; otherwise isHide is forced to false. Example: app info enabled, all
     * fields set and a compliance entry, so onAdClick passes true, which is overridden to false.
     */
    private void showAdDetail(String imgUrl, boolean isHide) {
        setTheme(R.style.calrizo_translucent_activity);
        // A failure to start the service is swallowed inside the call, so the detail view still
        // appears.
        startDownloadNoticeService();
        titleView.setText("应用详情");

        if (!AdConfig.isAppInfoEnabled()
                || TextUtils.isEmpty(appLogoUrl)
                || TextUtils.isEmpty(appName)
                || TextUtils.isEmpty(appVersion)
                || TextUtils.isEmpty(appDeveloper)
                || TextUtils.isEmpty(privacyPolicyInfo)
                || TextUtils.isEmpty(privacyPolicyUrl)
                || TextUtils.isEmpty(privacyAuthUrl)
        ) {
            if (detailView == null) {
                detailView = new DetailView(this, imgUrl, adKey, appLogoUrl, appName, title, appPackageName, appVersion,
                        appUpdateTime, appDeveloper, privacyPolicyInfo, privacyPolicyUrl, privacyAuthUrl, isHide, downloadType,
                        schemeUrl);
                webContainer.addView(detailView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            detailView.show(this);
        } else {
            if (detailView == null) {
                detailView = new DetailView(this, imgUrl, adKey, appLogoUrl, appName, title, appPackageName, appVersion,
                        appUpdateTime, appDeveloper, privacyPolicyInfo, privacyPolicyUrl, privacyAuthUrl, false, downloadType,
                        schemeUrl);
                webContainer.addView(detailView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            showDetailView();
        }
    }

    private void closePage() {
        finish();
    }

    /**
     * Runs on every resume that does not hand off to an external app. The JSON path is guarded by
     * landingRequested; the direct path is not.
     */
    private void openLandingPage() {
        if (TextUtils.isEmpty(webUrl)) {
            finish();
        } else if (isJson) {
            fetchLandingPage();
        } else {
            loadWebPage();
        }
    }

    private void showDetailView() {
        detailView.show(this);
    }

    /**
     * Requests the JSON endpoint, replaces webUrl with the URL parsed from the body, stores
     * data.clickid under adKey, then loads the page. A request failure or any exception while
     * handling the response shows a toast and finishes. This includes a response without a data
     * object, since optJSONObject then returns null and the optString call throws.
     */
    private void fetchLandingPage() {
        if (landingRequested) {
            return;
        }
        landingRequested = true;
        setLoadingVisibility(View.VISIBLE);
        landingRequest = LandingRequestManager.getInstance().newRequest();
        landingRequest.request(webUrl, null, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    webUrl = UrlParser.parse(response);
                    JSONObject responseObj = new JSONObject(response);
                    JSONObject dataObj = responseObj.optJSONObject("data");
                    String clickId = dataObj.optString("clickid");
                    ClickIdStore.getInstance().saveClickId(adKey, clickId);
                    setLoadingVisibility(View.GONE);
                    loadWebPage();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("获取落地页信息失败!");
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show("获取落地页信息失败!");
                finish();
            }
        });
    }


    @Override
    public void initIntentData() {
        webUrl = getIntent().getStringExtra("webUrl");
        isJson = getIntent().getBooleanExtra("isJson", false);
        adKey = getIntent().getStringExtra("adKey");
        scheme = getIntent().getStringExtra("scheme");
        schemeUrl = scheme;
        wechatId = getIntent().getStringExtra("wechatId");
        wechatPath = getIntent().getStringExtra("wechatPath");
        channel = getIntent().getStringExtra("channel");
        title = getIntent().getStringExtra("title");
        appPackageName = getIntent().getStringExtra("appPackageName");
        appLogoUrl = getIntent().getStringExtra("appLogoUrl");
        appName = getIntent().getStringExtra("appName");
        appVersion = getIntent().getStringExtra("appVersion");
        appUpdateTime = getIntent().getStringExtra("appUpdateTime");
        appDeveloper = getIntent().getStringExtra("appDeveloper");
        privacyPolicyInfo = getIntent().getStringExtra("privacyPolicyInfo");
        privacyPolicyUrl = getIntent().getStringExtra("privacyPolicyUrl");
        privacyAuthUrl = getIntent().getStringExtra("privacyAuthUrl");
        downloadType = getIntent().getIntExtra("downloadType", 0);
        complianceEnter = getIntent().getBooleanExtra("isComplianceEnter", false);

        // apk 链接：容器高度设为半屏
        if (!TextUtils.isEmpty(webUrl) && webUrl.contains(".apk")) {
            // API 26 and 27 (O and O_MR1) keep the default layout. Elsewhere the content wraps,
            // and a 2400 px screen gives the web container 1200 px.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
                ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentLayout.setLayoutParams(layoutParams);

                layoutParams = webContainer.getLayoutParams();
                layoutParams.height = ScreenUtils.getScreenHeight() / 2;
                webContainer.setLayoutParams(layoutParams);
            }
        }

        // Every field is filled before the base implementation runs, so overrides it reaches see
        // the intent values.
        super.initIntentData();
    }

    @Override
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
        // The bar hides only at exactly 100; a value of 40, for example, keeps it visible.
        progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPageTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onAdClick(String url, boolean handleMultidex) {
        if (destroyed) {
            return;
        }
        if (complianceEnter) {
            showAdDetail(url, true);
        } else {
            showAdDetail(url, !AdConfig.isAppInfoEnabled());
        }
    }

    @Override
    public void setFullScreen(boolean fullscreen) {
        if (fullscreen) {
            titleBar.setVisibility(View.GONE);
            //设置全屏
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //横屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // setFlags changes only the bits inside the mask, and FLAG_FORCE_NOT_FULLSCREEN is
            // outside FLAG_FULLSCREEN, so the call below only clears the fullscreen flag.
            titleBar.setVisibility(View.VISIBLE);
            //取消全屏
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public String getLandingUrl() {
        return webUrl;
    }

    @Override
    protected WebViewClient2 createWebViewClient() {
        // The tracker is created together with the web client and released in onDestroy. The
        // activity registers as the callback for both clients, so their events arrive here.
        channelTracker = new ChannelTracker(channel);
        WebViewClient2 webViewClient = new WebViewClient2(this, channelTracker);
        webViewClient.setAdKey(adKey);
        webViewClient.setCallback(this);
        return webViewClient;
    }

    @Override
    protected WebChromeClient2 createWebChromeClient() {
        WebChromeClient2 chromeClient = new WebChromeClient2(webView, this);
        chromeClient.setCallback(this);
        return chromeClient;
    }

    /**
     * Passes the ad key and app identity fields to CalrizoDownloadNoticeService; if the service
     * cannot start, the error is ignored.
     */
    public void startDownloadNoticeService() {
        Intent intent = new Intent(this, CalrizoDownloadNoticeService.class);
        intent.putExtra("adKey", adKey);
        intent.putExtra("appPackageName", appPackageName);
        intent.putExtra("appLogoUrl", appLogoUrl);
        intent.putExtra("appName", appName);
        intent.putExtra("title", title);
        try {
            startService(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Set before anything is released, so onAdClick drops callbacks that arrive during
        // teardown.
        destroyed = true;

        if (detailView != null) {
            detailView.release();
        }

        if (channelTracker != null) {
            channelTracker.release();
            channelTracker = null;
        }

        if (landingRequest != null) {
            // Cancels the landing lookup that fetchLandingPage may still have in flight.
            landingRequest.cancel();
            landingRequest = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A WebView download is handled like an ad click, with the download URL passed on as
        // DetailView's image URL.
        onAdClick(url, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (detailView != null) {
            // DetailView gets only the request code. Before the first click there is no view, so
            // the result stops after the base handling.
            detailView.onPermissionResult(requestCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order is scheme, then WeChat, then the web page. Each external target is nulled after
        // one attempt, so returning here falls through to the landing page. Example: a scheme is
        // set but no app opens it, so WeChat is tried, and if that also fails openLandingPage
        // runs.
        if (!TextUtils.isEmpty(scheme)) {
            boolean isOpen = SchemeOpener.getInstance().open(this, scheme, adKey);
            scheme = null;
            if (isOpen) {
                closePage();
            } else {
                isOpen = WechatOpener.getInstance().open(wechatId, wechatPath, adKey);
                wechatId = null;
                wechatPath = null;
                if (isOpen) {
                    closePage();
                } else {
                    openLandingPage();
                }
            }
        } else if (!TextUtils.isEmpty(wechatId)) {
            boolean isOpen = WechatOpener.getInstance().open(wechatId, wechatPath, adKey);
            wechatId = null;
            wechatPath = null;
            if (isOpen) {
                closePage();
            } else {
                openLandingPage();
            }
        } else {
            openLandingPage();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tells SchemeOpener, keyed by adKey, that this page has left the foreground.
        SchemeOpener.getInstance().onPageStop(adKey);
    }
}
