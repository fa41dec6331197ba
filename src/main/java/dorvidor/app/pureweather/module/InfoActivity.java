/*
 * Backs the about screen and the donation flow: it shows the app version, hides the remove-ad
 * entry once ads are removed, and routes clicks to social, privacy, activation and donation
 * targets. donate fetches a donation config, and its way field picks which payment-app screen to
 * open. If that launch throws, the request fails, or the way is not matched, the flow falls back
 * to copying the donation account to the clipboard.
 */
package dorvidor.app.pureweather.module;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrimex.app.core.common.util.AppUtils;
import com.velrimex.app.core.util.common.SystemUtils;
import com.velrimex.app.network.request.RequestOwner;
import com.velrimex.app.network.observer.BaseObserver;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.schedule.NetworkTransformers;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.DonateConfig;
import dorvidor.app.pureweather.repository.RepositoryFactory;
import dorvidor.app.pureweather.support.AccessPrefs;

import java.net.URLEncoder;

public class InfoActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, InfoActivity.class));
    }

    /**
     * 打赏
     */
    public static void donate(final Context context, final String toast) {
        // The context is cast to RequestOwner for the observer, so callers must pass a context that
        // implements it or the cast fails at call time.
        RepositoryFactory.appRepository()
                .getDonateConfig()
                .compose(NetworkTransformers.ioMainObservableTransformer())
                .subscribe(new BaseObserver<BaseResponse<DonateConfig>>((RequestOwner) context) {
                    @Override
                    public void onSuccess(BaseResponse<DonateConfig> baseResponse) {
                        boolean status = false;
                        // The way value chooses the route: 0 opens the QR payment screen, and 1
                        // copies the account and then opens the transfer screen. Any other value
                        // leaves status false, so it goes straight to the clipboard fallback.
                        switch (baseResponse.data.getWay()) {
                            case 0:
                                status = openAlipayQr(context, "HTTPS://QR.ALIPAY.COM/PLACEHOLDER_QR_CODE");
                                // The optional toast is shown only on the QR route. onAlipayClick
                                // passes null, so no extra toast appears from this screen.
                                if (toast != null) {
                                    Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
                                }
                                break;
                            case 1:
                                status = copyAlipayAccountAndOpenTransfer(context, "donate@mail.example");
                                break;
                        }
                        // status is false when the chosen launch threw, for example when no app
                        // handles the scheme, or when way matched no case.
                        if (!status) {
                            copyAlipayAccount(context);
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // After the base failure handling runs, the account is still copied, so
                        // the user always gets some way to donate.
                        super.onFailure(errorMessage);
                        copyAlipayAccount(context);
                    }
                });
    }

    private static void copyAlipayAccount(Context context) {
        // 复制支付宝账户到剪贴板
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText("donate@mail.example");
        Toast.makeText(context, "支付宝账号已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the launch URI by URL-encoding the QR address, appending a suffix and a timestamp,
     * and substituting the result into the %s slot. It returns false on any exception instead of
     * propagating it.
     */
    private static boolean openAlipayQr(Context context, String url) {
        try {
            final String intentUri = "alipayqr://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=%s";
            // The suffix is written already percent-encoded, so it is appended after
            // URLEncoder.encode rather than passed through it. The millisecond timestamp varies
            // the URI on each call.
            final String encodeUrl = URLEncoder.encode(url, "utf-8") + "%3F_s%3Dweb-other&_t=" + System.currentTimeMillis();
            // The encoded value contains '%' characters, but String.format only scans the format
            // string, so they are inserted literally.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(intentUri, encodeUrl)));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 复制账号到剪贴板，并显示提示
     * 并尝试打开支付宝转账界面
     */
    private static boolean copyAlipayAccountAndOpenTransfer(Context context, String account) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(account);
            Toast.makeText(context, "已复制支付宝账号 " + account + " 到剪贴板，点击\"转账到支付宝账户\"进行打赏。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipayqr://platformapi/startapp?saId=20000116"));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        TextView tvVersion = findViewById(R.id.tv_version_name);
        tvVersion.setText(
                "v" + AppUtils.getVersionName(this)
                        + "（build "
                        + AppUtils.getVersionCode(this)
                        + "）");
        // The remove-ad entry is hidden once the stored flag says ads are removed.
        if (AccessPrefs.isAdRemoved()) {
            findViewById(R.id.item_remove_ad).setVisibility(View.GONE);
        }
        // The tvAlipay view is forced visible whatever its layout default is.
        findViewById(R.id.tvAlipay).setVisibility(View.VISIBLE);
    }

    public void onWeiboClick(View view) {
        // Tries the Weibo app scheme first. startActivity throws when nothing handles it, which
        // falls through to the web profile and then to a toast if no browser opens it.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("sinaweibo://userinfo?uid=0000000000"));
            startActivity(intent);
        } catch (Exception e) {
            try {
                SystemUtils.openUrl(this, "http://www.weibo.com/example_user");
            } catch (Exception e1) {
                Toast.makeText(this, "未安装浏览器", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onAlipayClick(View view) {
        donate(this, null);
    }

    public void onAppPrivacyClick(View v) {
        SimpleWebViewActivity.start(this, "https://app-host.example/weather/public/app-privacy");
    }

    public void onRemoveAdClick(View v) {
        ActivationActivity.launch(getContext());
    }

}
