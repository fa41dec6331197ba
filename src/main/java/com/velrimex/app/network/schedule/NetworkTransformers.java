/*
 * Reusable RxJava transformers for network streams, applied with compose. One group works on
 * Observable, Single and Completable alike: it starts the upstream on the io scheduler and
 * delivers results on the Android main thread. The other unwraps BaseResponse envelopes and fails
 * the stream with an ApiException when the code is not SUCCESS. The two kinds are independent, so
 * a caller chains the response check and the thread switch separately.
 */
package com.velrimex.app.network.schedule;

import com.velrimex.app.network.exception.ApiException;
import com.velrimex.app.network.model.BaseResponse;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class NetworkTransformers {

    private static CompletableSource applySchedulersCompletable(Completable upstream) {
        // subscribeOn picks where the upstream work begins and observeOn where downstream
        // callbacks run, so the request runs off the main thread while subscribers receive results
        // on the UI thread.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static SingleSource applySchedulersSingle(Single upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static ObservableSource applySchedulersObservable(Observable upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Observable 切换线程
     */
    public static <T> ObservableTransformer<T, T> ioMainObservableTransformer() {
        // The private helpers use raw types, so the value returned here is treated as
        // ObservableSource<T> through an unchecked conversion; the element type is not changed.
        return upstream -> applySchedulersObservable(upstream);
    }

    public static CompletableTransformer ioMainCompletableTransformer() {
        return upstream -> applySchedulersCompletable(upstream);
    }

    public static <T> SingleTransformer<T, T> ioMainSingleTransformer() {
        return upstream -> applySchedulersSingle(upstream);
    }

    /**
     * 检查接口响应
     */
    private static <T> ObservableSource<BaseResponse<T>> checkResponse(final BaseResponse<T> response) {
        // Only code SUCCESS counts as success; any other code becomes an ApiException, which
        // flatMap turns into an onError carrying the server's msg.
        if (response.code != BaseResponse.SUCCESS) {
            throw new ApiException(response.msg);
        }
        // A successful response passes through unchanged, so data may still be null even when code
        // is SUCCESS.
        return Observable.just(response);
    }

    /**
     * Observable 对于 BaseResponse 的转换
     */
    private static ObservableSource checkResponseObservable(Observable upstream) {
        // Each emitted response goes through checkResponse in turn; a throw inside the flatMap
        // mapper becomes onError, so the first failing response ends the stream and later
        // emissions are never delivered.
        return upstream.flatMap((Function<BaseResponse, ObservableSource>) NetworkTransformers::checkResponse);
    }

    /**
     * Leaves the item type as BaseResponse<T>, so callers still read data themselves after the
     * check.
     */
    public static <T> ObservableTransformer<BaseResponse<T>, BaseResponse<T>> responseTransformer() {
        return observable -> checkResponseObservable(observable);
    }

}
