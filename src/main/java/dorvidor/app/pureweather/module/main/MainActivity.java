/*
 * Main weather screen. A ViewPager2 shows one WeatherFragment per city from the presenter, over an
 * animated weather background and an optional user wallpaper. The activity is the view half of
 * MainContract: onCreate builds MainPresenterImpl, and initViews sets up the pager and asks the
 * presenter to load cities. The presenter then calls back into setPageCount, selectPage,
 * onWeatherSelected and updateBackground. Swiping to a page reports back through selectWeather. A
 * top-bar menu offers sharing, a background preview and settings, and location results found on
 * first run go to presenter.locate.
 */
package dorvidor.app.pureweather.module.main;

import android.Manifest;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.velrimex.app.core.util.common.DateUtils;
import com.velrimex.app.core.common.utils.LogUtils;
import com.velrimex.app.core.util.common.SystemUtils;
import com.velrimex.app.core.util.common.ui.StatusBarUtils;
import com.velrimex.widget.PureTopBar;
import com.velrimex.widget.dialog.PureAlertDialog;
import com.velrimex.widget.dialog.PureListMenuDialog;
import com.velrimex.widget.dialog.PureSingleChoiceDialog;
import com.velrimex.widget.model.ChoiceMenuItem;
import com.velrimex.widget.model.ListMenuItem;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.app.pureweather.module.BaseActivity;
import dorvidor.app.pureweather.module.CityListActivity;
import dorvidor.app.pureweather.module.SettingsActivity;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.SecurityManager;
import dorvidor.app.pureweather.support.ShareViewFactory;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.constant.AqiLevel;
import dorvidor.app.pureweather.support.locate.ALocationClientImpl;
import dorvidor.app.pureweather.support.locate.LocationClient;
import dorvidor.app.pureweather.widget.ad.InterstitialAdHelper;
import dorvidor.app.pureweather.widget.dynamic.DynamicCloudyView;
import dorvidor.app.pureweather.widget.dynamic.DynamicDefaultView;
import dorvidor.app.pureweather.widget.dynamic.DynamicOvercastView;
import dorvidor.app.pureweather.widget.dynamic.DynamicRainView;
import dorvidor.app.pureweather.widget.dynamic.DynamicSandView;
import dorvidor.app.pureweather.widget.dynamic.DynamicThunderView;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherRenderer;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.dynamic.SnowSkyStreakView;
import dorvidor.app.pureweather.widget.dynamic.SnowSkyView;
import dorvidor.app.pureweather.widget.view.IndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity implements MainContract.View {

    @BindView(R.id.top_bar)
    PureTopBar mTopBar;
    @BindView(R.id.view_pager)
    ViewPager2 mViewPager;
    @BindView(R.id.iv_background)
    ImageView mBackgroundIv;
    @BindView(R.id.view_indicator)
    IndicatorView mIndicatorView;
    @BindView(R.id.dynamic_weather_view)
    DynamicWeatherView mDynamicWeatherView;
    @BindView(R.id.view_background_cover)
    View mBackgroundCoverView;

    /**
     * Created in onCreate before initViews, and initViews, the adapter and every callback use it,
     * so that order must hold.
     */
    private MainContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new;
    }

    /**
     * Stops the page-change callback from being registered more than once, because setPageCount
     * can be called repeatedly.
     */
    private boolean pageCallbackRegistered = false;
    private FragmentStateAdapter pagerAdapter;

    @Override
    public int getCurrentPageIndex() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void setPageCount(int count) {
        if (!pageCallbackRegistered) {
            mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    LogUtils.log("onPageSelected: " + position);
                    presenter.selectWeather(position);
                }
            });
            pageCallbackRegistered = true;
        }
        // The adapter reads its size and items from presenter.getCityWeathers(), so this reloads
        // the pages from the presenter's current list; the count argument only drives the
        // indicator.
        pagerAdapter.notifyDataSetChanged();

        // Example: with 3 cities the indicator is attached once, made visible and set to 3. With 1
        // city it is detached and made INVISIBLE, which keeps its space in the layout, unlike
        // GONE.
        if (count > 1) {
            if (!mIndicatorView.isAttached()) {
                mIndicatorView.attachTo(mViewPager, true);
                mIndicatorView.setVisibility(View.VISIBLE);
            }
            mIndicatorView.setCount(count);
        } else {
            mIndicatorView.detachFrom(mViewPager);
            mIndicatorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void selectPage(int pageIndex, boolean smoothScroll, boolean forceRefresh) {
        LogUtils.log("setCurrentItem(): " + pageIndex);
        // Posting defers the jump to a later turn of the main thread, after pending work such as
        // an adapter change from setPageCount has had a chance to run.
        if (forceRefresh) {
            mViewPager.post(() -> setCurrentPage(pageIndex, smoothScroll));
        } else {
            mViewPager.setCurrentItem(pageIndex, smoothScroll);
        }
    }

    private void setCurrentPage(int pageIndex, boolean smoothScroll) {
        mViewPager.setCurrentItem(pageIndex, smoothScroll);
    }

    @Override
    public void shareWeather(CityWeather cityWeather) {
        // The share image is a card from ShareViewFactory with a weather layout inside. It is
        // filled from the given city's data and passed to SystemUtils, which shares it as
        // weather.png.
        CardView cardView = ShareViewFactory.createCardView(this);
        LinearLayout container = ShareViewFactory.getContentLayout(cardView);

        Weather weather = cityWeather.weather;
        View shareView = LayoutInflater.from(this).inflate(R.layout.layout_share_weather, null);
        ImageView background = shareView.findViewById(R.id.iv_weather_background);
        background.setImageResource(WeatherUtils.createDynamicBackground(getContext(), weather.realtime.weatherCode).getBackgroundRes());
        TextView name = shareView.findViewById(R.id.tv_city_name);
        name.setText(cityWeather.getShowName(false));
        TextView temp = shareView.findViewById(R.id.tv_temp);
        temp.setText(weather.realtime.temp + "°");
        TextView aqi = shareView.findViewById(R.id.tv_aqi);
        AqiLevel aqiLevel = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        String aqiStr = "空气" + getString(aqiLevel.getLevelName());
        aqi.setText(aqiStr);
        // The first forecast entry supplies both the date line and the min/max temperatures.
        Forecast forecast = weather.forecasts.get(0);
        // The forecast date is parsed with PATTERN_DATE and shown with PATTERN_DISPLAY_DATE plus the
        // day of the week.
        Date date = DateUtils.parse(forecast.date, DateUtils.PATTERN_DATE);
        TextView dateText = shareView.findViewById(R.id.tv_date);
        dateText.setText(DateUtils.format(date, DateUtils.PATTERN_DISPLAY_DATE) + "  " + DateUtils.getDayOfWeek(date));
        TextView weatherText = shareView.findViewById(R.id.tv_weather);
        weatherText.setText(weather.realtime.weather + "  " + forecast.tempMin + "°/" + forecast.tempMax + "°");
        container.addView(shareView);

        SystemUtils.shareViewAsImage(this, cardView, "pure_image", "weather.png", "example.app.pureweather.fileProvider");
    }

    private void showPreviewDialog(Dialog menuDialog) {
        // Each entry pairs a label with a ready-made renderer, in day and night variants. Choosing
        // one only changes the background on screen, and the dialog's button reapplies the
        // presenter's current weather code.
        List<ChoiceMenuItem<DynamicWeatherRenderer>> menuItems = new ArrayList<>();
        menuItems.add(new ChoiceMenuItem<>("晴 (昼)", new DynamicDefaultView(getContext(), true)));
        menuItems.add(new ChoiceMenuItem<>("晴 (夜)", new DynamicDefaultView(getContext(), false)));
        menuItems.add(new ChoiceMenuItem<>("多云 (昼)", new DynamicCloudyView(getContext(), true)));
        menuItems.add(new ChoiceMenuItem<>("多云 (夜)", new DynamicCloudyView(getContext(), false)));
        menuItems.add(new ChoiceMenuItem<>("阴 (昼)", new DynamicOvercastView(getContext(), true)));
        menuItems.add(new ChoiceMenuItem<>("阴 (夜)", new DynamicOvercastView(getContext(), false)));
        menuItems.add(new ChoiceMenuItem<>("雾 (昼)", new DynamicThunderView(getContext(), true)));
        menuItems.add(new ChoiceMenuItem<>("雾 (夜)", new DynamicThunderView(getContext(), false)));
        menuItems.add(new ChoiceMenuItem<>("雨 (昼)", new DynamicRainView(getContext(), true)));
        menuItems.add(new ChoiceMenuItem<>("雨 (夜)", new DynamicRainView(getContext(), false)));
        menuItems.add(new ChoiceMenuItem<>("雨夹雪 (昼)", new SnowSkyStreakView(getContext(), true)));
        menuItems.add(new ChoiceMenuItem<>("雨夹雪 (夜)", new SnowSkyStreakView(getContext(), false)));
        menuItems.add(new ChoiceMenuItem<>("雪 (昼)", new SnowSkyView(getContext(), true)));
        menuItems.add(new ChoiceMenuItem<>("雪 (夜)", new SnowSkyView(getContext(), false)));
        menuItems.add(new ChoiceMenuItem<>("霾 (昼)", new DynamicSandView(getContext(), true)));
        menuItems.add(new ChoiceMenuItem<>("霾 (夜)", new DynamicSandView(getContext(), false)));

        new PureSingleChoiceDialog<DynamicWeatherRenderer>(getContext())
                .title("预览")
                .items(menuItems)
                .onItemSelected((dialog, menuItem) -> applyWeatherType(dialog, menuItem))
                .buttonText("恢复")
                .onButtonClick(dialog -> restoreBackground(dialog))
                .show();
        // The menu that opened the preview is closed once the preview dialog is showing.
        menuDialog.dismiss();
    }

    @Override
    public void showUpdateDialog(LatestVersionInfo latestVersionInfo) {
        // Not cancelable, so this dialog closes only through its one button, which also opens the
        // download link.
        new PureAlertDialog(getContext())
                .cancelable(false)
                .title("发现新版本: " + latestVersionInfo.versionName)
                .message(latestVersionInfo.changelog)
                .positiveText("立即升级")
                .onPositiveClick(dialog -> downloadUpdate(latestVersionInfo, dialog))
                .show();
    }

    /**
     * Only acts on first run. With onlyIfGranted, locating starts only if fine location is
     * already granted, and no permission prompt is shown. Otherwise it starts at once.
     */
    @Override
    public void locateOnFirstRun(boolean onlyIfGranted) {
        if (presenter.isFirstRun()) {
            if (onlyIfGranted) {
                RxPermissions rxPermissions = new RxPermissions(this);
                if (rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    startLocating();
                }
            } else {
                startLocating();
            }
        }
    }

    @Override
    public void onWeatherSelected(CityWeather cityWeather) {
        mTopBar.setTitleText(cityWeather.getShowName());
        // Cities found by location get a marker icon; passing 0 clears the icon.
        mTopBar.setTitleStartIcon(cityWeather.locate ? R.drawable.ic_bar_locate_city : 0);
    }

    @Override
    public void updateBackground(String code) {
        DynamicWeatherRenderer renderer = WeatherUtils.createDynamicBackground(this, code);
        // The renderer is sized to the view's current width and height, which are 0 until the view
        // has been laid out.
        renderer.setSize(mDynamicWeatherView.getWidth(), mDynamicWeatherView.getHeight());
        getWindow().setNavigationBarColor(renderer.getNavigationBarColor());
        mDynamicWeatherView.setType(renderer);

        // The code is stored both as the current code, which restoreBackground reapplies, and as
        // the latest code, which initViews reads through getLatestWeatherCode.
        presenter.setCurrentWeatherCode(code);
        presenter.saveLatestWeatherCode(code);
    }

    @Override
    public void refreshWallpaper() {
        if (AppSettings.isHomeWallpaperEnabled()) {
            // The wallpaper is read from home_wallpaper.png in the app's external pictures
            // directory. If the file can't be decoded, the image view gets a null bitmap and shows
            // nothing.
            File wallpaper = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper.png");
            mBackgroundIv.setImageBitmap(BitmapFactory.decodeFile(wallpaper.getPath()));
            mBackgroundIv.setVisibility(View.VISIBLE);
            mBackgroundCoverView.setVisibility(View.VISIBLE);
            // 修改透明度
            int alpha = AppSettings.getWallpaperAlpha();
            // The stored value is divided by 100, so a stored 40 gives the cover view an alpha of
            // 0.4.
            mBackgroundCoverView.setAlpha(((float) alpha) / 100);

            // 透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            mBackgroundIv.setVisibility(View.GONE);
            mBackgroundCoverView.setVisibility(View.GONE);
            // 透明导航栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void showAdDialog() {
    }

    @Override
    public void showNotificationGuide() {
        presenter.markGuideShown();
    }

    private void openCityList(View view) {
        CityListActivity.start(getContext());
    }

    @Override
    public void showEmptyState() {
        // With no cities to show, the city list opens after a 350 ms delay.
        getWindow().getDecorView().postDelayed(() -> openCityListDirect(), 350);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setLightMode(this, false);
        // AppSettings.onAppLaunch runs before the presenter is created.
        AppSettings.onAppLaunch();
        presenter = new MainPresenterImpl(this);

        initViews();
        // 尝试去定位
        locateOnFirstRun(true);
        presenter.loadAppConfig();
        presenter.registerPush();

        // 延迟 1s 后进行安全校验
        getWindow().getDecorView().postDelayed(() -> verifySecurity(), 1000);
    }

    private void initViews() {
        // ViewPager2 holds its RecyclerView as child 0; turning off that child's overscroll
        // removes the edge effect when the user drags past the first or last page.
        mViewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        refreshWallpaper();
        // This needs the presenter, which already exists, and runs before the adapter is set.
        updateBackground(presenter.getLatestWeatherCode());
        mTopBar.setOnRightSecondaryClickListener(view -> openCityList(view));
        mTopBar.setOnRightClickListener(view -> showMoreMenu(view));

        // Item ids are the hashCode of each cityId, so pages are keyed by city rather than by
        // position. containsItem must agree with getItemId so the adapter can tell which saved
        // fragments still match a city after the list changes.
        pagerAdapter = new FragmentStateAdapter(this) {
            @Override
            public boolean containsItem(long itemId) {
                for (CityWeather cityWeather : presenter.getCityWeathers()) {
                    if (itemId == cityWeather.cityId.hashCode()) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public Fragment createFragment(int position) {
                // Each fragment receives its CityWeather when it is created.
                return WeatherFragment.newInstance(presenter.getCityWeathers().get(position));
            }

            @Override
            public int getItemCount() {
                return presenter.getCityWeathers().size();
            }

            @Override
            public long getItemId(int position) {
                return presenter.getCityWeathers().get(position).cityId.hashCode();
            }
        };

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setPageTransformer((view, position) -> applyPageAlpha(view, position));

        // Called last so the adapter is already attached when the presenter calls setPageCount.
        presenter.loadCityWeathers();
    }

    /**
     * 根据滑动的百分比, 设置 alpha
     *
     * @param view     view
     * @param position position
     */
    private static void applyPageAlpha(View view, float position) {
        // Example: a page at -0.3 or 0.3 gets alpha 0.7, and a page at 0 gets 1. Pages more than
        // one width away keep the alpha they already have.
        if (position >= -1 && position < 0) {
            view.setAlpha(1 - Math.abs(position));
        } else if (position >= 0 && position <= 1) {
            view.setAlpha(1 - position);
        }
    }

    private void showAd() {
        InterstitialAdHelper.show(this);
    }

    /**
     * Once set, it stays true for the life of the activity.
     */
    boolean adScheduled = false;

    public void showAdOnce() {
        // Only the first call schedules the ad, even if that ad is never shown.
        if (adScheduled) {
            return;
        }
        adScheduled = true;
        getWindow().getDecorView().postDelayed(() -> showAd(), 100);
    }

    private void startLocating() {
        LocationClient client = new ALocationClientImpl(this, this);
        // The listener captures the client so that onLocated can stop it after the first fix.
        client.registerLocationListener(location -> onLocated(client, location));
        client.start();
    }

    private void onLocated(LocationClient client, Location location) {
        // 定位完就可以停止了
        client.stop();
        // Posting to the decor view runs presenter.locate on the main thread's queue, after the
        // listener has returned.
        getWindow().getDecorView().post(() -> loadLocation(location));
    }

    private void loadLocation(Location location) {
        presenter.locate(location);
    }

    private void showMoreMenu(View view) {
        PureListMenuDialog menuDialog = new PureListMenuDialog(getContext());
        menuDialog.addItem(new ListMenuItem("分享天气", R.drawable.ic_menu_share, dialog -> shareCurrentWeather(dialog)));
        menuDialog.addItem(new ListMenuItem("动态背景预览", R.drawable.ic_menu_preview, dialog -> showPreviewDialog(dialog)));
        menuDialog.addItem(new ListMenuItem("设置", R.drawable.ic_menu_settings, dialog -> openSettings(dialog)));
        menuDialog.show();
    }

    private void openCityListDirect() {
        CityListActivity.start(getContext());
    }

    private void restoreBackground(Dialog dialog) {
        presenter.applyCurrentWeatherCode();
        dialog.dismiss();
    }

    private void shareCurrentWeather(Dialog dialog) {
        presenter.shareCurrentWeather();
        dialog.dismiss();
    }

    private void applyWeatherType(Dialog dialog, ChoiceMenuItem<DynamicWeatherRenderer> menuItem) {
        // Sized and applied like updateBackground, but the presenter's current code is left
        // unchanged, so restoreBackground can return to it.
        menuItem.getValue().setSize(mDynamicWeatherView.getWidth(), mDynamicWeatherView.getHeight());
        mDynamicWeatherView.setType(menuItem.getValue());
        getWindow().setNavigationBarColor(menuItem.getValue().getNavigationBarColor());
        dialog.dismiss();
    }

    private void downloadUpdate(LatestVersionInfo versionInfo, Dialog dialog) {
        // The dialog is dismissed before the download link is opened.
        dialog.dismiss();
        SystemUtils.openUrl(getContext(), versionInfo.downloadUrl);
    }

    private void openSettings(Dialog dialog) {
        SettingsActivity.start(getContext());
        dialog.dismiss();
    }

    private void verifySecurity() {
        // 进行安全校验
        if (!SecurityManager.getInstance().isValid(getContext())) {
            // If the check fails, the app ends its own process at once.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
