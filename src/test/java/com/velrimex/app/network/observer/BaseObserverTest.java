/*
 * Checks the order of BaseObserver's callbacks on success and on failure, and that its default
 * failure handling shows the message as a toast. Each test builds an observer that records every
 * hook into a shared list, next to a view that records its loading show and hide calls. The
 * default-failure case first initialises CoreLibrary with the application.
 */
package com.velrimex.app.network.observer;

import static org.junit.Assert.assertEquals;

import com.velrimex.app.core.CoreLibrary;
import com.velrimex.app.mvp.BaseContract;
import com.velrimex.app.network.exception.ApiException;
import com.velrimex.app.network.request.RequestOwner;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    private final RequestOwner owner = new RequestOwner() {
    };

    /**
     * The view and the observer share this list, so it shows how their calls interleave.
     */
    private final List<String> steps = new ArrayList<>();

    private final BaseContract.View view = new BaseContract.View() {
        @Override
        public void showLoading() {
            steps.add("showLoading");
        }

        @Override
        public void hideLoading() {
            steps.add("hideLoading");
        }
    };

    /**
     * When keepDefaultFailure is true, the overridden onFailure goes on to run the base behaviour
     * after recording the call.
     */
    private BaseObserver<String> recording(boolean keepDefaultFailure) {
        return new BaseObserver<String>(owner, view) {
            @Override
            public void onStartLoading() {
                steps.add("start");
            }

            @Override
            public void onSuccess(String s) {
                steps.add("success " + s);
            }

            @Override
            public void onFailure(String message) {
                steps.add("failure " + message);
                if (keepDefaultFailure) {
                    super.onFailure(message);
                }
            }

            @Override
            public void onFinish() {
                steps.add("finish");
            }
        };
    }

    @Test
    public void successAndFailureBothFinishAndHideLoading() {
        Observable.just("北京").subscribe(recording(false));
        // On both paths, the observer's own start hook runs before the view's showLoading, and
        // finish runs before hideLoading.
        assertEquals(Arrays.asList("start", "showLoading", "success 北京", "finish", "hideLoading"), steps);

        steps.clear();
        // The ApiException's message reaches onFailure unchanged.
        Observable.<String>error(new ApiException("城市不存在")).subscribe(recording(false));
        assertEquals(Arrays.asList("start", "showLoading", "failure 城市不存在", "finish", "hideLoading"), steps);
    }

    @Test
    public void theDefaultFailureShowsTheMessageToTheUser() {
        CoreLibrary.init(RuntimeEnvironment.getApplication());
        Observable.<String>error(new ApiException("已添加过该城市，请勿重复添加")).subscribe(recording(true));
        assertEquals("已添加过该城市，请勿重复添加", ShadowToast.getTextOfLatestToast());
    }
}
