package dorvidor.app.pureweather.module;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velrimex.widget.dialog.PureSingleChoiceDialog;
import com.velrimex.widget.model.ChoiceMenuItem;
import com.velrimex.widget.settings.SettingsSelectItem;
import com.velrimex.widget.settings.SettingsSwitchItem;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.ForecastWeekTypeChangedEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.locate.StoragePermissionHelper;
import dorvidor.app.pureweather.widget.view.HomeImageDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置：温度趋势和一周预报的显示样式（修改后通知天气页面）、常驻通知、自动定位、首页壁纸，以及各个子页面的入口。
 */
public class SettingsActivity extends BaseActivity {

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
        super.onCreate(savedInstanceState);
        ((SettingsSelectItem) findViewById(R.id.select_weather_line_type)).setDescText(AppSettings.weatherLineType().getName());
        ((SettingsSelectItem) findViewById(R.id.select_forecast_week_type)).setDescText(AppSettings.forecastWeekType().getName());
        ((SettingsSwitchItem) findViewById(R.id.switch_notification)).setChecked(AppSettings.isNotificationEnabled());
        ((SettingsSwitchItem) findViewById(R.id.switch_auto_locate)).setChecked(AppSettings.isAutoLocateEnabled());
    }

    public void switchNotification(View view) {
        SettingsSwitchItem item = (SettingsSwitchItem) view;
        item.setChecked(!item.isChecked());
        AppSettings.setNotificationEnabled(item.isChecked());
        if (item.isChecked()) {
            NotificationService.startNotification(this);
        } else {
            NotificationService.stopNotification(this);
        }
    }

    public void switchAutoLocate(View view) {
        SettingsSwitchItem item = (SettingsSwitchItem) view;
        item.setChecked(!item.isChecked());
        AppSettings.setAutoLocateEnabled(item.isChecked());
        EventBus.getDefault().post(new AutoLocateSwitchChangedEvent(item.isChecked()));
    }

    public void openWallpaperSettings(View view) {
        WallpaperSettingsActivity.start(this);
    }

    /**
     * 首页壁纸：取得存储权限后打开选图弹窗，选图和裁剪的结果由 onActivityResult 转交给它
     */
    public void openHomeWallpaper(View view) {
        new StoragePermissionHelper(this, this, () -> {
            homeImageDialog = new HomeImageDialog(this);
            homeImageDialog.show();
        }).requestStoragePermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        new PureSingleChoiceDialog<Integer>(getContext())
                .title("温度趋势")
                .items(AppSettings.WEATHER_LINE_TYPES)
                .selectedItem(AppSettings.weatherLineType())
                .checkable(true)
                .onItemSelected((dialog, item) -> {
                    AppSettings.setWeatherLineType(item.getValue());
                    onSelected(view, dialog, item, new WeatherLineTypeChangedEvent());
                })
                .show();
    }

    public void selectForecastWeekType(View view) {
        new PureSingleChoiceDialog<Integer>(getContext())
                .title("一周预报")
                .items(AppSettings.FORECAST_WEEK_TYPES)
                .selectedItem(AppSettings.forecastWeekType())
                .checkable(true)
                .onItemSelected((dialog, item) -> {
                    AppSettings.setForecastWeekType(item.getValue());
                    onSelected(view, dialog, item, new ForecastWeekTypeChangedEvent());
                })
                .show();
    }

    private static void onSelected(View view, Dialog dialog, ChoiceMenuItem<Integer> item, Object event) {
        ((SettingsSelectItem) view).setDescText(item.getName());
        EventBus.getDefault().post(event);
        dialog.dismiss();
    }
}
