/*
 * Butter Knife binding for CityListActivity. The constructor finds each required view in the
 * layout, stores it in the activity's package-visible fields, and gives the add-city button and
 * the ad close icon debouncing click listeners that call the matching activity methods. unbind()
 * clears those fields and listeners and may run once only.
 */
package dorvidor.app.pureweather.module;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrimex.widget.PureTopBar;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.widget.ad.AdWidgetView;

public class CityListActivity_ViewBinding implements Unbinder {

    private CityListActivity target;

    /**
     * These two views are kept only so unbind can remove their click listeners.
     */
    private View viewAddCity;
    private View viewAdClose;

    public CityListActivity_ViewBinding(CityListActivity target, View rootView) {
        this.target = target;

        // findRequiredViewAsType fails with an error that names the field if the id is missing or
        // has the wrong type, so the layout must contain all four views.
        target.mCitiesRv = Utils.findRequiredViewAsType(rootView, R.id.rv_cities, "field 'mCitiesRv'", RecyclerView.class);
        target.mTopBar = Utils.findRequiredViewAsType(rootView, R.id.top_bar, "field 'mTopBar'", PureTopBar.class);
        target.mAdWidgetView = Utils.findRequiredViewAsType(rootView, R.id.widget_ad, "field 'mAdWidgetView'", AdWidgetView.class);
        target.mAdView = Utils.findRequiredView(rootView, R.id.view_ad, "field 'mAdView'");

        View view = Utils.findRequiredView(rootView, R.id.add_city_fab, "method 'onAddCity'");
        viewAddCity = view;
        // DebouncingOnClickListener drops a second click that comes right after the first, so fast
        // double taps do not open the search screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddCity();
            }
        });

        view = Utils.findRequiredView(rootView, R.id.iv_ad_close, "method 'onAdCloseClick'");
        viewAdClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAdCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        CityListActivity target = this.target;
        // The target is set to null as the first step, so a second unbind() fails here instead of
        // touching views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCitiesRv = null;
        target.mTopBar = null;
        target.mAdWidgetView = null;
        target.mAdView = null;

        // The listeners hold the activity as target, so they are removed before the view
        // references are dropped.
        viewAddCity.setOnClickListener(null);
        viewAddCity = null;
        viewAdClose.setOnClickListener(null);
        viewAdClose = null;
    }
}
