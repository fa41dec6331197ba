/*
 * Shows one city's weather page and acts as the view side of a presenter that drives it.
 * newInstance stores a CityWeather in the fragment arguments. setupViews reads it back, creates
 * the presenter, gives it the city, and then calls initViews to wire adapters, scroll effects,
 * refresh and click listeners. The presenter pushes results through the WeatherContract.View
 * methods, mainly showWeatherData, which refills every card. User actions such as pull-to-refresh
 * and alarm taps go back to the presenter. A forecast tap toggles compact mode locally. The lists
 * items, indexes and forecasts15d are shared with their adapters and are refilled in place.
 */
package dorvidor.app.pureweather.module.main;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrimex.app.core.common.utils.DisplayUtils;
import com.velrimex.app.core.util.common.DateUtils;
import com.velrimex.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.widget.recyclerview.adapter.common.ViewHolder;
import com.velrimex.widget.recyclerview.decoration.CommonItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Alarm;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Hour;
import dorvidor.app.pureweather.model.Index;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.module.AlarmDetailsActivity;
import dorvidor.app.pureweather.module.ForecastWeatherItemViewBinder;
import dorvidor.app.pureweather.support.AccessPrefs;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.constant.AdPosition;
import dorvidor.app.pureweather.support.constant.AqiLevel;
import dorvidor.app.pureweather.widget.ad.AdWidgetView;
import dorvidor.app.pureweather.widget.view.HalfCircleProgressView;
import dorvidor.app.pureweather.widget.view.HourWeatherView;
import dorvidor.app.pureweather.widget.view.SunView;
import dorvidor.app.pureweather.widget.view.TempCurveView;
import dorvidor.app.pureweather.widget.view.TempLineView;
import dorvidor.app.pureweather.widget.view.WeatherRefreshHeader;
import dorvidor.app.pureweather.widget.view.WindmillView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class WeatherFragment extends BaseFragment implements WeatherContract.View {

    @BindView(R.id.widget_ad)
    AdWidgetView mAdWidget;
    @BindView(R.id.view_ad_card)
    View mAdWidgetCardView;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.view_temp_curve)
    TempCurveView mTempCurveView;
    @BindView(R.id.view_temp_line)
    TempLineView mTempLineView;
    @BindView(R.id.rv_forecast)
    RecyclerView mForecastRv;
    @BindView(R.id.rv_forecast15d)
    RecyclerView mForecast15dRv;
    @BindView(R.id.view_hour_weather)
    HourWeatherView mHourWeatherView;
    @BindView(R.id.ll_hour_aqi)
    LinearLayout mHourAqiView;
    @BindView(R.id.view_sun)
    SunView mSunView;
    @BindView(R.id.view_aqi_progress)
    HalfCircleProgressView mAqiProgressView;
    @BindView(R.id.tv_aqi_quality)
    TextView mAqiQualityTv;
    @BindView(R.id.tv_aqi_tips)
    TextView mAqiTipsTv;
    @BindView(R.id.view_wind_big)
    WindmillView mWindmillBigView;
    @BindView(R.id.view_wind_small)
    WindmillView mWindmillSmallView;
    @BindView(R.id.tv_wind_direction)
    TextView mWindDirectionTv;
    @BindView(R.id.tv_wind_speed)
    TextView mWindSpeedTv;
    @BindView(R.id.tv_wind_force)
    TextView mWindForceTv;
    @BindView(R.id.tv_humidity)
    TextView mHumidityTv;
    @BindView(R.id.tv_visibility)
    TextView mVisibilityTv;
    @BindView(R.id.rv_index)
    RecyclerView mIndexRv;
    @BindView(R.id.tv_degree)
    TextView mDegreeTv;
    @BindView(R.id.tv_temp)
    TextView mTempTv;
    @BindView(R.id.tv_weather)
    TextView mWeatherTv;
    @BindView(R.id.tv_update_time)
    TextView mUpdateTimeTv;
    @BindView(R.id.tv_limit_car)
    TextView mLimitCarTv;
    @BindView(R.id.view_yesterday_card)
    View mYesterdayCardView;
    @BindView(R.id.tv_yesterday_date)
    TextView mYesterdayDateTv;
    @BindView(R.id.iv_yesterday_weather)
    ImageView mYesterdayWeatherIv;
    @BindView(R.id.tv_yesterday_weather)
    TextView mYesterdayWeatherTv;
    @BindView(R.id.tv_yesterday_temp)
    TextView mYesterdayTempTv;
    @BindView(R.id.view_forecast_card)
    View mForecastView;
    @BindView(R.id.view_forecast15d_card)
    View mForecast15dView;
    @BindView(R.id.flipper_alarm)
    ViewFlipper mAlarmFlipper;
    @BindView(R.id.view_aqi_card)
    View mAqiView;

    /**
     * Kept so that item clicks and setForecastCompact can read and flip its compact flag. It stays
     * null until initViews runs.
     */
    private ForecastWeatherItemViewBinder forecastBinder;
    private MultiTypeAdapter multiTypeAdapter;
    private CommonAdapter<Index> indexAdapter;
    private CommonAdapter<Forecast> forecast15dAdapter;

    /**
     * These three lists are the backing data of their adapters. showWeatherData clears and refills
     * them in place so each adapter keeps the same list reference, followed by a notify call.
     */
    private Items items = new Items();
    private List<Index> indexes = new ArrayList<>();
    private List<Forecast> forecasts15d = new ArrayList<>();

    private WeatherContract.Presenter presenter;

    /**
     * The flipper is shown in showWeatherData only when there are alarms or a positive AQI. The
     * presenter then decides what a tap does, for example calling showAlarmDetails.
     */
    private void onAlarmFlipperClick(View view) {
        presenter.onAlarmClick();
    }

    /**
     * The argument key must match the one read in setupViews. Otherwise setupViews fails on
     * requireNonNull.
     */
    public static Fragment newInstance(CityWeather cityWeather) {
        WeatherFragment fragment = new WeatherFragment();
        Bundle args = new Bundle();
        args.putSerializable("app.pureweather.city_weather", cityWeather);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {
        // With the feed ad enabled, loading is posted so it runs after the widget's pending layout
        // pass. Any event from the widget hides the whole ad card. With the ad disabled, the card
        // is removed from layout entirely.
        if (AccessPrefs.isAdEnabled(AdPosition.FEED1)) {
            mAdWidget.post(this::loadAd);
            mAdWidget.setOnEventListener(this::hideAdCard);
        } else {
            mAdWidgetCardView.setVisibility(View.GONE);
        }
        // Only pull-down refresh is used, so the unused callbacks below are left empty.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setRefreshHeader(new WeatherRefreshHeader(getContext()));
        mRefreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh reloads through the presenter, which calls finishRefresh when
                // the reload ends.
                presenter.reloadWeather("onRefresh");
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                // These values are passed straight to the refresh layout's finishRefresh(int) when the state
                // becomes None or Refreshing. Other states are ignored.
                switch (newState) {
                    case None:
                        mRefreshLayout.finishRefresh(300);
                        break;
                    case Refreshing:
                        mRefreshLayout.finishRefresh(1000);
                        break;
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
        // The multi-day forecast is laid out as a 7-column grid, so a 7-day list fills one row.
        mForecastRv.setLayoutManager(new GridLayoutManager(getContext(), 7));
        multiTypeAdapter = new MultiTypeAdapter(items);
        forecastBinder = new ForecastWeatherItemViewBinder(getContext());
        // The binder is registered for Forecast so every Forecast in items is drawn by it. Its
        // click listener flips compact mode for the whole grid.
        multiTypeAdapter.register(Forecast.class, forecastBinder);
        forecastBinder.setOnItemClickListener(this::onForecastItemClick);
        mForecastRv.setAdapter(multiTypeAdapter);

        mForecast15dRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mForecast15dRv.addItemDecoration(new CommonItemDecoration(
                getContext(),
                ContextCompat.getColor(getContext(), R.color.home_index_divider_color),
                2,
                (int) DisplayUtils.dpToPx(20),
                0
        ));

        forecast15dAdapter = new CommonAdapter<Forecast>(getContext(), R.layout.item_forecast15d, forecasts15d) {
            @Override
            public void convert(ViewHolder holder, Forecast data) {
                // Each forecast date is parsed with PATTERN_DATE and shown twice, as a weekday and
                // as a display date. Temperatures render as min/max, so tempMin 3 and tempMax 12
                // gives "3°/12°".
                Date date = DateUtils.parse(data.date, DateUtils.PATTERN_DATE);
                holder.setText(R.id.tv_week, DateUtils.getDayOfWeek(date));
                holder.setText(R.id.tv_date, DateUtils.format(date, DateUtils.PATTERN_DISPLAY_DATE));
                holder.setImageResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(data.weatherCode));
                holder.setText(R.id.tv_temp, String.format("%d°/%d°", data.tempMin, data.tempMax));
            }
        };
        mForecast15dRv.setAdapter(forecast15dAdapter);

        mIndexRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mIndexRv.addItemDecoration(new CommonItemDecoration(
                getContext(),
                ContextCompat.getColor(getContext(), R.color.home_index_divider_color),
                2,
                (int) DisplayUtils.dpToPx(67),
                0
        ));
        indexAdapter = new CommonAdapter<Index>(getContext(), R.layout.item_index, indexes) {
            @Override
            public void convert(ViewHolder holder, Index data) {
                holder.setText(R.id.tv_name, data.type);
                holder.setText(R.id.tv_value, data.value);
                holder.setText(R.id.tv_desc, data.body);
                // The icon is chosen by adapter position, not by the index type. The first six
                // rows get sun, sports, blood, dress, car and air icons in that order. This
                // therefore relies on the order of weather.indexs. Positions 6 and later set no
                // image here.
                switch (holder.getAdapterPosition()) {
                    case 0:
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_sun);
                        break;
                    case 1:
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_sports);
                        break;
                    case 2:
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_blood);
                        break;
                    case 3:
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_dress);
                        break;
                    case 4:
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_car);
                        break;
                    case 5:
                        holder.setImageResource(R.id.iv_index, R.drawable.ic_index_air);
                        break;
                }
            }
        };
        mIndexRv.setAdapter(indexAdapter);

        // Posted so the card can be placed after the scroll view and card have real measured
        // sizes. The background starts fully transparent and fades in as the page scrolls.
        mScrollView.post(this::showForecastCard);
        mForecastView.getBackground().setAlpha(0);
        mScrollView.setOnScrollChangeListener(this::onForecastScrolled);

        // 报警框点击查看详情
        mAlarmFlipper.setOnClickListener(this::onAlarmFlipperClick);
    }

    private void showForecastCard() {
        // Sets the card's top margin to the gap between the scroll view's height and the card's
        // bottom. For example, a height of 1800 px and a bottom of 1200 px gives a 600 px margin.
        // The scroll view is made visible only after that margin is applied.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mForecastView.getLayoutParams();
        params.topMargin = mScrollView.getHeight() - mForecastView.getBottom();
        mForecastView.setLayoutParams(params);
        mScrollView.setVisibility(View.VISIBLE);
    }

    private void hideAdCard() {
        mAdWidgetCardView.setVisibility(View.GONE);
    }

    /**
     * Loads the feed ad into the widget with this fragment as host. It runs only when FEED1 ads
     * are enabled.
     */
    private void loadAd() {
        mAdWidget.loadAdWithFragment(this, "YOUR_FEED_AD_ID");
    }

    private void onForecastScrolled(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The fraction grows linearly with scroll until the scroll offset reaches the card's top,
        // then stays at 1. For example, with the card top at 800 px, scrollY 400 gives 0.5. That
        // yields alpha 127 and 8 dp side margins; at 800 px or more it gives alpha 255 and 16 dp
        // margins.
        float fraction = Math.min(1, scrollY * 1.0f / (mForecastView.getTop() * 1.0f));
        mForecastView.getBackground().setAlpha((int) (255 * fraction));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mForecastView.getLayoutParams();
        params.leftMargin = (int) DisplayUtils.dpToPx(16 * fraction);
        params.rightMargin = params.leftMargin;
        mForecastView.setLayoutParams(params);
    }

    /**
     * Any forecast item toggles compact mode for all items; the tapped item and position are
     * ignored.
     */
    private void onForecastItemClick(ForecastWeatherItemViewBinder.ViewHolder holder, Forecast data, int position) {
        setForecastCompact(!forecastBinder.isCompact());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showWeatherData(CityWeather cityWeather) {
        // The host activity is asked to show its ad only when it is a MainActivity, so other hosts
        // skip this call.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showAdOnce();
        }
        Weather weather = cityWeather.weather;
        mDegreeTv.setVisibility(View.VISIBLE);
        mTempTv.setText(String.valueOf(weather.realtime.temp));
        mWeatherTv.setText(weather.realtime.weather);
        // The update time is formatted from weather.updateTimeStamp, which is taken as epoch
        // milliseconds by new Date.
        mUpdateTimeTv.setText(DateUtils.format(new Date(weather.updateTimeStamp), DateUtils.PATTERN_TIME) + "更新");
        // 昨天的数据
        if (weather.yesterday != null) {
            try {
                // The date is expected as three dash-separated parts, and the second and third are
                // shown as "MM/DD". A null date or one with fewer than two dashes throws. The raw
                // date is then shown instead.
                String[] dateArr = weather.yesterday.date.split("-");
                mYesterdayDateTv.setText(dateArr[1] + "/" + dateArr[2]);
            } catch (Exception e) {
                mYesterdayDateTv.setText(weather.yesterday.date);
            }
            mYesterdayWeatherTv.setText(weather.yesterday.weather);
            mYesterdayWeatherIv.setImageResource(WeatherUtils.getWeatherIconResId(weather.yesterday.weatherCode));
            mYesterdayTempTv.setText(String.format("%d°/%d°", weather.yesterday.tempMin, weather.yesterday.tempMax));
            // The yesterday card uses GONE, so it takes no space when there is no data.
            mYesterdayCardView.setVisibility(View.VISIBLE);
        } else {
            mYesterdayCardView.setVisibility(View.GONE);
        }

        // 温度曲线
        mTempCurveView.setForecastDataList(weather.forecasts);
        mTempCurveView.refresh();
        // 温度折线
        mTempLineView.setForecastDataList(weather.forecasts);
        mTempLineView.refresh();

        // 多日预报
        items.clear();
        // Every showWeatherData call replaces the whole grid, so repeated calls never accumulate
        // old forecasts.
        items.addAll(weather.forecasts);
        multiTypeAdapter.notifyDataSetChanged();

        // 15 天天气
        forecasts15d.clear();
        forecasts15d.addAll(weather.forecasts15d);
        forecast15dAdapter.notifyDataSetChanged();
        // 有数据的话，显示 15 天预报的卡片
        if (!forecasts15d.isEmpty()) {
            mForecast15dView.setVisibility(View.VISIBLE);
        } else {
            // 隐藏
            mForecast15dView.setVisibility(View.GONE);
        }

        // 逐小时天气
        mHourWeatherView.setHourDataList(weather.hours);
        mHourWeatherView.refresh();

        // 逐小时 aqi
        mHourAqiView.removeAllViews();
        for (Hour hour : weather.hours) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_hour_aqi, mHourAqiView, false);

            TextView nameTv = view.findViewById(R.id.tv_aqi);
            AqiLevel level = WeatherUtils.getAqiLevel(hour.aqi);
            if (level == AqiLevel.LEVEL_NONE) {
                nameTv.setVisibility(View.GONE);
            } else {
                nameTv.setText(level.getTinyName());
                // mutate() gives this label its own drawable state. Without it, setting the color
                // could change every view sharing the same background.
                GradientDrawable drawable = (GradientDrawable) nameTv.getBackground().mutate();
                drawable.setColor(getColor(level.getFirstColor()));
            }
            mHourAqiView.addView(view);
        }

        // 日出日落
        mSunView.setSunTime(weather.sunrise, weather.sunset);
        mSunView.refresh();

        // aqi 指数
        AqiLevel aqiLevel = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        mAqiQualityTv.setText(aqiLevel.getLevelName());
        mAqiTipsTv.setText(aqiLevel.getTips());
        // The progress arc is scaled to a fixed maximum of 500. Its two colors come from the level
        // of the current AQI.
        mAqiProgressView.setMaxValue(500);
        mAqiProgressView.setValue(weather.realtime.aqi);
        mAqiProgressView.setFirstColor(ContextCompat.getColor(getContext(), aqiLevel.getFirstColor()));
        mAqiProgressView.setSecondColor(ContextCompat.getColor(getContext(), aqiLevel.getSecondColor()));
        mAqiProgressView.refresh();

        // 风车
        mWindmillBigView.setWindLevel(WeatherUtils.parseWindLevel(weather.realtime.wf));
        mWindmillSmallView.setWindLevel(WeatherUtils.parseWindLevel(weather.realtime.wf));
        mWindDirectionTv.setText(weather.realtime.wd);
        mWindSpeedTv.setText(weather.realtime.ws);
        mWindForceTv.setText(weather.realtime.wf);
        mHumidityTv.setText(weather.realtime.hum);
        mVisibilityTv.setText(weather.realtime.visibility);
        // 生活指数
        indexes.clear();
        indexes.addAll(weather.indexs);
        indexAdapter.notifyDataSetChanged();

        // 限行
        if (!TextUtils.isEmpty(weather.realtime.limitNumber)) {
            mLimitCarTv.setVisibility(View.VISIBLE);
            if (weather.realtime.limitNumber.startsWith("不")) {
                mLimitCarTv.setText(weather.realtime.limitNumber);
            } else {
                mLimitCarTv.setText("限行" + weather.realtime.limitNumber);
            }
        } else {
            mLimitCarTv.setVisibility(View.INVISIBLE);
        }

        // 气象预警与空气质量
        if (weather.alarms.isEmpty() && weather.realtime.aqi <= 0) {
            mAlarmFlipper.setVisibility(View.INVISIBLE);
        } else {
            mAlarmFlipper.setVisibility(View.VISIBLE);
            // Old lines are removed first so repeated updates don't stack entries.
            mAlarmFlipper.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (Alarm alarm : weather.alarms) {
                TextView tv = (TextView) inflater.inflate(R.layout.flipper_text_alarm, mAlarmFlipper, false);
                tv.setText(alarm.type + alarm.level + "预警");
                mAlarmFlipper.addView(tv);
            }
            if (weather.realtime.aqi > 0) {
                TextView tv = (TextView) inflater.inflate(R.layout.flipper_text_alarm, mAlarmFlipper, false);
                tv.setText("空气" + getContext().getString(aqiLevel.getLevelName()));
                mAlarmFlipper.addView(tv);
            }
            if (mAlarmFlipper.getChildCount() > 1) {
                mAlarmFlipper.startFlipping();
            } else {
                mAlarmFlipper.stopFlipping();
            }
        }

    }

    @Override
    public void showWeatherOrUpdateTime(Long tick) {
        // Alternates with the tick: even values show the weather text and odd values show the
        // update time. Both views keep their space, so the header does not shift.
        if (tick % 2 == 0) {
            mUpdateTimeTv.setVisibility(View.INVISIBLE);
            mWeatherTv.setVisibility(View.VISIBLE);
        } else {
            mWeatherTv.setVisibility(View.INVISIBLE);
            mUpdateTimeTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAlarmDetails(String cityId) {
        AlarmDetailsActivity.launch(getContext(), cityId);
    }

    @Override
    public void showTempCurve(boolean curve) {
        // The two temperature views are mutually exclusive: the curve or the line.
        mTempCurveView.setVisibility(curve ? View.VISIBLE : View.INVISIBLE);
        mTempLineView.setVisibility(curve ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void scrollToAqi() {
        // Scrolls so the AQI card's top reaches the top of the scroll view.
        mScrollView.smoothScrollTo(0, mAqiView.getTop());
    }

    @Override
    public void finishRefresh() {
        // Ends the pull-to-refresh animation started by onRefresh.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setForecastCompact(boolean compact) {
        // The null check covers calls that arrive before initViews has created the binder, such as
        // from the presenter during setupViews. notifyItemRangeChanged rebinds every current item
        // in the new mode.
        if (forecastBinder != null) {
            forecastBinder.setCompact(compact);
            multiTypeAdapter.notifyItemRangeChanged(0, items.size());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_weather;
    }

    @Override
    public void setupViews() {
        // The fragment must be created through newInstance. Without arguments it fails
        // immediately.
        if (getArguments() == null) {
            throw new IllegalArgumentException("weather fragment getArguments() is null!");
        }
        // The presenter is created before initViews because the refresh and alarm listeners set
        // there call into it. It is bound to the view lifecycle owner, not the fragment's own.
        presenter = new WeatherPresenterImpl(this, getViewLifecycleOwner());
        Serializable serializable = getArguments().getSerializable("app.pureweather.city_weather");
        Objects.requireNonNull(serializable);
        presenter.setCityWeather((CityWeather) serializable);
        initViews();
    }

    @OnClick({R.id.iv_ad_close})
    public void onAdCloseClick() {
        // Hides the ad card when its close icon is tapped. This is the same effect as an event
        // from the ad widget.
        mAdWidgetCardView.setVisibility(View.GONE);
    }
}
