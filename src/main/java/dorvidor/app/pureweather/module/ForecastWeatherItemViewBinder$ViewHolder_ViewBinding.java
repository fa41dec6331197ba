/*
 * Butter Knife binding for the forecast row holder. The constructor finds the date text, icon and
 * weather text by id and stores them in the holder's fields; unbind() sets them back to null and
 * throws if called a second time.
 */
package dorvidor.app.pureweather.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorvidor.app.pureweather.R;

public class ForecastWeatherItemViewBinder$ViewHolder_ViewBinding implements Unbinder {

    private ForecastWeatherItemViewBinder.ViewHolder target;

    public ForecastWeatherItemViewBinder$ViewHolder_ViewBinding(ForecastWeatherItemViewBinder.ViewHolder target, View rootView) {
        this.target = target;

        // Each lookup is required, so item_forecast_weather must contain all three ids with these
        // view types, or binding fails with an error naming the field.
        target.dateTv = Utils.findRequiredViewAsType(rootView, R.id.tv_date, "field 'dateTv'", TextView.class);
        target.iconIv = Utils.findRequiredViewAsType(rootView, R.id.iv_icon, "field 'iconIv'", ImageView.class);
        target.weatherTv = Utils.findRequiredViewAsType(rootView, R.id.tv_weather, "field 'weatherTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ForecastWeatherItemViewBinder.ViewHolder target = this.target;
        // Clearing target as the first step makes a repeated unbind fail here instead of running
        // on a holder that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dateTv = null;
        target.iconIv = null;
        target.weatherTv = null;
    }
}
