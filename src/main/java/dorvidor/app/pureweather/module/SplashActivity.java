/*
 * Launch screen with no layout of its own. It starts MainActivity and finishes at once, so
 * pressing back from the main screen does not return here.
 */
package dorvidor.app.pureweather.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import dorvidor.app.pureweather.module.main.MainActivity;

/**
 * 启动页：进入首页后关闭自己。
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
