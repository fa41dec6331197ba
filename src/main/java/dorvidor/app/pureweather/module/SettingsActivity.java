/*
 * Settings screen whose rows mirror stored AppSettings values and write them back on click.
 * onCreate fills each row's description or checked state from AppSettings. Each click handler then
 * either flips a switch through toggle or opens a single-choice dialog through select, saves the
 * new value, and triggers whatever depends on it: an EventBus event for weather pages, a rebuilt
 * notification, a push config upload or a widget refresh. The home wallpaper dialog is kept in a
 * field because picked and cropped images arrive through this activity's onActivityResult.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.velrimex.widget.dialog.PureSingleChoiceDialog;
import com.velrimex.widget.model.ChoiceMenuItem;
import com.velrimex.widget.settings.SettingsSelectItem;
import com.velrimex.widget.settings.SettingsSwitchItem;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.SelectedCityDispatcher;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.ForecastWeekTypeChangedEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.locate.StoragePermissionHelper;
import dorvidor.app.pureweather.widget.view.HomeImageDialog;
import dorvidor.app.pureweather.worker.WeatherAlarmScheduler;

import java.util.List;
import java.util.function.IntConsumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置：温度趋势和一周预报的显示样式（修改后通知天气页面）、夜间模式、常驻通知及其样式（修改后重建通知）、
 * 推送（修改后重新上传推送配置）、自动定位、首页壁纸、小部件样式（修改后刷新小部件）、检查更新和第三方服务，
 * 以及各个子页面的入口。
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Created only after storage permission is granted. It stays null until then, and
     * onActivityResult ignores results while it is null.
     */
    private HomeImageDialog homeImageDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected boolean useGrayWindow() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A stored value that matches no option shows the first option's name, because find falls
        // back to items.get(0). For example, a stored widget text color outside the three choices
        // shows the white option.
        super.onCreate(savedInstanceState);
        ((SettingsSelectItem) findViewById(R.id.select_weather_line_type)).setDescText(AppSettings.weatherLineType().getName());
        ((SettingsSelectItem) findViewById(R.id.select_forecast_week_type)).setDescText(AppSettings.forecastWeekType().getName());
        ((SettingsSwitchItem) findViewById(R.id.switch_notification)).setChecked(AppSettings.isNotificationEnabled());
        ((SettingsSwitchItem) findViewById(R.id.switch_auto_locate)).setChecked(AppSettings.isAutoLocateEnabled());
        ((SettingsSelectItem) findViewById(R.id.select_ui_mode)).setDescText(AppSettings.uiMode().getName());
        ((SettingsSelectItem) findViewById(R.id.select_notification_icon_style)).setDescText(AppSettings.getNotificationIconStyle().getName());
        ((SettingsSelectItem) findViewById(R.id.select_notification_content_style)).setDescText(AppSettings.getNotificationContentStyle().getName());
        ((SettingsSwitchItem) findViewById(R.id.switch_notification_public)).setChecked(AppSettings.isNotificationPublic());
        ((SettingsSwitchItem) findViewById(R.id.switch_notification_icon_real_color)).setChecked(AppSettings.isNotificationIconRealColor());
        ((SettingsSwitchItem) findViewById(R.id.switch_alarm_push)).setChecked(AppSettings.isAlarmPushEnabled());
        ((SettingsSwitchItem) findViewById(R.id.switch_morning_push)).setChecked(AppSettings.isMorningPushEnabled());
        ((SettingsSwitchItem) findViewById(R.id.switch_evening_push)).setChecked(AppSettings.isEveningPushEnabled());
        ((SettingsSwitchItem) findViewById(R.id.switch_colorful_icon)).setChecked(AppSettings.isColorfulIconStyle());
        ((SettingsSelectItem) findViewById(R.id.select_widget_text_color)).setDescText(
                AppSettings.find(AppSettings.WIDGET_TEXT_COLORS, AppSettings.getWidgetTextColor()).getName());
        ((SettingsSelectItem) findViewById(R.id.select_widget_background)).setDescText(
                AppSettings.find(AppSettings.WIDGET_BACKGROUND_COLORS, AppSettings.getWidgetBackgroundColor()).getName());
        ((SettingsSwitchItem) findViewById(R.id.switch_light_weather_icon)).setChecked(AppSettings.isLightWeatherIcon());
        ((SettingsSwitchItem) findViewById(R.id.switch_auto_check_update)).setChecked(AppSettings.isAutoCheckUpdateEnabled());
        ((SettingsSwitchItem) findViewById(R.id.switch_third_party_sdk)).setChecked(AppSettings.isThirdPartySdkEnabled());
    }

    /**
     * 切换开关，返回切换后的状态
     */
    private static boolean toggle(View view) {
        // Callers persist the value returned here after the flip, so the row and the stored
        // setting move together.
        SettingsSwitchItem item = (SettingsSwitchItem) view;
        item.setChecked(!item.isChecked());
        return item.isChecked();
    }

    /**
     * 单选弹窗：选中后保存、更新这一行的描述并关闭
     */
    private void select(View view, String title, List<ChoiceMenuItem<Integer>> items, ChoiceMenuItem<Integer> selected, IntConsumer save) {
        // The current choice is pre-checked in the dialog. On a pick, the save callback runs
        // first, then the row text is updated, then the dialog closes.
        new PureSingleChoiceDialog<Integer>(getContext())
                .title(title)
                .items(items)
                .selectedItem(selected)
                .checkable(true)
                .onItemSelected((dialog, item) -> {
                    save.accept(item.getValue());
                    ((SettingsSelectItem) view).setDescText(item.getName());
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * 夜间模式立即生效，App 下次启动时读取
     */
    public void selectUiMode(View view) {
        // The stored mode is the AppCompatDelegate constant itself, so the same int can be passed
        // straight to setDefaultNightMode.
        select(view, "夜间模式", AppSettings.UI_MODES, AppSettings.uiMode(), mode -> {
            AppSettings.setUiMode(mode);
            AppCompatDelegate.setDefaultNightMode(mode);
        });
    }

    /**
     * 常驻通知打开时按新设置重建
     */
    private void restartNotification() {
        // When the persistent notification is off, nothing is restarted, and the new style is only
        // stored.
        if (AppSettings.isNotificationEnabled()) {
            NotificationService.restartNotification(this);
        }
    }

    public void selectNotificationIconStyle(View view) {
        // The stored values are 1, 2 or 0, taken from NOTIFICATION_ICON_STYLES. The value is saved
        // before the restart is requested.
        select(view, "通知图标", AppSettings.NOTIFICATION_ICON_STYLES, AppSettings.getNotificationIconStyle(), style -> {
            AppSettings.setNotificationIconStyle(style);
            restartNotification();
        });
    }

    public void selectNotificationContentStyle(View view) {
        // Same order as the icon style: the value is saved first, then the notification is
        // restarted.
        select(view, "通知样式", AppSettings.NOTIFICATION_CONTENT_STYLES, AppSettings.getNotificationContentStyle(), style -> {
            AppSettings.setNotificationContentStyle(style);
            restartNotification();
        });
    }

    public void switchNotificationPublic(View view) {
        // toggle returns the new checked state, which is saved before the notification restart.
        AppSettings.setNotificationPublic(toggle(view));
        restartNotification();
    }

    public void switchNotificationIconRealColor(View view) {
        AppSettings.setNotificationIconRealColor(toggle(view));
        restartNotification();
    }

    public void switchAlarmPush(View view) {
        AppSettings.setAlarmPushEnabled(toggle(view));
        // The alarm, morning and evening push switches each save their flag and then make the same
        // upload call, with null as the second argument.
        WeatherAlarmScheduler.uploadPushConfig(this, null);
    }

    public void switchMorningPush(View view) {
        AppSettings.setMorningPushEnabled(toggle(view));
        WeatherAlarmScheduler.uploadPushConfig(this, null);
    }

    public void switchEveningPush(View view) {
        AppSettings.setEveningPushEnabled(toggle(view));
        WeatherAlarmScheduler.uploadPushConfig(this, null);
    }

    public void switchColorfulIcon(View view) {
        AppSettings.setColorfulIconStyle(toggle(view));
        // Widget-related changes (colorful icon, text color, background and light icon) each save
        // their value and then ask SelectedCityDispatcher to refresh the widgets.
        SelectedCityDispatcher.getInstance().refreshWidgets();
    }

    public void selectWidgetTextColor(View view) {
        select(view, "小部件文字颜色", AppSettings.WIDGET_TEXT_COLORS,
                AppSettings.find(AppSettings.WIDGET_TEXT_COLORS, AppSettings.getWidgetTextColor()), color -> {
                    AppSettings.setWidgetTextColor(color);
                    SelectedCityDispatcher.getInstance().refreshWidgets();
                });
    }

    public void selectWidgetBackground(View view) {
        select(view, "小部件背景", AppSettings.WIDGET_BACKGROUND_COLORS,
                AppSettings.find(AppSettings.WIDGET_BACKGROUND_COLORS, AppSettings.getWidgetBackgroundColor()), color -> {
                    AppSettings.setWidgetBackgroundColor(color);
                    SelectedCityDispatcher.getInstance().refreshWidgets();
                });
    }

    public void switchLightWeatherIcon(View view) {
        AppSettings.setLightWeatherIcon(toggle(view));
        SelectedCityDispatcher.getInstance().refreshWidgets();
    }

    /**
     * 下次启动时读取
     */
    public void switchAutoCheckUpdate(View view) {
        AppSettings.setAutoCheckUpdateEnabled(toggle(view));
    }

    /**
     * 下次启动时读取
     */
    public void switchThirdPartySdk(View view) {
        AppSettings.setThirdPartySdkEnabled(toggle(view));
    }

    public void switchNotification(View view) {
        // Unlike the style settings, this switch starts or stops the notification service itself
        // rather than restarting it.
        boolean enabled = toggle(view);
        AppSettings.setNotificationEnabled(enabled);
        if (enabled) {
            NotificationService.startNotification(this);
        } else {
            NotificationService.stopNotification(this);
        }
    }

    public void switchAutoLocate(View view) {
        boolean enabled = toggle(view);
        AppSettings.setAutoLocateEnabled(enabled);
        // The new state travels on the event, so subscribers get it without reading AppSettings
        // again.
        EventBus.getDefault().post(new AutoLocateSwitchChangedEvent(enabled));
    }

    public void openWallpaperSettings(View view) {
        WallpaperSettingsActivity.start(this);
    }

    /**
     * 首页壁纸：取得存储权限后打开选图弹窗，选图和裁剪的结果由 onActivityResult 转交给它
     */
    public void openHomeWallpaper(View view) {
        // The dialog is built only inside the permission-granted callback. Without permission no
        // dialog opens, and homeImageDialog keeps its earlier value.
        new StoragePermissionHelper(this, this, () -> {
            homeImageDialog = new HomeImageDialog(this);
            homeImageDialog.show();
        }).requestStoragePermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped. Only RESULT_OK results reach the dialog, together with
        // their request code, and only while a dialog exists.
        if (resultCode == RESULT_OK && homeImageDialog != null) {
            homeImageDialog.onActivityResult(requestCode, data);
        }
    }

    public void openWidgetEventSettings(View view) {
        WidgetEventSettingsActivity.start(this);
    }

    public void openInfo(View view) {
        InfoActivity.start(this);
    }

    public void selectWeatherLineType(View view) {
        // The event carries no value, so listeners have to read the stored type. Saving before
        // posting keeps that read current.
        select(view, "温度趋势", AppSettings.WEATHER_LINE_TYPES, AppSettings.weatherLineType(), type -> {
            AppSettings.setWeatherLineType(type);
            EventBus.getDefault().post(new WeatherLineTypeChangedEvent());
        });
    }

    public void selectForecastWeekType(View view) {
        // Same save-then-post order as the temperature line type.
        select(view, "一周预报", AppSettings.FORECAST_WEEK_TYPES, AppSettings.forecastWeekType(), type -> {
            AppSettings.setForecastWeekType(type);
            EventBus.getDefault().post(new ForecastWeekTypeChangedEvent());
        });
    }
}
