/*
 * Checks two widgets. The search bar's delayed search reports only the last text typed, trimmed,
 * and reports at once when the delay is turned off. A settings switch item with a click handler
 * set does not toggle itself when clicked.
 */
package com.velrimex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.velrimex.widget.settings.SettingsSwitchItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own resumed
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void delayedSearchReportsOnlyTheTextTypedLast() {
        PureSearchBar searchBar = new PureSearchBar(activity, null);
        activity.setContentView(searchBar);
        List<String> searches = new ArrayList<>();
        searchBar.setEnableDelaySearch(true);
        searchBar.setOnSearchTextChangedListener(searches::add);
        EditText input = searchBar.findViewById(R.id.et_search);

        // The second text replaces the first 200 ms after it; 400 ms after the first text nothing
        // has fired, and by 800 ms only the trimmed last text has been reported, so each change
        // restarts the delay.
        input.setText("bei");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        input.setText("beijing ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(searches.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Arrays.asList("beijing"), searches);

        // With the delay off, each text change is reported at once, without idling the looper.
        searchBar.setEnableDelaySearch(false);
        input.setText("上海");
        assertEquals(Arrays.asList("beijing", "上海"), searches);
    }

    @Test
    public void aSwitchItemLeavesTogglingToItsClickHandler() {
        SettingsSwitchItem item = new SettingsSwitchItem(activity, null);
        // Once a click listener is set, a click does not flip the checked state; only an explicit
        // setChecked call changes it.
        item.setOnClickListener(v -> {
        });
        item.performClick();
        assertFalse(item.isChecked());
        item.setChecked(true);
        assertTrue(item.isChecked());
    }
}
