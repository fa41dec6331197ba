/*
 * Binds Forecast items to rows with a date label, a weather icon and a short weather text. The
 * binder reads the forecast-week setting once when it is created: value 1 turns on the compact
 * mode, which shows a reformatted date, and any other value shows a day label and marks today in
 * bold. Rows are recycled, so each branch sets both the text and the typeface.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velrimex.app.core.util.common.DateUtils;
import com.velrimex.widget.recyclerview.adapter.BaseItemViewBinder;
import com.velrimex.widget.recyclerview.adapter.BaseViewHolder;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.WeatherUtils;

import java.util.Date;

public class ForecastWeatherItemViewBinder extends BaseItemViewBinder<Forecast, ForecastWeatherItemViewBinder.ViewHolder> {

    /**
     * Set from the forecast-week setting in the constructor; setCompact can change it, and the
     * change shows in rows bound after that.
     */
    private boolean compact;

    public ForecastWeatherItemViewBinder(Context context) {
        super(context);

        // The value is unboxed by the == 1 comparison, so a null setting value would throw.
        Integer type = AppSettings.forecastWeekType().getValue();
        setCompact(type == 1);
    }

    @Override
    protected ViewHolder newViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_forecast_weather, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder forecastWeatherViewHolder, Forecast forecast) {
        super.bindViewHolder(forecastWeatherViewHolder, forecast);
        // Dates are parsed and formatted with DateUtils.PATTERN_DATE, so forecast.date must be in
        // that pattern in both modes.
        if (!isCompact()) {
            // Today is matched by comparing formatted day strings, so forecast.date must use the
            // same PATTERN_DATE format.
            if (DateUtils.format(new Date(), DateUtils.PATTERN_DATE).equals(forecast.date)) {
                forecastWeatherViewHolder.dateTv.setText("今天");
                // Bold marks today; the other branches set NORMAL again, because a recycled holder
                // may still be bold from a row that showed today.
                forecastWeatherViewHolder.dateTv.setTypeface(null, Typeface.BOLD);
            } else {
                // Any day other than today is parsed and turned into a label by
                // DateUtils.toDayLabel.
                forecastWeatherViewHolder.dateTv.setText(DateUtils.toDayLabel(DateUtils.parse(forecast.date, DateUtils.PATTERN_DATE)));
                forecastWeatherViewHolder.dateTv.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            // 简洁模式
            forecastWeatherViewHolder.dateTv.setText(DateUtils.format(DateUtils.parse(forecast.date, DateUtils.PATTERN_DATE), DateUtils.PATTERN_COMPACT));
            forecastWeatherViewHolder.dateTv.setTypeface(null, Typeface.NORMAL);
        }
        forecastWeatherViewHolder.iconIv.setImageResource(WeatherUtils.getWeatherIconResId(forecast.weatherCode));
        // Only the text before the first 转 separator is kept, so "A转B" shows as "A", and text
        // without the separator is shown whole.
        String weather = forecast.weather.split("转")[0];
        forecastWeatherViewHolder.weatherTv.setText(weather);
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public boolean isCompact() {
        return compact;
    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_date)
        TextView dateTv;
        @BindView(R.id.iv_icon)
        ImageView iconIv;
        @BindView(R.id.tv_weather)
        TextView weatherTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

}
