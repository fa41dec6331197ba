/*
 * Exercises the widget library's dialogs under Robolectric: an input dialog, a list menu, an alert
 * dialog in both its setter and fluent forms, a single-choice list, and a list of launchable apps.
 * Each test shows a dialog on a new activity, clicks its buttons or rows, and checks the callbacks
 * received and whether the dialog is still showing. Button clicks go through a helper that idles
 * the main looper afterwards. RecyclerViews are measured and laid out by hand so their rows exist
 * before the test looks them up by position. The app list is filled in the background, so its test
 * polls until an adapter is set.
 */
package com.velrimex.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.widget.R;
import com.velrimex.widget.model.AppInfo;
import com.velrimex.widget.model.ChoiceMenuItem;
import com.velrimex.widget.model.ListMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Each test gets a new, fully resumed activity to use as the dialogs' context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs every task queued on Robolectric's paused main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks through butterknife's debounce, which re-enables clicks on the next main-loop turn. */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /**
     * Lays the list out at 600 px wide and at most 2000 px tall so its view holders are bound;
     * without this step, looking up a view holder by position finds nothing.
     */
    private static RecyclerView laidOut(Dialog dialog, int id) {
        RecyclerView recyclerView = dialog.findViewById(id);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        recyclerView.layout(0, 0, 600, 2000);
        return recyclerView;
    }

    /** Installs "时钟" (com.example.clock) with a launcher activity. */
    public static void installClockApp(ShadowPackageManager packageManager) {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.clock";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.nonLocalizedLabel = "时钟";
        // Registering an activity with a MAIN and LAUNCHER filter is what lets launcher-intent
        // queries find the package.
        packageManager.installPackage(app);
        ComponentName launcher = new ComponentName(app.packageName, app.packageName + ".Main");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    /**
     * Returns the row view bound at that position; the row must already be laid out, or the lookup
     * yields null and the call fails.
     */
    private static View row(RecyclerView recyclerView, int position) {
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void inputDialogHandsBackTrimmedTextAndClosesOnNeutralAndNegative() {
        List<String> confirmed = new ArrayList<>();
        boolean[] cleared = {false};
        PureInputDialog dialog = new PureInputDialog(activity)
                .setTitleText("设置别名")
                .setContentText("老家")
                .setNeutralText("清除")
                .setNeutralListener(d -> cleared[0] = true)
                .setConfirmListener((d, text) -> confirmed.add(text));
        dialog.show();
        idle();
        EditText content = dialog.findViewById(R.id.et_content);
        assertEquals("老家", content.getText().toString());
        // The preset text has two characters, so a selection end of 2 means the cursor was placed
        // at the end.
        assertEquals(2, content.getSelectionEnd());

        // Surrounding spaces are trimmed before the text reaches the confirm listener, and
        // confirming does not close the dialog.
        content.setText("  工作  ");
        click(dialog, R.id.btn_positive);
        assertEquals(Arrays.asList("工作"), confirmed);
        assertTrue(dialog.isShowing());

        // The neutral button calls its listener and also closes the dialog.
        click(dialog, R.id.btn_neutral);
        assertTrue(cleared[0]);
        assertFalse(dialog.isShowing());

        // With a null title and no neutral text set, both the title and the neutral button are
        // hidden, and the negative button alone closes the dialog.
        PureInputDialog untitled = new PureInputDialog(activity).setTitleText(null);
        untitled.show();
        assertEquals(View.GONE, untitled.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.GONE, untitled.findViewById(R.id.btn_neutral).getVisibility());
        click(untitled, R.id.btn_negative);
        assertFalse(untitled.isShowing());
    }

    @Test
    public void listMenuCallsTheTappedItemsListenerWithTheDialog() {
        List<Dialog> shared = new ArrayList<>();
        // The second item's listener throws, so a tap sent to the wrong row fails the test.
        PureListMenuDialog dialog = new PureListMenuDialog(activity)
                .addItem(new ListMenuItem("分享天气", 0, shared::add))
                .addItem(new ListMenuItem("设置", 0, d -> {
                    throw new AssertionError("wrong item");
                }));
        dialog.show();
        RecyclerView menu = laidOut(dialog, R.id.rv_menu);
        assertEquals(2, menu.getAdapter().getItemCount());
        // Each row is a plain TextView that shows the item's title.
        assertEquals("设置", ((TextView) row(menu, 1)).getText().toString());

        row(menu, 0).performClick();
        assertEquals(1, shared.size());
        // The listener receives the dialog itself.
        assertSame(dialog, shared.get(0));
    }

    @Test
    public void alertDialogButtonsCallBackOrDismissInBothForms() {
        List<Dialog> positive = new ArrayList<>();
        PureAlertDialog dialog = new PureAlertDialog(activity)
                .setTitleText("提示")
                .setMessage("确定要移除北京吗？")
                .setPositiveText("移除")
                .setPositiveListener(positive::add);
        dialog.show();
        assertEquals("确定要移除北京吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // No neutral text was set, so that button is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_neutral).getVisibility());
        click(dialog, R.id.btn_positive);
        assertEquals(Arrays.asList(dialog), positive);
        // The positive listener only records the call; it does not dismiss the dialog.
        assertTrue(dialog.isShowing());
        click(dialog, R.id.btn_negative);
        assertFalse(dialog.isShowing());

        List<String> steps = new ArrayList<>();
        // In the fluent form, a null negative text hides that button even though a listener is
        // set, and the positive handler closes the dialog itself.
        PureAlertDialog fluent = new PureAlertDialog(activity)
                .setNegativeText(null)
                .setNegativeListener(d -> steps.add("negative"))
                .cancelable(false)
                .title("发现新版本: 2.0")
                .message("修复问题")
                .positiveText("立即升级")
                .onPositiveClick(d -> {
                    steps.add("positive");
                    d.dismiss();
                });
        fluent.show();
        assertEquals(View.GONE, fluent.findViewById(R.id.btn_negative).getVisibility());
        assertEquals("立即升级", ((TextView) fluent.findViewById(R.id.btn_positive)).getText().toString());
        click(fluent, R.id.btn_positive);
        // The negative listener was never called.
        assertEquals(Arrays.asList("positive"), steps);
        assertFalse(fluent.isShowing());
    }

    @Test
    public void singleChoiceMarksTheSelectedValueAndHandsBackTheTappedItem() {
        // The selection is given as a new item equal to the second one, so the dialog matches it
        // by equality rather than by identity.
        List<ChoiceMenuItem<String>> items = Arrays.asList(new ChoiceMenuItem<>("晴", "d00"),
                new ChoiceMenuItem<>("雨", "d07"));
        List<ChoiceMenuItem<String>> chosen = new ArrayList<>();
        List<Dialog> restored = new ArrayList<>();
        PureSingleChoiceDialog<String> dialog = new PureSingleChoiceDialog<String>(activity)
                .title("指定天气类型")
                .items(items)
                .selectedItem(new ChoiceMenuItem<>("雨", "d07"))
                .checkable(true)
                .onItemSelected((d, item) -> chosen.add(item))
                .buttonText("恢复")
                .onButtonClick(restored::add);
        dialog.show();
        RecyclerView list = laidOut(dialog, R.id.rv_items);
        assertFalse(((CheckedTextView) row(list, 0)).isChecked());
        assertTrue(((CheckedTextView) row(list, 1)).isChecked());

        row(list, 0).performClick();
        assertEquals(1, chosen.size());
        // The callback receives the list's own item object, not the separate selected item.
        assertSame(items.get(0), chosen.get(0));
        dialog.findViewById(R.id.btn_neutral).performClick();
        assertEquals(Arrays.asList(dialog), restored);
    }

    @Test
    public void appListOffersLaunchableAppsAndHandsBackThePickedOne() throws InterruptedException {
        // The clock app must be installed before the dialog queries the package manager.
        installClockApp(shadowOf(activity.getPackageManager()));

        List<AppInfo> picked = new ArrayList<>();
        List<Dialog> restored = new ArrayList<>();
        PureAppListDialog dialog = new PureAppListDialog(activity)
                .buttonText("恢复默认")
                .onButtonClick(restored::add)
                .onAppSelected((d, appInfo) -> picked.add(appInfo));
        dialog.show();
        RecyclerView apps = dialog.findViewById(R.id.rv_apps);
        // Polls up to 100 times, 10 ms apart, idling the looper each time, until the loaded
        // adapter has been set.
        for (int i = 0; i < 100 && apps.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        // The list is laid out only after the adapter exists, so that its rows can be bound.
        laidOut(dialog, R.id.rv_apps);
        int position = -1;
        // Other apps may be listed as well, so the clock's row is found by its name rather than by
        // a fixed position.
        for (int i = 0; i < apps.getAdapter().getItemCount(); i++) {
            if ("时钟".equals(((TextView) row(apps, i).findViewById(R.id.tv_name)).getText().toString())) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        row(apps, position).performClick();
        // The picked AppInfo carries the package name of the row that was tapped.
        assertEquals("com.example.clock", picked.get(0).packageName);

        // The neutral button passes the dialog to its handler, and the negative button then closes
        // the dialog.
        click(dialog, R.id.btn_neutral);
        assertEquals(Arrays.asList(dialog), restored);
        click(dialog, R.id.btn_negative);
        assertFalse(dialog.isShowing());
    }
}
