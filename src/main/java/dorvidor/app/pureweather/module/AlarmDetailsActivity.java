/*
 * Shows every alarm for one stored city. The city id passed in the launch intent is looked up in
 * the database off the main thread. The top bar title and one inflated text item per alarm are
 * then filled in on the main thread. A failed lookup is only printed to the log, which leaves the
 * page without alarms.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrimex.widget.PureTopBar;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Alarm;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 气象预警详情：列出某个城市当前的全部预警。
 */
public class AlarmDetailsActivity extends BaseActivity {

    private static final String EXTRA_CITY_ID = "city_id";

    public static void launch(Context context, String cityId) {
        context.startActivity(new Intent(context, AlarmDetailsActivity.class).putExtra(EXTRA_CITY_ID, cityId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_details;
    }

    @Override
    protected boolean useGrayWindow() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives a null id. Any lookup error ends in printStackTrace, and the page
        // stays blank apart from its layout.
        DatabaseProvider.cityWeatherDao().getById(getIntent().getStringExtra(EXTRA_CITY_ID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showAlarms, Throwable::printStackTrace);
    }

    private void showAlarms(CityWeather cityWeather) {
        ((PureTopBar) findViewById(R.id.top_bar)).setTitleText(cityWeather.getShowName() + " 预警");
        LinearLayout container = findViewById(R.id.ll_alarms);
        for (Alarm alarm : cityWeather.weather.alarms) {
            // Each item is inflated with attachToRoot set to false, so it takes the container's
            // layout params and is then added explicitly below.
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_alarm, container, false);
            // Each entry reads the title, the publish time, a blank line, then the body.
            tv.setText(alarm.title + "\n" + alarm.publicTime + "\n\n" + alarm.body);
            container.addView(tv);
        }
    }
}
