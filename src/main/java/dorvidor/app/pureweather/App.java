/*
 * Boots the application process: onCreate stores the singleton, applies the saved night mode, then
 * initializes the SDKs and finally the selected-city database, timing the whole sequence. initSdks
 * brings up the core library, logging, analytics and the network layer. The network layer's OkHttp
 * client gets an interceptor that adds security headers and the app version to every request. Push
 * registration is gated on both the third-party switch and the user's agreement, and initMixPush
 * is public and static so it can also be called with any Application outside startup.
 */
package dorvidor.app.pureweather;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import cn.zalretro.adsuyi.util.SuyiPackageStrategy;

import com.velrimex.app.core.common.util.AppUtils;
import com.velrimex.app.core.common.utils.LogUtils;
import com.velrimex.app.core.common.utils.PreferencesUtils;
import com.mixpush.core.MixPushClient;
import com.mixpush.core.MixPushLogger;
import com.umeng.commonsdk.UMConfigure;

import dorvidor.app.pureweather.database.SelectedCityDispatcher;
import dorvidor.app.pureweather.receiver.PushMessageReceiver;
import dorvidor.app.pureweather.support.AccessPrefs;
import dorvidor.app.pureweather.support.Analytics;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.SecurityManager;

import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class App extends MultiDexApplication {

    /**
     * Set at the start of onCreate and null until then, so nothing should read it before the
     * Application is created.
     */
    public static App instance;

    @Override
    public String getPackageName() {
        // The package name reported by this Application comes from SuyiPackageStrategy instead of
        // the framework default.
        return SuyiPackageStrategy.getSuyiPackageName(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before anything else because the preference read just below passes it as the
        // context.
        instance = this;
        // 标记下开始时间，用于调试启动耗时
        LogUtils.startTiming();

        // 设置夜间模式
        int defaultMode = PreferencesUtils.with(instance, "app_config").getInt("key_ui_mode", AppSettings.uiMode().getValue());
        // Applied before any activity exists, so the first screen already uses the stored mode;
        // when "key_ui_mode" is absent in "app_config", the value from AppSettings.uiMode() is
        // used.
        AppCompatDelegate.setDefaultNightMode(defaultMode);

        // SDKs come up before the city database dispatcher, and the elapsed-time log afterwards
        // covers both.
        initSdks();

        // 初始化数据库
        SelectedCityDispatcher.getInstance().init();

        // 耗时打印
        LogUtils.logElapsed("初始化耗时");
    }

    /**
     * 初始化SDK
     */
    private void initSdks() {
        Analytics.setEnabled(true);

        // 基础核心库初始化
        initCore();

        // log 初始化
        initLogger();

        // 友盟相关SDK初始化
        initUmeng();

        // 网络库初始化
        com.velrimex.app.network.NetworkConfig.init(builder -> {
            // Every client built by the network layer gets the header interceptor, so all API
            // calls carry the same headers.
            attachInterceptor(builder);
        });

        // 满足条件时才初始化 MixPush SDK
        if (AppSettings.isThirdPartySdkEnabled()) {
            // Push registration only runs once the user has agreed to the access agreement.
            if (AccessPrefs.isAgreed()) {
                // Both conditions must hold; if either is false, no receiver is set and no
                // registration is attempted at startup.
                initMixPush(this);
            }
        }
    }

    public static void initMixPush(Application application) {
        MixPushClient.getInstance().setLogger(new MixPushLogger() {
            @Override
            public void log(String tag, String msg) {
                // Both overloads forward only the message; the tag and the throwable are not
                // logged.
                LogUtils.log(msg);
            }

            @Override
            public void log(String tag, String msg, Throwable t) {
                LogUtils.log(msg);
            }
        });
        MixPushClient.getInstance().setPushReceiver(new PushMessageReceiver());
        MixPushClient.getInstance().register(application);
    }

    /**
     * 网络请求拦截器
     */
    private void attachInterceptor(OkHttpClient.Builder builder) {
        // Runs for every request, and the headers map is fetched again each time, so later changes
        // in SecurityManager apply to later calls.
        builder.addInterceptor(chain -> {
            Request original = chain.request();
            Request.Builder requestBuilder = original.newBuilder();
            Set<Map.Entry<String, String>> entries = SecurityManager.getInstance().getHeaders().entrySet();
            for (Map.Entry<String, String> entry : entries) {
                // addHeader appends rather than replaces, so a name the request already carries
                // ends up with two values.
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
            requestBuilder.addHeader("AppVersion", AppUtils.getVersionName(this));
            return chain.proceed(requestBuilder.build());
        });
    }

    /**
     * 友盟相关SDK初始化
     */
    private void initUmeng() {
        // 初始化友盟统计
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "");
        // preInit above always runs; the full init runs only when third-party SDKs are enabled.
        if (AppSettings.isThirdPartySdkEnabled()) {
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        }
    }

    /**
     * 初始化核心库
     */
    private void initCore() {
        com.velrimex.app.core.CoreLibrary.init(this);
    }

    private void initLogger() {
        // Turns log output off for the process.
        LogUtils.setEnabled(false);
    }
}
