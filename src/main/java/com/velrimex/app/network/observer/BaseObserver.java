/*
 * Bridges an RxJava stream to success, failure and finish hooks. onSubscribe files the disposable
 * under the owner and starts loading, and onNext hands each item to onSuccess. onError or
 * onComplete ends with finish, which hides loading.
 */
package com.velrimex.app.network.observer;

import android.widget.Toast;

import com.velrimex.app.core.CoreLibrary;
import com.velrimex.app.mvp.BaseContract;
import com.velrimex.app.network.request.RequestManager;
import com.velrimex.app.network.request.RequestOwner;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求观察者：请求登记到持有者名下，失败时把异常信息交给 onFailure，成功或失败后都调用 onFinish
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private final RequestOwner owner;
    private final BaseContract.View view;

    public BaseObserver(RequestOwner owner) {
        this(owner, null);
    }

    /**
     * The view, when given, shows loading while the request runs.
     */
    public BaseObserver(RequestOwner owner, BaseContract.View view) {
        this.owner = owner;
        this.view = view;
    }

    public abstract void onSuccess(T t);

    /**
     * 默认以 Toast 提示错误信息
     */
    public void onFailure(String message) {
        // Needs CoreLibrary.init to have run, since the Toast uses the context stored there.
        Toast.makeText(CoreLibrary.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void onStartLoading() {
    }

    public void onFinish() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Registering first lets RequestManager.cancel on the owner dispose this request; a
        // disposed stream calls neither onError nor onComplete, so in that case onFinish and
        // hideLoading do not run.
        RequestManager.getInstance().add(owner, d);
        onStartLoading();
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
        finish();
    }

    @Override
    public void onComplete() {
        finish();
    }

    private void finish() {
        onFinish();
        if (view != null) {
            view.hideLoading();
        }
    }
}
