/*
 * Lets the user choose which app each of three widget tap areas opens: time, date and other.
 * Tapping a row opens an app-list dialog. Picking an app, or pressing the dialog's restore-default
 * button, saves the AppInfo through AppSettings and calls setHotspotDesc with refreshWidgets true.
 * That rewrites the row text and asks SelectedCityDispatcher to rebuild the widgets. At start,
 * onCreate fills the rows from the saved settings without any refresh.
 */
package dorvidor.app.pureweather.module;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velrimex.widget.dialog.PureAppListDialog;
import com.velrimex.widget.model.AppInfo;
import com.velrimex.widget.settings.SettingsSelectItem;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.SelectedCityDispatcher;
import dorvidor.app.pureweather.support.AppSettings;

public class WidgetEventSettingsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, WidgetEventSettingsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_widget_event_settings;
    }

    @Override
    protected boolean useGrayWindow() {
        return true;
    }

    /**
     * Shows the current app for each hotspot. refreshWidgets is false because nothing has changed
     * yet, so the widgets are not refreshed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHotspotDesc(R.id.select_hotspot_time, AppSettings.getTimeHotspotApp().name, false);
        setHotspotDesc(R.id.select_hotspot_date, AppSettings.getDateHotspotApp().name, false);
        setHotspotDesc(R.id.select_hotspot_other, AppSettings.getOtherHotspotApp().name, false);
    }

    public void selectHotspotTime(View view) {
        // The dialog's button restores the default app for this area, and its selection callback
        // stores the app the user picked.
        new PureAppListDialog(getContext())
                .buttonText("恢复默认")
                .onButtonClick(dialog -> restoreTimeDefault(dialog))
                .onAppSelected((dialog, appInfo) -> onTimeAppSelected(dialog, appInfo))
                .show();
    }

    /**
     * The default is saved as the current choice first, so the widget refresh started by
     * setHotspotDesc sees it.
     */
    private void restoreTimeDefault(Dialog dialog) {
        AppInfo defaultAppInfo = AppSettings.getDefaultTimeApp();
        AppSettings.setTimeHotspotApp(defaultAppInfo);
        setHotspotDesc(R.id.select_hotspot_time, defaultAppInfo.name, true);

        // The restore paths dismiss the dialog themselves; the selection handlers below never call
        // dismiss.
        dialog.dismiss();
    }

    /**
     * The app is saved before the row is updated, so the widget rebuild in setHotspotDesc reads
     * the new tap target.
     */
    private void onTimeAppSelected(Dialog dialog, AppInfo appInfo) {
        AppSettings.setTimeHotspotApp(appInfo);
        setHotspotDesc(R.id.select_hotspot_time, appInfo.name, true);
    }

    public void selectHotspotDate(View view) {
        new PureAppListDialog(getContext())
                .buttonText("恢复默认")
                .onButtonClick(dialog -> restoreDateDefault(dialog))
                .onAppSelected((dialog, appInfo) -> onDateAppSelected(dialog, appInfo))
                .show();
    }

    /**
     * Same order as the time area: save the default, update the row and refresh the widgets, then
     * close the dialog.
     */
    private void restoreDateDefault(Dialog dialog) {
        AppInfo defaultAppInfo = AppSettings.getDefaultDateApp();
        AppSettings.setDateHotspotApp(defaultAppInfo);
        setHotspotDesc(R.id.select_hotspot_date, defaultAppInfo.name, true);

        dialog.dismiss();
    }

    /**
     * Stores the chosen app for the date area, then updates the row and the widgets.
     */
    private void onDateAppSelected(Dialog dialog, AppInfo appInfo) {
        AppSettings.setDateHotspotApp(appInfo);
        setHotspotDesc(R.id.select_hotspot_date, appInfo.name, true);
    }

    public void selectHotspotOther(View view) {
        new PureAppListDialog(getContext())
                .buttonText("恢复默认")
                .onButtonClick(dialog -> restoreOtherDefault(dialog))
                .onAppSelected((dialog, appInfo) -> onOtherAppSelected(dialog, appInfo))
                .show();
    }

    /**
     * Resets the "other" area to the app returned by AppSettings, updates its row and refreshes
     * the widgets.
     */
    private void restoreOtherDefault(Dialog dialog) {
        AppInfo defaultAppInfo = AppSettings.getDefaultDateApp();
        AppSettings.setOtherHotspotApp(defaultAppInfo);
        setHotspotDesc(R.id.select_hotspot_other, defaultAppInfo.name, true);

        dialog.dismiss();
    }

    private void onOtherAppSelected(Dialog dialog, AppInfo appInfo) {
        AppSettings.setOtherHotspotApp(appInfo);
        setHotspotDesc(R.id.select_hotspot_other, appInfo.name, true);
    }

    /**
     * Sets the row's text from the widgets_settings_desc template filled with name. When
     * refreshWidgets is true it also rebuilds the widgets, so they pick up the new tap target.
     */
    public void setHotspotDesc(int id, String name, boolean refreshWidgets) {
        // The id must refer to a SettingsSelectItem; every caller in this class passes one of the
        // three select rows.
        SettingsSelectItem item = findViewById(id);
        item.setDescText(getString(R.string.widgets_settings_desc, name));
        if (refreshWidgets) {
            SelectedCityDispatcher.getInstance().refreshWidgets();
        }
    }
}
