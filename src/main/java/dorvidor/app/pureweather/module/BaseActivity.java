/*
 * Base class for the app's activities. onCreate optionally swaps in a gray window background, sets
 * the subclass's layout, binds views and registers with EventBus. onDestroy unregisters from
 * EventBus and cancels the requests owned by this activity through RequestManager. Subclasses
 * supply getLayoutId and must call super.onCreate before touching any views.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.velrimex.app.core.model.NothingEvent;
import com.velrimex.app.network.request.RequestManager;
import com.velrimex.app.network.request.RequestOwner;

import dorvidor.app.pureweather.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 页面基类：设置布局并绑定控件，注册 EventBus，销毁时取消本页面的请求。
 */
public abstract class BaseActivity extends AppCompatActivity implements RequestOwner {

    /**
     * Layout resource set as this activity's content in onCreate, before views are bound.
     */
    protected abstract int getLayoutId();

    /**
     * 是否使用灰色的窗口背景（设置类页面）
     */
    protected boolean useGrayWindow() {
        return false;
    }

    public Context getContext() {
        return this;
    }

    protected int getThemeColor(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is changed before the content view is attached.
        if (useGrayWindow()) {
            getWindow().setBackgroundDrawableResource(R.color.window_background_gray);
        }
        setContentView(getLayoutId());
        // Binding has to follow setContentView, because the views are looked up in the layout it
        // just inflated.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed page stops receiving events. The
        // cancel on the next line also stops pending callbacks from reaching it.
        EventBus.getDefault().unregister(this);
        RequestManager.getInstance().cancel(this);
    }

    // 空订阅方法，保证注册到 EventBus 的类至少有一个订阅方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NothingEvent nothingEvent) {
    }
}
