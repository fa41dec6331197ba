/*
 * Drives settings-related screens under Robolectric with the WeatherServer rule. It checks each
 * choice where it is read: stored settings, EventBus events, the started notification service,
 * push registrations received by the server, a widget's views, the clipboard, files and the home
 * screen. Choice rows go through pick, which clicks a row, takes the latest dialog and clicks an
 * item in its list. laidOut forces a measure and layout first, because the dialog's RecyclerView
 * binds no item views until it is laid out. This file's waitFor only drains the main looper
 * between short sleeps; it never moves the looper's clock.
 */
package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.widget.dialog.DialogsTest;
import com.velrimex.widget.settings.SettingsSwitchItem;

import com.velrimex.app.core.common.utils.PreferencesUtils;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.StandInServer;
import dorvidor.app.pureweather.database.SelectedCityDispatcher;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.RegisterCitiesBody;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.widget.provider.Widget1Provider;
import dorvidor.app.pureweather.widget.WidgetsUpdateTest;
import dorvidor.app.pureweather.widget.clock.ForecastWidget;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.module.main.MainActivity;
import dorvidor.app.pureweather.support.AccessPrefs;
import dorvidor.app.pureweather.support.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /**
     * Collects the events onLineTypeChanged receives while this test object is registered on the
     * default EventBus.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onLineTypeChanged(WeatherLineTypeChangedEvent event) {
        events.add(event);
    }

    @Test
    public void pickingALineTypeSavesItAndTellsThePages() {
        // The object is registered only around the pick, so exactly one event must arrive, and it
        // must come from that pick.
        EventBus.getDefault().register(this);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Dialog dialog = pick(activity, R.id.select_weather_line_type, 1);
        EventBus.getDefault().unregister(this);

        // Picking position 1 must store 1 as the line type and close the dialog.
        assertEquals(1, (int) AppSettings.weatherLineType().getValue());
        assertEquals(1, events.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void activationIsRefusedAndAnApplicationWaitsForReview() throws Exception {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_code)).setText("ABCD-1234");
        // The click handlers are called directly, with a null view. The server rejects the code,
        // so nothing is unlocked and the screen stays open.
        activity.onActivateClick(null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(AccessPrefs.isAdRemoved());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_order_no)).setText("2026121200001");
        // This wait compares the toast's text, because the toast from the first step is still the
        // latest one until the new toast appears.
        activity.onApplyClick(null);
        waitFor(() -> "申请待审核".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachSettingsRowChangesWhatItsReaderDoes() throws Exception {
        CityWeather beijing = server.saveCity("101010100", "北京", true);
        // The selected city reaches the dispatcher asynchronously. The notification step below
        // reads its weather.
        waitFor(() -> SelectedCityDispatcher.getInstance().getSelectedCityWeather() != null);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ForecastWidget.getInstance().getContext());
        WidgetsUpdateTest.deliverProviderUpdates(appWidgetManager);
        // Creates a widget of the first provider, so the text-colour step has views to inspect.
        int widgetId = shadowOf(appWidgetManager).createWidget(Widget1Provider.class, R.layout.app_widget_1);
        Application app = RuntimeEnvironment.getApplication();
        // The user has agreed, so push registers and the push rows have a registration to send.
        AccessPrefs.agree(app);
        App.initMixPush(app);

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Turns the notification on first, so the style rows below rebuild a notification that is
        // showing.
        activity.findViewById(R.id.switch_notification).performClick();
        // Position 2 of the UI-mode dialog must apply night mode at once and store it under
        // key_ui_mode in the app_config preferences.
        pick(activity, R.id.select_ui_mode, 2);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, PreferencesUtils.with(app, "app_config").getInt("key_ui_mode", -1));

        // The notification is rebuilt: the custom small layout, a temperature icon, hidden on the lock screen.
        shadowOf(app).clearStartedServices();
        pick(activity, R.id.select_notification_content_style, 1);
        pick(activity, R.id.select_notification_icon_style, 1);
        activity.findViewById(R.id.switch_notification_public).performClick();
        activity.findViewById(R.id.switch_notification_icon_real_color).performClick();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Robolectric only records startService calls, so the service is built and created here,
        // and its foreground notification is then inspected.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        int temp = beijing.weather.realtime.temp;
        // The expected icon name is derived from the temperature: 25 gives ic_stat_temp_25, and -3
        // gives ic_stat_temp_bz3. getIdentifier returns 0 when no such drawable exists, which the
        // next assert rules out.
        int icon = app.getResources().getIdentifier(temp < 0 ? "ic_stat_temp_bz" + -temp : "ic_stat_temp_" + temp, "drawable", app.getPackageName());
        assertTrue(icon != 0);
        assertEquals(icon, notification.getSmallIcon().getResId());
        // A content view set with no big content view is the small custom layout that the first
        // pick chose.
        assertTrue(notification.contentView != null && notification.bigContentView == null);
        assertEquals(Notification.VISIBILITY_SECRET, notification.visibility);
        assertTrue(AppSettings.isNotificationIconRealColor());

        // The push config goes to the server again with the three flags off.
        activity.findViewById(R.id.switch_alarm_push).performClick();
        activity.findViewById(R.id.switch_morning_push).performClick();
        activity.findViewById(R.id.switch_evening_push).performClick();
        // The registration is sent over the network, so the wait polls the server's recorded
        // bodies for any whose first city has all three push flags off.
        waitFor(() -> server.get().getCityRegistrations().values().stream().anyMatch(body -> {
            RegisterCitiesBody.City city = body.cities.get(0);
            return !city.alarmPush && !city.morningPush && !city.eveningPush;
        }));

        // The widget is refreshed with the chosen text colour; icon and background rows reach their readers.
        pick(activity, R.id.select_widget_text_color, 1);
        // The widget is updated asynchronously. Its city text must turn black after the pick at
        // position 1.
        waitFor(() -> ((TextView) shadowOf(appWidgetManager).getViewFor(widgetId).findViewById(R.id.tv_city))
                .getCurrentTextColor() == Color.BLACK);
        activity.findViewById(R.id.switch_colorful_icon).performClick();
        // After this click, the id looked up for the same weather code must be the white icon's
        // resource.
        assertEquals(WeatherUtils.getWeatherIconRes("d00").whiteIconRes, WeatherUtils.getWeatherIconResId("d00"));
        pick(activity, R.id.select_widget_background, 1);
        // The background pick at position 1 must be stored as exactly this colour value.
        assertEquals(0x80000000, AppSettings.getWidgetBackgroundColor());
        activity.findViewById(R.id.switch_light_weather_icon).performClick();
        // Each of these switches starts on, so one click must turn its setting off.
        assertFalse(AppSettings.isLightWeatherIcon());
        activity.findViewById(R.id.switch_auto_check_update).performClick();
        assertFalse(AppSettings.isAutoCheckUpdateEnabled());
        activity.findViewById(R.id.switch_third_party_sdk).performClick();
        assertFalse(AppSettings.isThirdPartySdkEnabled());

        // Opened again, the rows show the values they hold.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("深色", ((TextView) again.findViewById(R.id.select_ui_mode).findViewById(com.velrimex.widget.R.id.tv_desc)).getText());
        assertFalse(((SettingsSwitchItem) again.findViewById(R.id.switch_alarm_push)).isChecked());
    }

    /** Opens a row's choice dialog and picks the item at position. */
    private static Dialog pick(Activity activity, int row, int position) {
        activity.findViewById(row).performClick();
        // The latest dialog is the one the row click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        laidOut(dialog.findViewById(com.velrimex.widget.R.id.rv_items)).findViewHolderForAdapterPosition(position).itemView.performClick();
        return dialog;
    }

    @Test
    public void donatingCopiesTheAccountTheServerAsksFor() throws Exception {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // The click asks the server for the account and copies it. The wait covers that round trip
        // before the clipboard is read.
        activity.onAlipayClick(null);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(() -> clipboard.getText() != null);
        assertEquals("donate@mail.example", clipboard.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已复制支付宝账号"));
    }

    @Test
    public void aPickedAndCroppedImageBecomesTheHomeWallpaper() throws Exception {
        // Storage permissions are granted up front, so the wallpaper flow proceeds without asking
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The home screen is created first so that, once the wallpaper is confirmed, its
        // background view can be checked.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.openHomeWallpaper(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_pick).performClick();
        // getNextStartedActivityForResult removes the recorded request it returns, so the next
        // call below yields the crop request.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The gallery answers, the crop runs and writes its output, then the dialog comes back.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop activity runs under Robolectric. The test therefore writes a red 40x80 PNG to
        // the crop's output path itself, then answers the crop request.
        File output = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        Bitmap picked = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(output)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // After the crop result, the wallpaper dialog must still be showing and waiting for
        // confirmation.
        assertTrue(dialog.isShowing());

        // Runs the work posted to the main looper before confirm is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(activity::isFinishing);
        assertTrue(AppSettings.isHomeWallpaperEnabled());
        assertTrue(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper.png").length() > 0);
        ImageView background = home.findViewById(R.id.iv_background);
        assertEquals(View.VISIBLE, background.getVisibility());
        // The pixel at (20, 40), the centre of the 40x80 picture written above, must be red. This
        // shows the home background displays the cropped image.
        assertEquals(Color.RED, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(20, 40));
    }

    @Test
    public void anAppPickedForTheWidgetsTimeIsKept() throws Exception {
        // Makes a clock app known to the package manager, so the chooser has the entry expected at
        // position 0.
        DialogsTest.installClockApp(shadowOf(RuntimeEnvironment.getApplication().getPackageManager()));

        WidgetEventSettingsActivity activity = Robolectric.buildActivity(WidgetEventSettingsActivity.class).setup().get();
        activity.findViewById(R.id.select_hotspot_time).performClick();
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(com.velrimex.widget.R.id.rv_apps);
        // The app list's adapter is set only after the dialog has been shown, so the test waits
        // for it before laying the list out.
        waitFor(() -> apps.getAdapter() != null);
        laidOut(apps).findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals("com.example.clock", AppSettings.getTimeHotspotApp().packageName);
        TextView desc = activity.findViewById(R.id.select_hotspot_time).findViewById(com.velrimex.widget.R.id.tv_desc);
        // The row's description must now name the chosen app.
        assertEquals("打开 时钟", desc.getText().toString());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Fixes the list to 600 px wide and at most 2000 px tall, then lays it out in that box, so
        // rows are bound for the positions that pick clicks.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 2000);
        return list;
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // At most 200 rounds, about 4 s of real sleep. idle runs only the tasks already due and
        // leaves the looper clock where it is. It then asserts, so a condition that never holds
        // fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
