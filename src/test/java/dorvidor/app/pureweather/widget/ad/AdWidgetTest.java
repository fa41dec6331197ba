/*
 * Checks, under Robolectric, how the ad widgets act when no ad can be had. The feed view reports a
 * failed load to its listener only once the main looper runs, and its list stays empty. The
 * interstitial helper queues main-thread work only after the ad switch and position are turned on
 * in prefs.
 */
package dorvidor.app.pureweather.widget.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.app.core.CoreLibrary;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.support.AccessPrefs;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdWidgetTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        CoreLibrary.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Runs what activity setup posted to the main looper, so each test starts from an idle
        // queue and its isIdle checks see only its own work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAdThatCannotBeLoadedTellsTheOwnerOnTheMainThread() {
        AdWidgetView adView = new AdWidgetView(activity, null);
        activity.setContentView(adView);
        AtomicInteger failures = new AtomicInteger();
        adView.setOnEventListener(failures::incrementAndGet);

        adView.loadAdWithActivity(activity, "YOUR_FEED_AD_ID");
        // The failure is posted rather than delivered inline, so nothing is counted until the
        // looper runs.
        assertEquals(0, failures.get());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures.get());
        RecyclerView list = adView.findViewById(R.id.rv);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void theInterstitialLoadsOnlyWhenItsPositionIsEnabled() {
        InterstitialAdHelper.show(activity);
        // With the prefs at their defaults, show queues nothing.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        AccessPrefs.setAdStatus(true);
        AccessPrefs.setAdCp(1);
        InterstitialAdHelper.show(activity);
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        // Drains the queued load so its callback runs inside this test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
