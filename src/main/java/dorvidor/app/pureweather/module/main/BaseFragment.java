/*
 * Base class for fragments that inflate one layout, bind views into it and cancel their network
 * requests when the view is destroyed. Subclasses supply the layout id and setupViews.
 */
package dorvidor.app.pureweather.module.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.velrimex.app.network.request.RequestManager;
import com.velrimex.app.network.request.RequestOwner;

public abstract class BaseFragment extends Fragment implements RequestOwner {

    protected View rootView;

    protected int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public abstract int getLayoutId();

    public abstract void setupViews();

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across onCreateView calls. When the view is recreated, the
        // same view and bindings are reused, but setupViews still runs every time, so it must
        // tolerate repeated calls.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
        }
        setupViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment is its own RequestOwner, so this cancels the requests it registered under
        // itself.
        RequestManager.getInstance().cancel(this);
    }
}
