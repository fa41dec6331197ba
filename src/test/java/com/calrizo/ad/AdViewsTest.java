/*
 * Robolectric tests for the calrizo ad SDK's views and helpers. They cover templates binding ad
 * JSON into layout ids with unknown ids giving null, the shake prompt, auto-sized media, the
 * splash countdown and click handling, the native presenter's waterfall, the install-filter
 * parser, the slide gesture and the shimmer overlay. setUp builds a fresh activity per test. The
 * splash and presenter helpers build fixtures whose callbacks append to the shared events list,
 * which each test then compares with an exact sequence.
 */
package com.calrizo.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrizo.R;
import com.calrizo.ad.data.AdBaseData;
import com.calrizo.ad.error.AdError;
import com.calrizo.ad.interstitial.template.BaseInterstitialTemplate;
import com.calrizo.ad.listener.AdExposeListener;
import com.calrizo.ad.model.AdExposeData;
import com.calrizo.ad.model.AdSettings;
import com.calrizo.ad.nativeview.style.Padding;
import com.calrizo.ad.nativeview.template.TemplateView;
import com.calrizo.ad.parse.AdResponseParser;
import com.calrizo.ad.presenter.NativeAdPresenter;
import com.calrizo.ad.splash.AdContainer;
import com.calrizo.ad.splash.SplashAdView;
import com.calrizo.ad.template.config.TemplateConfig;
import com.calrizo.biz.widget.shimmer.CalrizoShimmerFrameLayout;
import com.calrizo.biz.widget.slideanimalview.SlideAnimalView;
import com.calrizo.core.base.BaseAdLoader;
import com.calrizo.core.bean.AdMaterial;
import com.calrizo.core.entity.AdItemInfo;
import com.calrizo.core.entity.AdRequest;
import com.calrizo.core.entity.AppInstallFilter;
import com.calrizo.core.widget.ShakeRaftView;
import com.calrizo.util.ScreenUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {
    private Activity activity;
    /**
     * Holds mixed types (Long seconds, Integer codes, strings, lists), and equals is
     * type-sensitive, so expected values must match the type, e.g. 5L rather than 5.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Assumes the view at that id is a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void nativeTemplatesBindTheAdAndUnknownIdsGiveNull() throws Exception {
        // Title, description and action text sit at the top level, while the ad target and source
        // sit under adInfo.
        AdExposeData data = new AdExposeData(new JSONObject("{\"title\":\"t\",\"desc\":\"d\",\"actionText\":\"查看\",\"adInfo\":{\"source\":\"src\",\"adTarget\":\"广告\"}}"));
        TemplateConfig config = new TemplateConfig.TemplateConfigBuilder().build();
        // Template ids 1 and 4 must both bind all four texts.
        for (int id : new int[]{1, 4}) {
            TemplateView view = TemplateView.create(activity, id, config, data, null);
            assertEquals("t", text(view, R.id.calrizo_tv_title));
            assertEquals("d", text(view, R.id.calrizo_tv_desc));
            assertEquals("查看", text(view, R.id.calrizo_tv_action));
            assertEquals("广告", text(view, R.id.calrizo_tv_ad_target));
        }
        TemplateView left = TemplateView.create(activity, 2, config, data, null);
        assertEquals("t", text(left, R.id.calrizo_tv_title));
        // An unknown template id gives null instead of throwing.
        assertNull(TemplateView.create(activity, 9, config, data, null));
    }

    @Test
    public void interstitialTemplatesBindTheAdAndUnknownIdsGiveNull() throws Exception {
        // Here the ad fields sit under adData, and adSource is expected in the banner source id.
        AdBaseData data = new AdBaseData(new JSONObject("{\"placementId\":\"p1\",\"adData\":{\"title\":\"t\",\"desc\":\"d\",\"adTarget\":\"广告\",\"adSource\":\"src\",\"actionText\":\"查看\"}}"));
        AdContainer container = new AdContainer(activity);
        // Texts are filled by bindData, not by create.
        BaseInterstitialTemplate pic = BaseInterstitialTemplate.create(container, 1, data, null);
        pic.bindData();
        assertEquals("广告", text(pic.getRootView(), R.id.calrizo_tv_ad_target));
        assertEquals("src", text(pic.getRootView(), R.id.calrizo_banner_tv_ad_source));
        BaseInterstitialTemplate top = BaseInterstitialTemplate.create(container, 2, data, null);
        top.bindData();
        assertEquals("t", text(top.getRootView(), R.id.calrizo_interstitial_tv_title));
        assertEquals("d", text(top.getRootView(), R.id.calrizo_interstitial_tv_desc));
        assertEquals("查看", text(top.getRootView(), R.id.calrizo_interstitial_tv_action));
        assertNull(BaseInterstitialTemplate.create(container, 3, data, null));
    }

    @Test
    public void aShakeInterstitialWithAnActionBarShowsTheShakePrompt() throws Exception {
        // An ad with interactionType 1 and actionBarEnabled true is expected to add the shake
        // prompt.
        AdBaseData data = new AdBaseData(new JSONObject("{\"actionBarEnabled\":true,\"adData\":{\"interactionType\":1}}"));
        BaseInterstitialTemplate pic = BaseInterstitialTemplate.create(new AdContainer(activity), 1, data, null);
        activity.setContentView(pic.getRootView());
        // Runs posted main-thread work, such as layout, before the view tree is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup interact = pic.getRootView().findViewById(R.id.calrizo_rl_ad_interact);
        // The prompt is expected as the interact group's last child.
        assertTrue(interact.getChildAt(interact.getChildCount() - 1) instanceof ShakeRaftView);
    }

    @Test
    public void anAutoSizedTopPictureKeepsItsMediaInsideThePadding() throws Exception {
        // Only the left and right insets are overridden, 16 each.
        TemplateConfig config = new TemplateConfig.TemplateConfigBuilder().setPadding(new Padding() {
            public int getLeft() { return 16; }
            public int getRight() { return 16; }
        }).build();
        TemplateView top = TemplateView.create(activity, 1, config, new AdExposeData(new JSONObject("{}")), null);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(top);
        parent.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 720, 1000);
        ViewGroup.LayoutParams media = top.findViewById(R.id.calrizo_fl_container).getLayoutParams();
        // 720 − 16 − 16 = 688.
        assertEquals(688, media.width);
        // 688 × 9 / 16 = 387, so the expected media box is 16:9.
        assertEquals(387, media.height);
    }

    private SplashAdView splash(FrameLayout parent, int parentHeight) throws Exception {
        AdMaterial material = new AdMaterial(new JSONObject("{\"materialType\":1,\"interactionType\":3}"));
        // A 5000 ms ad whose countdown callback records each second as a Long and whose click
        // records "click".
        AdData ad = new AdData(activity, 5000, second -> events.add(second)) {
            @Override
            public void onAdClick(View view, AdSettings info) {
                events.add("click");
            }
        };
        // The error listener records the error's code.
        SplashAdView view = new SplashAdView(ad, new AdSettings("k", material), error -> events.add(error.getCode()));
        parent.addView(view);
        // Lays the splash out at full screen width and the given height.
        parent.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parentHeight, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, ScreenUtils.getScreenWidth(), parentHeight);
        return view;
    }

    @Test
    public void splashCountsDownOnceClicksAndRefusesASmallContainer() throws Exception {
        SplashAdView view = splash(new FrameLayout(activity), ScreenUtils.getScreenHeight());
        view.onShow();
        view.startCountDown();
        // Advances the main looper by one second of countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The skip label is expected as the last child.
        TextView skip = (TextView) view.getChildAt(view.getChildCount() - 1);
        assertEquals("4 | 跳过", skip.getText().toString());
        view.performClick();
        // The second click is expected to add nothing.
        view.performClick();
        // 5 is reported when the countdown starts and 4 after one second, followed by a single
        // click.
        assertEquals(Arrays.asList(5L, 4L, "click"), events);

        events.clear();
        // A half-height container is refused on show with code -3002.
        splash(new FrameLayout(activity), ScreenUtils.getScreenHeight() / 2).onShow();
        assertEquals(Collections.singletonList(-3002), events);
    }

    /**
     * Builds a presenter over one AdItemInfo per platform name. The "ok" platform answers at once
     * with one ad, and any other name falls through to the real request.
     */
    private NativeAdPresenter presenter(String... platforms) throws Exception {
        final AdExposeData data = new AdExposeData(new JSONObject("{\"title\":\"t\"}"));
        ExpressAd ad = new ExpressAd(new AdExposeListener() {
            public void onAdExpose(com.calrizo.ad.base.BaseAd ad) { }
            public void onAdReceive(List list) { events.add(list); }
            public void onRenderFailed(AdExposeData d, AdError e) { }
            public void onAdFailed(AdError error) { events.add(error.getCode()); }
        }) {
            @Override
            public void requestAd(BaseAdLoader loader, AdItemInfo item) {
                // The loader is the listener the result goes to, so the fake answer is handed
                // straight to it.
                if ("ok".equals(item.getPlatform())) {
                    ((AdExposeListener) loader).onAdReceive(Collections.singletonList(data));
                } else {
                    super.requestAd(loader, item);
                }
            }
        };
        NativeAdPresenter presenter = new NativeAdPresenter(ad, new Handler(Looper.getMainLooper()));
        List<AdItemInfo> items = new ArrayList<>();
        for (String platform : platforms) items.add(new AdItemInfo(platform, "s"));
        presenter.prepare(new AdRequest("p", items), 1);
        return presenter;
    }

    @Test
    public void nativePresenterWalksTheWaterfall() throws Exception {
        // The first "none" entry falls through and the "ok" entry delivers a list of one.
        presenter("none", "ok");
        assertEquals(1, ((List) events.get(0)).size());
        events.clear();
        // When every entry fails, a single -2011 is reported.
        presenter("none", "none");
        assertEquals(Collections.singletonList(-2011), events);
    }

    @Test
    public void installFilterParserReportsErrorsAndLists() {
        AdResponseParser parser = new AdResponseParser(new Handler(Looper.getMainLooper())) {
            protected void onSuccess(AppInstallFilter f) { events.add(f.getJudgeList()); events.add(f.getMatchList()); }
            protected void onError(int code, String message) { events.add(code); }
        };
        // A non-200 code goes to onError with that code.
        parser.handleResponse("{\"code\":500,\"message\":\"bad\"}", "s");
        // The judge list arrives as a JSON string holding an array and the match list as a plain
        // array; both should parse to one-item lists.
        parser.handleResponse("{\"code\":200,\"data\":{\"appInstallJudgeList\":\"[\\\"com.a\\\"]\",\"appInstallMatchList\":[\"com.b\"]}}", "s");
        // The parser delivers through the main-thread handler, so the looper must run before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(500, Collections.singletonList("com.a"), Collections.singletonList("com.b")), events);
    }

    @Test
    public void slideViewReportsARightwardDrag() {
        SlideAnimalView slide = new SlideAnimalView(activity, 600, 300, 22, R.string.calrizo_slide_to_learn_more, 0);
        // Records the x where the slide ended.
        slide.setOnSlideClickListener((ViewGroup v, float x, float y) -> events.add(x));
        new FrameLayout(activity).addView(slide);
        long t = SystemClock.uptimeMillis();
        // A rightward drag from x 100 to x 160 at a fixed y.
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160, 150, 0));
        MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 160, 150, 0);
        slide.dispatchTouchEvent(up);
        // The system recycles an event once dispatched, and the next one may reuse it.
        up.recycle();
        // If the view kept the recycled up event, this obtain could hand back the same object with
        // new coordinates; the assertion still expects 160.
        MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 5, 5, 0);
        // Runs any callback the view posted after the up event.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(160f), events);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shimmerIsDrawnOverTheChildren() {
        CalrizoShimmerFrameLayout shimmer = new CalrizoShimmerFrameLayout(RuntimeEnvironment.getApplication(), null);
        shimmer.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        shimmer.layout(0, 0, 100, 20);
        shimmer.startShimmer();
        // Lets the shimmer animation run for half a second.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Bitmap bitmap = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        shimmer.draw(new Canvas(bitmap));
        // No children were added, so any alpha at the centre must come from the shimmer layer.
        assertTrue(Color.alpha(bitmap.getPixel(50, 10)) > 0);
    }
}
