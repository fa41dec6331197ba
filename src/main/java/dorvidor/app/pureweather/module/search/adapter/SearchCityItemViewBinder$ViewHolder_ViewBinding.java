/*
 * Connects a search-result row holder to its three text views by looking each id up in the row
 * view, and detaches them again on unbind. A lookup that finds no view, or a view of another type,
 * fails when the binding is built rather than later when the row is bound.
 */
package dorvidor.app.pureweather.module.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorvidor.app.pureweather.R;

public class SearchCityItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private SearchCityItemViewBinder.ViewHolder target;

  public SearchCityItemViewBinder$ViewHolder_ViewBinding(SearchCityItemViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.cityTv = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'cityTv'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'infoTv'", TextView.class);
    target.nearbyTv = Utils.findRequiredViewAsType(source, R.id.tv_nearby, "field 'nearbyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchCityItemViewBinder.ViewHolder target = this.target;
    if (target == null) {
      return;
    }
    // Clearing target first makes a second unbind call return early.
    this.target = null;

    target.cityTv = null;
    target.infoTv = null;
    target.nearbyTv = null;
  }
}
