/*
 * Base MVP view and presenter types; the loading hooks default to doing nothing.
 */
package com.velrimex.app.mvp;

/**
 * MVP 基础契约
 */
public interface BaseContract {

    interface View {

        default void showLoading() {
        }

        default void hideLoading() {
        }
    }

    interface Presenter {
    }
}
