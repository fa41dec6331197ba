/*
 * Robolectric tests for the ad adapter glue. They cover the ksad bid and parallel listeners
 * forwarding results until release, a stored sandbox price replacing a zero bid,
 * CalrizoInterstitialAd showing once at most, and the interstitial action relay mapping dismiss
 * and click calls onto the ad listener. Each test records callback calls as strings into the
 * shared events list and asserts the exact sequence. The @After method switches the SDK back to a
 * non-sandbox config after every test, so the sandbox test's settings don't carry into the others.
 */
package cn.zalretro.adsuyi.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInterstitialAdListener;
import cn.zalretro.adsuyi.adapter.calrizo.ad.CalrizoAdapterAd;
import cn.zalretro.adsuyi.adapter.calrizo.ad.CalrizoInterstitialAd;
import cn.zalretro.adsuyi.adapter.calrizo.widget.listener.NoticeAdActionListener;
import cn.zalretro.adsuyi.adapter.ksad.ad.model.KsadError;
import cn.zalretro.adsuyi.adapter.ksad.listener.KsadBidCallbackListener;
import cn.zalretro.adsuyi.adapter.ksad.listener.KsadParallelCallbackListener;
import cn.zalretro.adsuyi.bid.ADSuyiBidAd;
import cn.zalretro.adsuyi.bid.ADSuyiBidAdapterCallback;
import cn.zalretro.adsuyi.parallel.interf.ADSuyiParallelCallback;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;
import com.calrizo.ad.b.b_2;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdAdaptersTest {

    /**
     * JUnit builds a new instance per test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private final ADSuyiBidAdapterCallback bid = new ADSuyiBidAdapterCallback() {
        // The price is appended as a double, so a price of 120 records as "success 120.0".
        @Override public void onSuccess(ADSuyiBidAd bidAd) { events.add("success " + bidAd.getPrice()); }
        @Override public void onFailed(String platform, String error) { events.add(platform + " " + error); }
    };

    @After
    public void switchSandboxOff() {
        // Re-initialises the SDK with both flags false;
        // inTheDebugSandboxAStoredPriceStandsInForAMissingBid relies on this to undo its sandbox
        // setup.
        ADSuyiSdk.getInstance().init(RuntimeEnvironment.getApplication(), new ADSuyiSdk.Config(false, false));
    }

    @Test
    public void aKsadBidReportsItsPriceOrAFailureUntilReleased() {
        KsadBidCallbackListener listener = new KsadBidCallbackListener(bid);
        listener.onAdLoaded(() -> 120);
        // A zero price is reported as a failure with code -20119, not as a success.
        listener.onAdLoaded(() -> 0);
        // A null error still reaches the callback, with its own code, -20110.
        listener.onError(null);
        listener.onError(new KsadError(7, "e"));
        listener.release();
        // After release, neither a load nor an error reaches the callback, so the count stays at
        // 4.
        listener.onAdLoaded(() -> 120);
        listener.onError(null);
        assertEquals(4, events.size());
        assertEquals("success 120.0", events.get(0));
        // String.matches must match the whole string, hence the leading and trailing ".*".
        assertTrue(events.get(1), events.get(1).matches("ksad .*code=-20119,.*"));
        assertTrue(events.get(2), events.get(2).matches("ksad .*code=-20110,.*"));
        assertTrue(events.get(3), events.get(3).matches("ksad .*code=7, error='e'.*"));
    }

    @Test
    public void inTheDebugSandboxAStoredPriceStandsInForAMissingBid() {
        Context app = RuntimeEnvironment.getApplication();
        // The price is stored as the string "1.5" under the key "ksad", in the preferences file
        // named after the package, before init reads it.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("ksad", "1.5").commit();
        // Both flags true switch the sandbox on for this test only.
        ADSuyiSdk.getInstance().init(app, new ADSuyiSdk.Config(true, true));
        new KsadBidCallbackListener(bid).onAdLoaded(() -> 0);
        // The stored 1.5 replaces the zero price, so a success is reported instead of the -20119
        // failure.
        assertEquals(Arrays.asList("success 1.5"), events);
    }

    @Test
    public void aParallelLoadReportsSuccessOrFailureUntilReleased() {
        KsadParallelCallbackListener listener = new KsadParallelCallbackListener(new ADSuyiParallelCallback() {
            @Override public void onSuccess() { events.add("success"); }
            @Override public void onFailed(String platform, String error) { events.add(platform + " " + error); }
        });
        // Unlike the bid listener, this one treats a zero-priced load as a success.
        listener.onAdLoaded(() -> 0);
        // A null ad fails with code -1, and a null error fails with -20102.
        listener.onAdLoaded(null);
        listener.onError(null);
        listener.release();
        // Ignored after release, so only three events are recorded.
        listener.onAdLoaded(() -> 5);
        assertEquals(3, events.size());
        assertEquals("success", events.get(0));
        assertTrue(events.get(1), events.get(1).matches("ksad .*code=-1,.*"));
        assertTrue(events.get(2), events.get(2).matches("ksad .*code=-20102,.*"));
    }

    @Test
    public void anInterstitialShowsAtMostOnceAndNotAfterRelease() {
        // A fully set-up activity, so the interstitial can show a real dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalrizoInterstitialAd ad = new CalrizoInterstitialAd("p1");
        CalrizoInterstitialAd released = new CalrizoInterstitialAd("p2");
        // Both ads get adapter info; only the second is released before any show call.
        ad.setAdapterAdInfo(new b_2());
        released.setAdapterAdInfo(new b_2());
        released.release();
        // The live ad is shown twice and the released one once, yet exactly one dialog is
        // expected.
        for (CalrizoInterstitialAd each : Arrays.asList(ad, ad, released)) {
            ADSuyiAdUtil.showInterstitialAdConvenient(activity, each);
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theActionRelayReportsSkipCloseAndClickToTheListener() throws Exception {
        CalrizoInterstitialAd ad = new CalrizoInterstitialAd("p1");
        ad.setAdListener(new ADSuyiInterstitialAdListener() {
            @Override public void onAdReceive(ADSuyiAdInfo adInfo) { }
            @Override public void onAdReady(ADSuyiInterstitialAdInfo adInfo) { }
            @Override public void onAdExpose(ADSuyiAdInfo adInfo) { }
            // Each entry also records whether the listener received this same ad instance.
            @Override public void onAdClick(ADSuyiAdInfo adInfo) { events.add("click " + (adInfo == ad)); }
            @Override public void onAdClose(ADSuyiAdInfo adInfo) { events.add("close " + (adInfo == ad)); }
            @Override public void onAdSkip(ADSuyiAdInfo adInfo) { events.add("skip " + (adInfo == ad)); }
            @Override public void onAdFailed(ADSuyiError error) { }
        });
        // The relay is package-private and nothing in the tree creates it.
        Constructor<?> relayOf = Class.forName("cn.zalretro.adsuyi.adapter.calrizo.ad.InterstitialActionDelegate")
                .getDeclaredConstructor(CalrizoAdapterAd.class);
        // Needed because the constructor is not public.
        relayOf.setAccessible(true);
        NoticeAdActionListener relay = (NoticeAdActionListener) relayOf.newInstance(ad);
        // A manual dismiss reports a skip followed by a close.
        relay.onManuallyDismiss();
        // A click reports a click; a dismiss with no manual action reports only a close.
        relay.onClick(false);
        relay.onAutoDismiss();
        assertEquals(Arrays.asList("skip true", "close true", "click true", "close true"), events);
    }
}
