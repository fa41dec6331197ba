/*
 * Base for the app's services: each one is registered with the default EventBus for its whole
 * lifetime, and on destroy its network requests are cancelled and it is unregistered.
 */
package dorvidor.app.pureweather.service;

import android.app.Service;

import com.velrimex.app.core.model.NothingEvent;
import com.velrimex.app.network.request.RequestManager;
import com.velrimex.app.network.request.RequestOwner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Service 基类
 *
 */
public abstract class BaseService extends Service implements RequestOwner {

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault()
                .register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Requests are cancelled by owner, which is this service acting as a RequestOwner.
        RequestManager.getInstance()
                .cancel(this);
        EventBus.getDefault().unregister(this);
    }

    // 空订阅方法，保证注册到 EventBus 的类至少有一个订阅方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NothingEvent nothingEvent) {
    }
}
