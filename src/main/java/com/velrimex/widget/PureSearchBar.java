/*
 * Search field that reports its trimmed text to a listener after every change or, with delay
 * search on, only once typing has paused for 500 ms. The text watcher decides on each change
 * whether to call dispatchSearch at once or to post searchRunnable.
 */
package com.velrimex.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 搜索栏：输入变化时回调搜索词，开启延迟搜索后在停止输入一段时间后才回调
 */
public class PureSearchBar extends FrameLayout {

    private static final long SEARCH_DELAY = 500;

    public interface OnSearchTextChangedListener {
        void onSearchTextChanged(String text);
    }

    private final EditText searchEt;
    private boolean enableDelaySearch;
    private OnSearchTextChangedListener listener;
    /**
     * A single stored Runnable instance, so removeCallbacks can find and drop the pending post.
     */
    private final Runnable searchRunnable = this::dispatchSearch;

    public PureSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_search_bar, this);
        searchEt = findViewById(R.id.et_search);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change cancels the pending search first: typing a, b and c within 300 ms
                // restarts the timer each time and yields one callback with "abc" 500 ms after the
                // c.
                removeCallbacks(searchRunnable);
                if (enableDelaySearch) {
                    postDelayed(searchRunnable, SEARCH_DELAY);
                } else {
                    dispatchSearch();
                }
            }
        });
    }

    private void dispatchSearch() {
        // With no listener set, changes are dropped; a listener set later hears only the changes
        // that follow.
        if (listener != null) {
            listener.onSearchTextChanged(searchEt.getText().toString().trim());
        }
    }

    public void setEnableDelaySearch(boolean enableDelaySearch) {
        this.enableDelaySearch = enableDelaySearch;
    }

    public void setOnSearchTextChangedListener(OnSearchTextChangedListener listener) {
        this.listener = listener;
    }
}
