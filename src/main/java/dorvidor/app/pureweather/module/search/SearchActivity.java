/*
 * Lets the user find a city and add it. Typing in the search bar sends the keyword to the
 * presenter, and whichever list the presenter returns (search results, or hot cities with the
 * located city first) replaces the contents of the one Items list behind the adapter. On create,
 * hot cities load at once when location permission is not yet granted, and the permission helper's
 * callback starts a location client whose first fix asks for nearby cities. Clicking a city hands
 * it to the presenter, and the screen closes only when onCityAdded is called back.
 */
package dorvidor.app.pureweather.module.search;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrimex.app.core.common.utils.DisplayUtils;
import com.velrimex.app.core.util.common.ui.StatusBarUtils;
import com.velrimex.widget.LoadingWrapLayout;
import com.velrimex.widget.PureSearchBar;
import com.velrimex.widget.recyclerview.decoration.CommonItemDecoration;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.app.pureweather.module.BaseActivity;
import dorvidor.app.pureweather.module.search.adapter.SearchCityItemViewBinder;
import dorvidor.app.pureweather.support.locate.ALocationClientImpl;
import dorvidor.app.pureweather.support.locate.LocationClient;
import dorvidor.app.pureweather.support.locate.LocationPermissionHelper;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 搜索、添加城市
 */
public class SearchActivity extends BaseActivity implements SearchContract.View {

  @BindView(R.id.search_bar)
  PureSearchBar mSearchBar;
  @BindView(R.id.rv_search)
  RecyclerView mSearchRv;
  @BindView(R.id.layout_loading_wrap)
  LoadingWrapLayout mLoadingWrapLayout;

  private SearchContract.Presenter presenter;

  /**
   * The single list behind the adapter; the show methods clear and refill it in place rather than
   * giving the adapter a new list.
   */
  private Items items = new Items();

  private MultiTypeAdapter adapter;

  public static void start(Context context) {
    Intent starter = new Intent(context, SearchActivity.class);
    context.startActivity(starter);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_search;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    StatusBarUtils.setLightMode(this, false);
    getWindow().setNavigationBarColor(getThemeColor(R.color.widget_background_2));

    // Created after super.onCreate, so the bound views exist by the time the presenter can call
    // back into them.
    presenter = new SearchPresenterImpl(this);

    mSearchBar.setEnableDelaySearch(true);
    mSearchBar.setOnSearchTextChangedListener(this::onSearchTextChanged);
    mSearchRv.setLayoutManager(new LinearLayoutManager(getContext()));
    mSearchRv.addItemDecoration(new CommonItemDecoration(getContext(), getThemeColor(R.color.search_city_list_divider),
        1, (int) DisplayUtils.dpToPx(16.0F), 0, getThemeColor(R.color.search_city_list_divider_background)));
    adapter = new MultiTypeAdapter(items);
    SearchCityItemViewBinder searchCityItemViewBinder = new SearchCityItemViewBinder(getContext());
    searchCityItemViewBinder.setOnItemClickListener(this::onCityClicked);
    // Only City is registered, so the list must hold nothing but City objects.
    adapter.register(City.class, searchCityItemViewBinder);
    mSearchRv.setAdapter(adapter);

    // 加载当前城市
    RxPermissions rxPermissions = new RxPermissions(this);
    // Without permission the hot-city list is shown at once so the screen is not empty while the
    // request runs; with permission, the list comes from loadNearbyCities once a location arrives.
    boolean hasLocationPermission = rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    if (!hasLocationPermission) {
      presenter.loadCities();
    }
    // locate is passed as the helper's callback, so locating starts only through this helper.
    LocationPermissionHelper locationPermissionHelper = new LocationPermissionHelper(this, this, this::locate);
    locationPermissionHelper.requestLocationPermission();
  }

  /**
   * 选中城市
   *
   * @param viewHolder viewHolder
   * @param city       City
   */
  private void onCityClicked(SearchCityItemViewBinder.ViewHolder viewHolder, City city, int index) {
    // Adding and storing are left to the presenter; nothing is shown here until onCityAdded
    // arrives.
    presenter.addCity(city);
  }

  /**
   * 定位
   */
  private void locate() {
    // Each call creates a new client, and the listener captures it so that it can stop that same
    // client.
    LocationClient client = new ALocationClientImpl(this, this);
    client.registerLocationListener(location -> onLocationReceived(client, location));
    client.start();
  }

  /**
   * 收到定位信息
   */
  private void onLocationReceived(LocationClient client, Location location) {
    // Stopped on the first fix, so each locate call produces at most one nearby-cities load.
    client.stop();
    presenter.loadNearbyCities(location);
  }

  /**
   * 搜索
   *
   * @param keyword 搜索关键字
   */
  private void onSearchTextChanged(String keyword) {
    presenter.searchCities(keyword);
  }

  @Override
  public void showLoading() {
    mLoadingWrapLayout.showLoading();
  }

  @Override
  public void hideLoading() {
    mLoadingWrapLayout.hideLoading();
  }

  @Override
  public void showSearchResults(String keyword, List<City> cities) {
    // The keyword is not used here; results replace the list exactly as in showCities, and
    // notifyDataSetChanged rebinds every row.
    items.clear();
    items.addAll(cities);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void showCities(List<City> cities) {
    items.clear();
    items.addAll(cities);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onCityAdded(CityWeather cityWeather) {
    // Closes the screen once the presenter reports that the city was stored.
    finish();
  }
}
