/*
 * Looks up every view the weather fragment needs by id in the given source view, stores each in
 * the matching fragment field, and hooks a debounced click on the ad close icon to the fragment's
 * onAdCloseClick. The constructor does all binding at once, and unbind undoes it by nulling the
 * same fields and detaching the click listener. The binding keeps the fragment and the close icon
 * so that unbind can reach them later. Only one unbind is allowed per binding: a second call
 * throws because the fragment reference is already gone.
 */
package dorvidor.app.pureweather.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.widget.ad.AdWidgetView;
import dorvidor.app.pureweather.widget.view.HalfCircleProgressView;
import dorvidor.app.pureweather.widget.view.HourWeatherView;
import dorvidor.app.pureweather.widget.view.SunView;
import dorvidor.app.pureweather.widget.view.TempCurveView;
import dorvidor.app.pureweather.widget.view.TempLineView;
import dorvidor.app.pureweather.widget.view.WindmillView;

public class WeatherFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how unbind detects that the
   * bindings were already cleared.
   */
  private WeatherFragment target;

  /**
   * Kept only so that unbind can remove the click listener it set on the close icon.
   */
  private View adCloseView;

  /**
   * Each Butterknife Utils lookup throws if no view with that id exists in source, and the AsType
   * form also throws if the view is not of the given class; the quoted text names the field in
   * that error message.
   */
  public WeatherFragment_ViewBinding(WeatherFragment target, View source) {
    this.target = target;

    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTempTv = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'mTempTv'", TextView.class);
    target.mWeatherTv = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'mWeatherTv'", TextView.class);
    target.mTempCurveView = Utils.findRequiredViewAsType(source, R.id.view_temp_curve, "field 'mTempCurveView'", TempCurveView.class);
    target.mTempLineView = Utils.findRequiredViewAsType(source, R.id.view_temp_line, "field 'mTempLineView'", TempLineView.class);
    target.mHourWeatherView = Utils.findRequiredViewAsType(source, R.id.view_hour_weather, "field 'mHourWeatherView'", HourWeatherView.class);
    target.mHourAqiView = Utils.findRequiredViewAsType(source, R.id.ll_hour_aqi, "field 'mHourAqiView'", LinearLayout.class);
    // The card containers use findRequiredView without a class, so they are bound as plain View
    // and no type check is made.
    target.mForecastView = Utils.findRequiredView(source, R.id.view_forecast_card, "field 'mForecastView'");
    target.mForecastRv = Utils.findRequiredViewAsType(source, R.id.rv_forecast, "field 'mForecastRv'", RecyclerView.class);
    target.mSunView = Utils.findRequiredViewAsType(source, R.id.view_sun, "field 'mSunView'", SunView.class);
    target.mAqiView = Utils.findRequiredView(source, R.id.view_aqi_card, "field 'mAqiView'");
    target.mAqiProgressView = Utils.findRequiredViewAsType(source, R.id.view_aqi_progress, "field 'mAqiProgressView'", HalfCircleProgressView.class);
    target.mAqiQualityTv = Utils.findRequiredViewAsType(source, R.id.tv_aqi_quality, "field 'mAqiQualityTv'", TextView.class);
    target.mAqiTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_aqi_tips, "field 'mAqiTipsTv'", TextView.class);
    target.mWindmillBigView = Utils.findRequiredViewAsType(source, R.id.view_wind_big, "field 'mWindmillBigView'", WindmillView.class);
    target.mWindmillSmallView = Utils.findRequiredViewAsType(source, R.id.view_wind_small, "field 'mWindmillSmallView'", WindmillView.class);
    target.mIndexRv = Utils.findRequiredViewAsType(source, R.id.rv_index, "field 'mIndexRv'", RecyclerView.class);
    target.mAlarmFlipper = Utils.findRequiredViewAsType(source, R.id.flipper_alarm, "field 'mAlarmFlipper'", ViewFlipper.class);
    target.mUpdateTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'mUpdateTimeTv'", TextView.class);
    target.mDegreeTv = Utils.findRequiredViewAsType(source, R.id.tv_degree, "field 'mDegreeTv'", TextView.class);
    target.mLimitCarTv = Utils.findRequiredViewAsType(source, R.id.tv_limit_car, "field 'mLimitCarTv'", TextView.class);
    target.mWindDirectionTv = Utils.findRequiredViewAsType(source, R.id.tv_wind_direction, "field 'mWindDirectionTv'", TextView.class);
    target.mWindSpeedTv = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed, "field 'mWindSpeedTv'", TextView.class);
    target.mWindForceTv = Utils.findRequiredViewAsType(source, R.id.tv_wind_force, "field 'mWindForceTv'", TextView.class);
    target.mHumidityTv = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'mHumidityTv'", TextView.class);
    target.mVisibilityTv = Utils.findRequiredViewAsType(source, R.id.tv_visibility, "field 'mVisibilityTv'", TextView.class);
    target.mForecast15dView = Utils.findRequiredView(source, R.id.view_forecast15d_card, "field 'mForecast15dView'");
    target.mForecast15dRv = Utils.findRequiredViewAsType(source, R.id.rv_forecast15d, "field 'mForecast15dRv'", RecyclerView.class);
    target.mAdWidgetCardView = Utils.findRequiredView(source, R.id.view_ad_card, "field 'mAdWidgetCardView'");
    target.mAdWidget = Utils.findRequiredViewAsType(source, R.id.widget_ad, "field 'mAdWidget'", AdWidgetView.class);
    target.mYesterdayDateTv = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_date, "field 'mYesterdayDateTv'", TextView.class);
    target.mYesterdayWeatherTv = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_weather, "field 'mYesterdayWeatherTv'", TextView.class);
    target.mYesterdayWeatherIv = Utils.findRequiredViewAsType(source, R.id.iv_yesterday_weather, "field 'mYesterdayWeatherIv'", ImageView.class);
    target.mYesterdayTempTv = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_temp, "field 'mYesterdayTempTv'", TextView.class);
    target.mYesterdayCardView = Utils.findRequiredView(source, R.id.view_yesterday_card, "field 'mYesterdayCardView'");
    // The description names the method rather than a field, because this view is looked up only to
    // attach the click handler.
    view = Utils.findRequiredView(source, R.id.iv_ad_close, "method 'onAdCloseClick'");
    this.adCloseView = view;
    // Butterknife's DebouncingOnClickListener drops a click that arrives before clicks are enabled
    // again on the main thread, so a quick double tap calls onAdCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the constructor's target parameter; after unbind the listener is removed, so this
        // cannot fire on a cleared binding.
        target.onAdCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    WeatherFragment target = this.target;
    // Copying to a local first lets the field be nulled right away while the fields below are
    // still cleared through the copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old view tree; fragment
    // code that reads these fields after unbind gets null.
    target.mScrollView = null;
    target.mRefreshLayout = null;
    target.mTempTv = null;
    target.mWeatherTv = null;
    target.mTempCurveView = null;
    target.mTempLineView = null;
    target.mHourWeatherView = null;
    target.mHourAqiView = null;
    target.mForecastView = null;
    target.mForecastRv = null;
    target.mSunView = null;
    target.mAqiView = null;
    target.mAqiProgressView = null;
    target.mAqiQualityTv = null;
    target.mAqiTipsTv = null;
    target.mWindmillBigView = null;
    target.mWindmillSmallView = null;
    target.mIndexRv = null;
    target.mAlarmFlipper = null;
    target.mUpdateTimeTv = null;
    target.mDegreeTv = null;
    target.mLimitCarTv = null;
    target.mWindDirectionTv = null;
    target.mWindSpeedTv = null;
    target.mWindForceTv = null;
    target.mHumidityTv = null;
    target.mVisibilityTv = null;
    target.mForecast15dView = null;
    target.mForecast15dRv = null;
    target.mAdWidgetCardView = null;
    target.mAdWidget = null;
    target.mYesterdayDateTv = null;
    target.mYesterdayWeatherTv = null;
    target.mYesterdayWeatherIv = null;
    target.mYesterdayTempTv = null;
    target.mYesterdayCardView = null;

    // The listener is detached before the reference is dropped, so a click on the old icon can no
    // longer call into the fragment.
    adCloseView.setOnClickListener(null);
    adCloseView = null;
  }
}
