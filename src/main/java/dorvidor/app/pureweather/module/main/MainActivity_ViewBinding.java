/*
 * Assigns MainActivity's six view fields from views looked up by id in a source view, and clears
 * them again on unbind. Each lookup fails with an exception that names the field if the view is
 * missing or has the wrong type.
 */
package dorvidor.app.pureweather.module.main;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrimex.widget.PureTopBar;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.view.IndicatorView;

public class MainActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null value means the bindings have already been cleared.
     */
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mDynamicWeatherView = Utils.findRequiredViewAsType(source, R.id.dynamic_weather_view, "field 'mDynamicWeatherView'", DynamicWeatherView.class);
        target.mBackgroundIv = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mBackgroundIv'", ImageView.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", PureTopBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager2.class);
        target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.view_indicator, "field 'mIndicatorView'", IndicatorView.class);
        // The cover field is a plain View, so it is looked up without a type check.
        target.mBackgroundCoverView = Utils.findRequiredView(source, R.id.view_background_cover, "field 'mBackgroundCoverView'");
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a later call fails at the check above.
        this.target = null;

        target.mDynamicWeatherView = null;
        target.mBackgroundIv = null;
        target.mTopBar = null;
        target.mViewPager = null;
        target.mIndicatorView = null;
        target.mBackgroundCoverView = null;
    }
}
