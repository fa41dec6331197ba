/*
 * Displays a permissions text passed as an intent extra. The static starter adds
 * FLAG_ACTIVITY_NEW_TASK so it can be launched from a context that is not an Activity, and tapping
 * the back layout finishes the activity.
 */
package com.calrizo.ad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrizo.R;
import com.calrizo.biz.utils.ToastUtils;

public class CalrizoAppPermissionsActivity extends Activity {

    /**
     * Extra key shared by startPermissionsActivity and onCreate.
     */
    private static final String KEY_PERMISSIONS = "KEY_PERMISSIONS";

    /**
     * The context may be any Context because of the new-task flag.
     */
    public static void startPermissionsActivity(Context context, String permissions) {
        Intent intent = new Intent(context, CalrizoAppPermissionsActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calrizo_activity_app_permissions);
        String permissions = getIntent().getStringExtra(KEY_PERMISSIONS);
        // finish() does not end onCreate, so the rest of it still runs and sets the empty text.
        if (TextUtils.isEmpty(permissions)) {
            ToastUtils.show("应用权限详情不存在");
            finish();
        }
        TextView tv = findViewById(R.id.calrizo_app_permissions);
        tv.setText(permissions);
        findViewById(R.id.calrizo_library_backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
