/*
 * Connects HomeImageDialog's fields and click handlers to views found under a root view. The two
 * seek bars are looked up and cast, and the pick, confirm and clear buttons get debounced
 * listeners that call the matching dialog methods. The button views are kept so that unbind() can
 * remove their listeners and clear every reference.
 */
package dorvidor.app.pureweather.widget.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorvidor.app.pureweather.R;

public class HomeImageDialog_ViewBinding implements Unbinder {

    private HomeImageDialog target;

    private View pickView;
    private View confirmView;
    private View clearView;

    public HomeImageDialog_ViewBinding(HomeImageDialog target, View source) {
        this.target = target;

        View view;
        // These required lookups throw if the id is absent or the view has the wrong type; the
        // quoted text names the field in the message.
        target.mAlphaSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_alpha, "field 'mAlphaSeekBar'", AppCompatSeekBar.class);
        target.mBlurSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_blur, "field 'mBlurSeekBar'", AppCompatSeekBar.class);
        view = Utils.findRequiredView(source, R.id.btn_pick, "method 'pick'");
        pickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'confirm'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear, "method 'clear'");
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clear();
            }
        });
    }

    @Override
    public void unbind() {
        HomeImageDialog target = this.target;
        // A second unbind() throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mAlphaSeekBar = null;
        target.mBlurSeekBar = null;
        pickView.setOnClickListener(null);
        pickView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        clearView.setOnClickListener(null);
        clearView = null;
    }
}
