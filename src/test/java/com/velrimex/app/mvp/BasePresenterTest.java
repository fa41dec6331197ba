/*
 * Checks that a presenter follows its view's lifecycle. It registers on EventBus once the view
 * reaches CREATED. On DESTROYED it disposes any request made through an observer it owns and
 * unregisters from EventBus. A LifecycleRegistry moved by hand drives the view through these
 * states.
 */
package com.velrimex.app.mvp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.velrimex.app.network.observer.BaseObserver;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    private static class Screen implements BaseContract.View, LifecycleOwner {
        /**
         * createUnsafe skips the main-thread check, so the test can set states directly.
         */
        final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    /** A presenter with no @Subscribe method of its own. */
    private static class Presenter extends BasePresenter<Screen> {
        Presenter(Screen view) {
            super(view);
        }
    }

    @Test
    public void followsItsViewsLifecycleAndCancelsItsRequestsOnDestroy() {
        Screen screen = new Screen();
        Presenter presenter = new Presenter(screen);
        screen.registry.setCurrentState(Lifecycle.State.CREATED);
        assertTrue(EventBus.getDefault().isRegistered(presenter));

        boolean[] disposed = {false};
        // Observable.never does not complete, so only disposal can end this subscription; the flag
        // records whether the observer owned by the presenter was disposed.
        Observable.never().doOnDispose(() -> disposed[0] = true).subscribe(new BaseObserver<Object>(presenter) {
            @Override
            public void onSuccess(Object o) {
            }
        });
        assertFalse(disposed[0]);

        // Reaching DESTROYED must both dispose the pending request and unregister the presenter
        // from EventBus.
        screen.registry.setCurrentState(Lifecycle.State.DESTROYED);
        assertTrue(disposed[0]);
        assertFalse(EventBus.getDefault().isRegistered(presenter));
    }
}
