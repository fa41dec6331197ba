/*
 * Ties a presenter to a lifecycle owner. On create it joins the default EventBus. On destroy it
 * leaves the bus and, as a RequestOwner, has RequestManager dispose every request that
 * BaseObserver registered under it.
 */
package com.velrimex.app.mvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.core.model.NothingEvent;
import com.velrimex.app.network.request.RequestManager;
import com.velrimex.app.network.request.RequestOwner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter 基类：跟随生命周期注册 EventBus，销毁时注销并取消自己发起的请求
 */
public abstract class BasePresenter<V extends BaseContract.View> implements BaseContract.Presenter,
        DefaultLifecycleObserver, RequestOwner {

    private final V view;

    /**
     * A view that is itself a LifecycleOwner (an activity or fragment) drives the presenter.
     */
    public BasePresenter(V view) {
        // A view that is not a LifecycleOwner passes null, so no lifecycle callbacks arrive and
        // neither the bus registration nor the request cancel ever happens.
        this(view, view instanceof LifecycleOwner ? (LifecycleOwner) view : null);
    }

    public BasePresenter(V view, LifecycleOwner lifecycleOwner) {
        this.view = view;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    public V getView() {
        return view;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        EventBus.getDefault().unregister(this);
        // Disposing drops the owner's requests, so results of requests still in flight never reach
        // the destroyed view.
        RequestManager.getInstance().cancel(this);
    }

    // 空订阅方法，保证注册到 EventBus 的类至少有一个订阅方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NothingEvent nothingEvent) {
    }
}
