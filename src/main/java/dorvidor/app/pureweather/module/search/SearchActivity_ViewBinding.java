/*
 * Binds the search screen's bar, list and loading wrapper fields from views found by id in the
 * source view, and nulls them again in unbind, which throws if called a second time.
 */
package dorvidor.app.pureweather.module.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrimex.widget.LoadingWrapLayout;
import com.velrimex.widget.PureSearchBar;

import dorvidor.app.pureweather.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; that null is how a repeated unbind is detected and rejected.
   */
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field in the error.
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", PureSearchBar.class);
    target.mSearchRv = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'mSearchRv'", RecyclerView.class);
    target.mLoadingWrapLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading_wrap, "field 'mLoadingWrapLayout'", LoadingWrapLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchBar = null;
    target.mSearchRv = null;
    target.mLoadingWrapLayout = null;
  }
}
