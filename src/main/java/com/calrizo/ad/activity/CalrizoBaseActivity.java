/*
 * Template activity. onCreate reads the intent, inflates getLayoutId, then runs the view, data,
 * listener and presenter hooks in that order; every hook is empty by default.
 */
package com.calrizo.ad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrizo.R;

public abstract class CalrizoBaseActivity extends Activity {

    protected abstract int getLayoutId();

    public void initIntent(Intent intent) {

    }

    public void initView() {

    }

    public void initData() {

    }

    public void bindListeners() {

    }

    public void initPresenter() {

    }

    /**
     * Leaves the title unchanged when the layout lacks the title view or the value is empty.
     */
    protected void setTitle(String value) {
        TextView title = findViewById(R.id.calrizo_library_title);
        if (title != null && !TextUtils.isEmpty(value)) {
            title.setText(value);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so no views exist yet inside initIntent.
        initIntent(getIntent());

        setContentView(getLayoutId());

        initView();
        initData();
        bindListeners();

        initPresenter();
    }
}
