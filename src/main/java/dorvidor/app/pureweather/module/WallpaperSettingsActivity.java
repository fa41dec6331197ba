/*
 * Settings screen for the live wallpaper. A switch chooses whether the wallpaper follows the
 * current weather, and a select row picks a fixed weather type; that row is hidden while the
 * switch is on. Both handlers save the choice in AppSettings and then post
 * WallpaperTypeChangedEvent followed by SignToLiveWallpaperService on the default EventBus. When a
 * SignToLiveWallpaperSettings event arrives on the main thread, the screen shows a short toast. A
 * last handler opens the system live wallpaper picker.
 */
package dorvidor.app.pureweather.module;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.velrimex.app.core.util.common.SystemUtils;
import com.velrimex.widget.dialog.PureSingleChoiceDialog;
import com.velrimex.widget.model.ChoiceMenuItem;
import com.velrimex.widget.settings.SettingsSelectItem;
import com.velrimex.widget.settings.SettingsSwitchItem;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperService;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperSettings;
import dorvidor.app.pureweather.model.event.WallpaperTypeChangedEvent;
import dorvidor.app.pureweather.service.LiveWallpaperService;
import dorvidor.app.pureweather.support.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WallpaperSettingsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, WallpaperSettingsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallpaper_settings;
    }

    @Override
    protected boolean useGrayWindow() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SettingsSwitchItem switchItem = findViewById(R.id.switch_follow_current);
        switchItem.setChecked(AppSettings.isWallpaperFollowCurrent());
        SettingsSelectItem selectItem = findViewById(R.id.select_spec_type);
        selectItem.setDescText(AppSettings.getSpecWallpaperType().getName());

        // The row's visibility has to match the saved switch state from the first frame, because
        // switchFollowCurrent only adjusts it after a tap.
        if (AppSettings.isWallpaperFollowCurrent()) {
            findViewById(R.id.select_spec_type).setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignToLiveWallpaperSettings event) {
        Toast.makeText(this, "设置的壁纸已生效，返回桌面可查看实际效果。", Toast.LENGTH_SHORT).show();
    }

    public void switchFollowCurrent(View v) {
        SettingsSwitchItem item = (SettingsSwitchItem) v;
        // The handler sets the new state to the opposite of the item's current state, then saves
        // that value and uses it to choose the row's visibility.
        boolean checked = !item.isChecked();
        item.setChecked(checked);
        AppSettings.setWallpaperFollowCurrent(checked);
        findViewById(R.id.select_spec_type).setVisibility(checked ? View.GONE : View.VISIBLE);

        // Both events are posted only after the setting is saved, so any subscriber that reads
        // AppSettings sees the new value.
        EventBus.getDefault().post(new WallpaperTypeChangedEvent());
        EventBus.getDefault().post(new SignToLiveWallpaperService());
    }

    public void selectSpecType(View view) {
        SettingsSelectItem item = (SettingsSelectItem) view;
        new PureSingleChoiceDialog<String>(getContext())
                .title("指定天气类型")
                .items(AppSettings.WALLPAPER_TYPES)
                .selectedItem(AppSettings.getSpecWallpaperType())
                .checkable(true)
                .onItemSelected((dialog, menuItem) -> onWallpaperTypeSelected(item, dialog, menuItem))
                .show();
    }

    /**
     * Static, so it keeps no reference to the activity; the row and the dialog come in as
     * arguments. The value is cast to String to match the dialog's String type parameter.
     */
    private static void onWallpaperTypeSelected(SettingsSelectItem selectItem, Dialog dialog, ChoiceMenuItem menuItem) {
        selectItem.setDescText(menuItem.getName());
        AppSettings.setSpecWallpaperType((String) menuItem.getValue());

        EventBus.getDefault().post(new WallpaperTypeChangedEvent());
        EventBus.getDefault().post(new SignToLiveWallpaperService());

        dialog.dismiss();
    }

    public void goToSystemWallpaperSettings(View view) {
        // Opens the system picker for live wallpapers with LiveWallpaperService as the target.
        SystemUtils.openLiveWallpaperSettings(getContext(), LiveWallpaperService.class);
    }
}
