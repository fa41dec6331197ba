package com.velrimex.widget.dialog.base;

import android.app.Activity;
import android.view.View;

/**
 * The same dialog base under its other names: getStyle() is the window animation style and
 * initView() runs when the content view is set up.
 */
public abstract class BaseDialog extends AbstractDialog {

    /**
     * Unlike AbstractDialog, this takes an Activity rather than any Context.
     */
    public BaseDialog(Activity activity) {
        super(activity);
    }

    /**
     * Subclasses still implement getLayoutRes and getGravity from AbstractDialog.
     */
    public abstract int getStyle();

    public abstract void initView(View rootView);

    @Override
    public int getAnimationStyle() {
        return getStyle();
    }

    @Override
    public void onContentViewCreated(View contentView) {
        initView(contentView);
    }
}
