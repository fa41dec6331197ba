/*
 * Supplies rows for a list of City results. newViewHolder inflates the row layout and wraps it in
 * a ViewHolder whose fields are filled by the generated binding. bindViewHolder then copies a
 * City's name and city text into the row and shows the nearby label for located cities.
 */
package dorvidor.app.pureweather.module.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.velrimex.widget.recyclerview.adapter.BaseItemViewBinder;
import com.velrimex.widget.recyclerview.adapter.BaseViewHolder;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.City;

public class SearchCityItemViewBinder extends BaseItemViewBinder<City, SearchCityItemViewBinder.ViewHolder> {

    public SearchCityItemViewBinder(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder newViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passing false applies the parent's layout params but leaves attaching the row to the
        // list.
        View view = inflater.inflate(R.layout.item_search_city, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, City city) {
        super.bindViewHolder(holder, city);

        holder.cityTv.setText(city.name);
        holder.infoTv.setText(city.city);
        // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not the
        // city is located.
        holder.nearbyTv.setVisibility(city.isLocate ? View.VISIBLE : View.INVISIBLE);
    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_city) TextView cityTv;
        @BindView(R.id.tv_info) TextView infoTv;
        @BindView(R.id.tv_nearby) TextView nearbyTv;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
