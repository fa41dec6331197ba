/*
 * Shows the saved cities as cards and lets the user pick, rename, remove or add one. The activity
 * only draws things and passes taps to a CityListContract.Presenter; the presenter holds the list
 * and the editing flag, changes them, and then calls back into the View methods here to refresh
 * rows, toggle the top-bar button, show dialogs or close the screen. When there are no cities, the
 * flow runs through a dialog: either a location permission request and one location fix, or the
 * search screen. The back key also goes through the presenter.
 */
package dorvidor.app.pureweather.module;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrimex.app.core.common.utils.DisplayUtils;
import com.velrimex.widget.PureTopBar;
import com.velrimex.widget.dialog.PureAlertDialog;
import com.velrimex.widget.dialog.PureInputDialog;
import com.velrimex.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.widget.recyclerview.adapter.common.ViewHolder;
import com.velrimex.widget.recyclerview.decoration.SpaceItemDecoration;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.app.pureweather.module.search.SearchActivity;
import dorvidor.app.pureweather.support.AccessPrefs;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.constant.AdPosition;
import dorvidor.app.pureweather.support.locate.ALocationClientImpl;
import dorvidor.app.pureweather.support.locate.LocationClient;
import dorvidor.app.pureweather.support.locate.LocationPermissionHelper;
import dorvidor.app.pureweather.widget.ad.AdWidgetView;

public class CityListActivity extends BaseActivity implements CityListContract.View {

    @BindView(R.id.rv_cities)
    RecyclerView mCitiesRv;
    @BindView(R.id.top_bar)
    PureTopBar mTopBar;
    /**
     * Built in initViews from the presenter's city list; every later refresh is a notify call on
     * this adapter after the presenter has changed that list.
     */
    private CommonAdapter<CityWeather> cityAdapter;
    @BindView(R.id.widget_ad)
    AdWidgetView mAdWidgetView;
    @BindView(R.id.view_ad)
    View mAdView;

    /**
     * Must be created before initViews, because the adapter is built from presenter.getCities()
     * and each row reads presenter.isEditing().
     */
    private CityListContract.Presenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, CityListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is passed this activity as its View, so every callback below can come from
        // it.
        presenter = new CityListPresenterImpl(this);

        initViews();
        // The first true animates the first fill of the list; the second true tells the presenter
        // this load comes from onCreate, so it skips the push-config upload it does on later
        // reloads.
        presenter.loadCities(true, true);
    }

    private void initViews() {
        // The ad is set up only when the FEED2 position is enabled; post() delays showAd until the
        // widget has been attached, and any event from the widget hides the ad container again.
        if (AccessPrefs.isAdEnabled(AdPosition.FEED2)) {
            mAdWidgetView.post(this::showAd);
            mAdWidgetView.setOnEventListener(this::hideAd);
        }

        // Turning off change animations keeps the full-range change notifications from
        // notifyCitiesChanged from cross-fading every card when edit mode is toggled.
        if (mCitiesRv.getItemAnimator() != null) {
            ((SimpleItemAnimator) mCitiesRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        mCitiesRv.setLayoutManager(new LinearLayoutManager(this));
        mCitiesRv.addItemDecoration(new SpaceItemDecoration((int) DisplayUtils.dpToPx(16), (int) DisplayUtils.dpToPx(16), (int) DisplayUtils.dpToPx(16)));
        cityAdapter = new CommonAdapter<CityWeather>(getContext(), R.layout.item_city, presenter.getCities()) {

            @Override
            public void convert(final ViewHolder holder, final CityWeather cityWeather) {
                Weather weather = cityWeather.weather;
                holder.setText(R.id.tv_name, cityWeather.getShowName(false));
                // The locate icon marks the city that came from positioning; other cities get 0
                // here.
                holder.setDrawableLeft(R.id.tv_name, cityWeather.locate ? R.drawable.ic_list_locate_city : 0);
                holder.setText(R.id.tv_weather, weather.realtime.temp + "°C");
                holder.setImageResource(R.id.iv_weather, WeatherUtils.getWeatherIconResId(weather.realtime.weatherCode));
                // Both the delete cover and the delete icon follow the presenter's editing flag,
                // so toggling edit mode only needs a rebind of every row.
                holder.setVisibility(R.id.view_delete_cover, presenter.isEditing() ? View.VISIBLE : View.INVISIBLE);
                holder.setVisibility(R.id.iv_delete, presenter.isEditing() ? View.VISIBLE : View.INVISIBLE);
                // Located cities get no alias button and never show an alias, even if one is
                // stored.
                holder.setVisibility(R.id.iv_more, cityWeather.locate ? View.INVISIBLE : View.VISIBLE);
                holder.setText(R.id.tv_alias, cityWeather.alias);
                holder.setVisibility(R.id.tv_alias, !cityWeather.locate && !TextUtils.isEmpty(cityWeather.alias) ? View.VISIBLE : View.INVISIBLE);

                View root = holder.getView(R.id.view_root);
                // The row background in item_city must be a GradientDrawable, or this cast throws;
                // its fill colour is set from the weather code of the current conditions.
                GradientDrawable rootBg = (GradientDrawable) root.getBackground();
                rootBg.setColor(WeatherUtils.createDynamicBackground(getContext(), weather.realtime.weatherCode).getColor());

                // In edit mode the cover takes the tap. A normal city asks for confirmation before
                // removal, while the located city only gets an information dialog and is never
                // removed from here.
                holder.getView(R.id.view_delete_cover).setOnClickListener(view -> {
                    if (!cityWeather.locate) {
                        new PureAlertDialog(getContext())
                            .setTitleText("提示")
                            .setMessage("确定要移除" + cityWeather.getShowName(false) + "吗？")
                            .setPositiveText("移除")
                            .setPositiveListener(dialog -> {
                                dialog.dismiss();
                                // The position is read when the user confirms, not when the row
                                // was bound, so it is still correct after earlier rows have been
                                // removed.
                                presenter.removeCity(holder.getAdapterPosition());
                            })
                            .show();
                    } else {
                        new PureAlertDialog(getContext())
                            .setTitleText("提示")
                            .setMessage("若要删除定位城市，请前往设置关闭自动定位选项。")
                            .setPositiveText("我知道了")
                            .setNegativeText(null)
                            .setPositiveListener(Dialog::dismiss)
                            .show();
                    }
                });
                // The dialog starts with the current alias. The neutral button saves an empty
                // alias and confirm saves the typed text; the presenter changes the entity and
                // refreshes the list.
                holder.getView(R.id.iv_more).setOnClickListener(view -> {
                    new PureInputDialog(getContext())
                        .setTitleText("设置别名")
                        .setContentText(cityWeather.alias)
                        .setHint("例如老家、工作、TA 的城市...")
                        .setNeutralText("清除")
                        .setNeutralListener(dialog -> {
                            presenter.setAlias(cityWeather, "");
                        })
                        .setConfirmListener((dialog, inputStr) -> {
                            presenter.setAlias(cityWeather, inputStr);
                            dialog.dismiss();
                        })
                        .show();
                });
            }
        };
        // Tapping a row makes it the selected city; the presenter closes the screen once that is
        // stored.
        cityAdapter.setOnItemClickListener((holder, position) -> {
            presenter.selectCity(position);
        });
        mCitiesRv.setAdapter(cityAdapter);

        mTopBar.setOnRightClickListener(this::onTopBarRightClick);
    }

    @OnClick(R.id.add_city_fab)
    public void onAddCity() {
        SearchActivity.start(getContext());
    }

    @OnClick(R.id.iv_ad_close)
    public void onAdCloseClick() {
        mAdView.setVisibility(View.GONE);
    }

    private void hideAd() {
        mAdView.setVisibility(View.GONE);
    }

    private void showAd() {
        // The widget is loaded before the container is made visible.
        mAdWidgetView.loadAdWithActivity(this, "YOUR_AD_ID");
        mAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRightButton() {
        mTopBar.setRightVisibility(View.VISIBLE);
    }

    @Override
    public void hideRightButton() {
        mTopBar.setRightVisibility(View.INVISIBLE);
    }

    @Override
    public void exitActivity() {
        // onBackPressed is overridden to go to the presenter, so only the superclass call really
        // leaves the screen; calling this.onBackPressed would loop back into handleBack.
        super.onBackPressed();
    }

    @Override
    public void notifyCitiesChanged() {
        // Rebinds every row, for example 4 cities give the range 0 to 3, so the delete covers
        // appear or vanish after an editing change.
        cityAdapter.notifyItemRangeChanged(0, presenter.getCities().size());
    }

    @Override
    public void showMinCityToast() {
        Toast.makeText(this, "至少要保留一个城市哦~", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAutoLocateDialog() {
        // The dialog cannot be cancelled, so with an empty list the user must either locate or go
        // to the search screen.
        new PureAlertDialog(getContext())
            .setTitleText("提示")
            .setMessage("自动获取你的位置并添加到城市列表。")
            .setDialogCancelable(false)
            .setPositiveText("定位添加")
            .setPositiveListener(this::onAutoLocateClick)
            .setNegativeText("手动添加")
            .setNegativeListener(this::startSearch)
            .show();
    }

    private void startSearch(Dialog dialog) {
        SearchActivity.start(getContext());
        dialog.dismiss();
    }

    private void onAutoLocateClick(Dialog dialog) {
        dialog.dismiss();
        // The helper is given this activity twice and startLocate as the callback to run after the
        // permission request.
        new LocationPermissionHelper(this, this, this::startLocate).requestLocationPermission();
    }

    private void startLocate() {
        LocationClient locationClient = new ALocationClientImpl(this, this);
        // The listener keeps a reference to this client so onLocated can stop it.
        locationClient.registerLocationListener(location -> onLocated(locationClient, location));
        locationClient.start();
    }

    private void onLocated(LocationClient locationClient, Location location) {
        // Stopping on the first result makes locating a one-shot lookup; the presenter then
        // resolves the location into a city and its weather.
        locationClient.stop();
        presenter.addLocatedCity(location);
    }

    private void onTopBarRightClick(View view) {
        presenter.toggleEditMode();
    }

    @Override
    public void onCityRemoved(int index) {
        // The removed row animates out, then every row after it is rebound: with 5 rows and index
        // 1, getItemCount() is 4 after the removal, so rows 1 to 3 are changed.
        cityAdapter.notifyItemRemoved(index);
        cityAdapter.notifyItemRangeChanged(index, cityAdapter.getItemCount() - index);
    }

    @Override
    public void refreshList(boolean plusAnim) {
        // A full refresh; plusAnim also replays the RecyclerView layout animation, which happens
        // on the first load and after a city is added.
        cityAdapter.notifyDataSetChanged();
        if (plusAnim) {
            mCitiesRv.scheduleLayoutAnimation();
        }
    }

    @Override
    public void finishDelayed(long delay) {
        // Used after a located city has been saved; the presenter passes 350, which postDelayed
        // reads as milliseconds.
        getWindow().getDecorView().postDelayed(this::finish, delay);
    }

    @Override
    public void onBackPressed() {
        // The presenter decides: it ignores back with an empty list, leaves edit mode if it is on,
        // and otherwise calls exitActivity.
        presenter.handleBack();
    }

}
