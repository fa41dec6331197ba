/*
 * Groups disposables by owner in one map guarded by synchronized methods, so cancel on an owner
 * disposes all of its requests at once.
 */
package com.velrimex.app.network.request;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 按持有者记录请求，持有者销毁时一并取消
 */
public class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    private final Map<RequestOwner, CompositeDisposable> requests = new HashMap<>();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(RequestOwner owner, Disposable disposable) {
        CompositeDisposable disposables = requests.get(owner);
        // An owner's first request creates its group, and later requests join that group.
        if (disposables == null) {
            disposables = new CompositeDisposable();
            requests.put(owner, disposables);
        }
        disposables.add(disposable);
    }

    public synchronized void cancel(RequestOwner owner) {
        // Removing the entry before disposing means a later add for the same owner starts a fresh
        // group instead of joining a disposed one, which would dispose each new request at once.
        CompositeDisposable disposables = requests.remove(owner);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
