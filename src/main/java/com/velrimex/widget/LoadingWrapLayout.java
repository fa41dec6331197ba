/*
 * Frame layout that overlays a centred progress bar on its content while loading.
 */
package com.velrimex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 包裹内容的布局，加载时在内容上方显示进度
 */
public class LoadingWrapLayout extends FrameLayout {

    private final ProgressBar progressBar;

    public LoadingWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        // The bar is added in the constructor, before the children inflated from XML, so it sits
        // beneath them until bringToFront moves it to the top.
        progressBar.bringToFront();
        progressBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(GONE);
    }
}
