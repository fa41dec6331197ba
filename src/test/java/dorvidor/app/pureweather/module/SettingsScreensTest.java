package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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

import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.app.network.ApiClient;

import dorvidor.app.pureweather.R;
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
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private WeatherServer server;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = WeatherServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    @Subscribe
    public void onLineTypeChanged(WeatherLineTypeChangedEvent event) {
        events.add(event);
    }

    @Test
    public void pickingALineTypeSavesItAndTellsThePages() {
        EventBus.getDefault().register(this);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.select_weather_line_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = laidOut(dialog.findViewById(com.velrimex.widget.R.id.rv_items));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        EventBus.getDefault().unregister(this);

        assertEquals(1, (int) AppSettings.weatherLineType().getValue());
        assertEquals(1, events.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void activationIsRefusedAndAnApplicationWaitsForReview() throws Exception {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_code)).setText("ABCD-1234");
        activity.onActivateClick(null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(AccessPrefs.isAdRemoved());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_order_no)).setText("2026121200001");
        activity.onApplyClick(null);
        waitFor(() -> "申请待审核".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void donatingCopiesTheAccountTheServerAsksFor() throws Exception {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        activity.onAlipayClick(null);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(() -> clipboard.getText() != null);
        assertEquals("donate@mail.example", clipboard.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已复制支付宝账号"));
    }

    @Test
    public void aPickedAndCroppedImageBecomesTheHomeWallpaper() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.openHomeWallpaper(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The gallery answers, the crop runs and writes its output, then the dialog comes back.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File output = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        Bitmap picked = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(output)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(dialog.isShowing());

        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(activity::isFinishing);
        assertTrue(AppSettings.isHomeWallpaperEnabled());
        assertTrue(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper.png").length() > 0);
        ImageView background = home.findViewById(R.id.iv_background);
        assertEquals(View.VISIBLE, background.getVisibility());
        assertEquals(Color.RED, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(20, 40));
    }

    @Test
    public void anAppPickedForTheWidgetsTimeIsKept() throws Exception {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.clock";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.nonLocalizedLabel = "时钟";
        packageManager.installPackage(app);
        ComponentName launcher = new ComponentName(app.packageName, app.packageName + ".Main");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);

        WidgetEventSettingsActivity activity = Robolectric.buildActivity(WidgetEventSettingsActivity.class).setup().get();
        activity.findViewById(R.id.select_hotspot_time).performClick();
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(com.velrimex.widget.R.id.rv_apps);
        waitFor(() -> apps.getAdapter() != null);
        laidOut(apps).findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals("com.example.clock", AppSettings.getTimeHotspotApp().packageName);
        TextView desc = activity.findViewById(R.id.select_hotspot_time).findViewById(com.velrimex.widget.R.id.tv_desc);
        assertEquals("打开 时钟", desc.getText().toString());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 2000);
        return list;
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
