/*
 * Draws the app's custom weather views into bitmaps and checks where given colours land, counting
 * exact-colour pixels in the left, middle and right thirds of each image. The page indicator is
 * tied to a three-page ViewPager2 and must follow page changes only until it is detached. The sun
 * view is checked in a zone where it is now noon. The temperature charts and the hourly row are
 * each fed four entries, and the refresh header's label is checked for each refresh state. render
 * gives a view an exact size before drawing, which the pixel checks rely on.
 */
package dorvidor.app.pureweather.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Hour;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherViewsTest {

    /**
     * JUnit builds a fresh test instance for each test, so each test gets its own set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void indicatorFollowsThePagerOnlyWhileAttached() {
        ViewPager2 pager = new ViewPager2(activity);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View page = new View(parent.getContext());
                // ViewPager2 needs its pages to fill it, so each page is MATCH_PARENT in both
                // directions.
                page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(page) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(pager);
        IndicatorView indicator = new IndicatorView(activity, null);
        indicator.attachTo(pager, true);
        indicator.setCount(3);
        // At mdpi the three dots fill a 36 px row, one per third.
        assertTrue(countByThird(render(indicator, 36, 12), Color.WHITE)[0] > 0);
        pager.setCurrentItem(2, false);
        // After the jump to the last page, the white dot must be gone from the first third and
        // present in the last.
        int[] last = countByThird(render(indicator, 36, 12), Color.WHITE);
        assertTrue(indicator.isAttached() && last[0] == 0 && last[2] > 0);

        indicator.detachFrom(pager);
        // Once the indicator is detached, moving the pager must leave it on the last dot.
        pager.setCurrentItem(0, false);
        assertTrue(countByThird(render(indicator, 36, 12), Color.WHITE)[2] > 0);
    }

    @Test
    public void sunSitsOnTheArcAtTheShareOfDaylightGoneBy() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now 12:00, so the arc can be checked at any hour.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int utcMinutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        // The offset is 720 minus the current UTC minutes, so local time is noon; for example, at
        // 09:30 UTC (570 minutes) the offset is 150 minutes, +02:30, which gives 12:00.
        TimeZone.setDefault(new SimpleTimeZone((720 - utcMinutes) * 60000, "Noon"));
        // The zone is already set when this view is built and drawn.
        SunView view = new SunView(activity, null);
        // Before sunrise the sun waits on the left, halfway through the day at the top, after sunset on the right.
        String[][] days = {{"13:00", "14:00"}, {"11:00", "13:00"}, {"10:00", "11:00"}};
        for (int third = 0; third < 3; third++) {
            view.setSunTime(days[third][0], days[third][1]);
            int[] counts = countByThird(render(view, 300, 150), Color.parseColor("#FFC107"));
            // The sum check means no amber pixel may show up outside the expected third.
            assertTrue(counts[third] > 0 && counts[0] + counts[1] + counts[2] == counts[third]);
        }
        // Puts the default zone back so later tests see the real one.
        TimeZone.setDefault(zone);
    }

    @Test
    public void chartsDrawTheirData() {
        List<Forecast> forecasts = new ArrayList<>();
        List<Hour> hours = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Forecast forecast = new Forecast();
            forecast.tempMax = 20 + i;
            forecast.tempMin = 10 - i;
            forecasts.add(forecast);
            Hour hour = new Hour();
            hour.time = (10 + i) + ":00";
            hour.weather = "晴";
            hour.temp = 15 + i;
            hours.add(hour);
        }
        // TempLineView is a TempCurveView, so both views go through the same data and refresh
        // calls.
        for (TempCurveView view : new TempCurveView[]{new TempCurveView(activity, null), new TempLineView(activity, null)}) {
            view.setForecastDataList(forecasts);
            view.refresh();
            Bitmap bitmap = render(view, 300, 160);
            // Highs run from 20 to 23 and lows from 10 down to 7; both curve colours must show up
            // in the middle third of the 300 px chart.
            assertTrue(countByThird(bitmap, Color.parseColor("#FFB74D"))[1] > 0);
            assertTrue(countByThird(bitmap, Color.parseColor("#4FC3F7"))[1] > 0);
        }
        // The hourly row is one 56 px column per hour, each with white text.
        HourWeatherView hourView = new HourWeatherView(activity, null);
        hourView.setHourDataList(hours);
        hourView.refresh();
        // A spec of 0 is UNSPECIFIED with size 0, so the row reports the width its columns need.
        hourView.measure(0, 0);
        // Robolectric defaults to mdpi, where 56 dp is 56 px, so four hours give 224.
        assertEquals(4 * 56, hourView.getMeasuredWidth());
        assertTrue(countByThird(render(hourView, 4 * 56, 130), Color.WHITE)[2] > 0);
    }

    @Test
    public void refreshHeaderTextFollowsTheState() {
        WeatherRefreshHeader header = new WeatherRefreshHeader(activity);
        TextView text = (TextView) header.getChildAt(0);
        header.onStateChanged(null, RefreshState.None, RefreshState.PullDownToRefresh);
        // The label follows the new state: pull down to refresh, release to refresh, refreshing,
        // and then refresh succeeded once finished.
        assertEquals("下拉刷新", text.getText().toString());
        header.onStateChanged(null, RefreshState.PullDownToRefresh, RefreshState.ReleaseToRefresh);
        assertEquals("释放刷新", text.getText().toString());
        header.onStateChanged(null, RefreshState.RefreshReleased, RefreshState.Refreshing);
        assertEquals("正在刷新…", text.getText().toString());
        // onFinish returns how long the finished state stays shown, so it must be a positive
        // delay.
        assertTrue(header.onFinish(null, true) > 0);
        assertEquals("刷新成功", text.getText().toString());
    }

    private static Bitmap render(View view, int width, int height) {
        // Exact specs fix the size, so measure, layout and drawing all use the bitmap's width and
        // height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int[] countByThird(Bitmap bitmap, int color) {
        int[] counts = new int[3];
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact colour matches count, so blended pixels at shape edges are left out.
                if (bitmap.getPixel(x, y) == color) {
                    // x * 3 / width picks the third; for a width of 36, x values 0–11 go to 0,
                    // 12–23 to 1 and 24–35 to 2.
                    counts[x * 3 / bitmap.getWidth()]++;
                }
            }
        }
        return counts;
    }
}
