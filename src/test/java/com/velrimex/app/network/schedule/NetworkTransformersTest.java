/*
 * Checks the network transformers. The response transformer lets through a response whose code is
 * BaseResponse.SUCCESS and turns any other code into an ApiException that carries the server's
 * message. The io-main transformers for Observable, Single and Completable run the upstream work
 * off the main thread and deliver results on it. Delivery is observed by polling while idling
 * Robolectric's paused main looper.
 */
package com.velrimex.app.network.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velrimex.app.network.exception.ApiException;
import com.velrimex.app.network.model.BaseResponse;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTransformersTest {

    /**
     * Builds a BaseResponse field by field so that tests can choose any code and message.
     */
    private static BaseResponse<String> response(int code, String msg, String data) {
        BaseResponse<String> response = new BaseResponse<>();
        response.code = code;
        response.msg = msg;
        response.data = data;
        return response;
    }

    @Test
    public void responseTransformerPassesCodeOneAndFailsOtherCodesWithTheServersMessage() {
        BaseResponse<String> ok = response(BaseResponse.SUCCESS, "ok", "data");
        // The successful response is emitted as the only value.
        Observable.just(ok).compose(NetworkTransformers.responseTransformer()).test().assertValue(ok);

        // Code 0 is not success, so no value is emitted and the error is an ApiException whose
        // message is the msg field.
        Observable.just(response(0, "城市不存在", null))
                .compose(NetworkTransformers.<String>responseTransformer())
                .test()
                .assertNoValues()
                .assertError(e -> e instanceof ApiException && "城市不存在".equals(e.getMessage()));
    }

    @Test
    public void ioMainTransformersWorkOffTheMainThreadAndDeliverOnIt() throws InterruptedException {
        Thread main = Thread.currentThread();
        // Workers are added from background threads, so that list is synchronized; receivers are
        // added on the main thread, where delivery is expected.
        List<Thread> workers = Collections.synchronizedList(new ArrayList<>());
        List<Thread> receivers = new ArrayList<>();

        Observable.fromCallable(() -> workers.add(Thread.currentThread()))
                .compose(NetworkTransformers.ioMainObservableTransformer())
                .subscribe(v -> receivers.add(Thread.currentThread()));
        Single.fromCallable(() -> workers.add(Thread.currentThread()))
                .compose(NetworkTransformers.ioMainSingleTransformer())
                .subscribe(v -> receivers.add(Thread.currentThread()));
        Completable.fromAction(() -> workers.add(Thread.currentThread()))
                .compose(NetworkTransformers.ioMainCompletableTransformer())
                .subscribe(() -> receivers.add(Thread.currentThread()));

        // Runs up to 100 rounds of 20 ms, idling the main looper each time so results posted to it
        // are delivered, until all three receivers have run.
        for (int i = 0; i < 100 && receivers.size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, receivers.size());
        // Each upstream callable must have run away from the test's main thread, and each result
        // must have been received on it.
        for (Thread worker : workers) {
            assertNotEquals(main, worker);
        }
        for (Thread receiver : receivers) {
            assertEquals(main, receiver);
        }
    }
}
