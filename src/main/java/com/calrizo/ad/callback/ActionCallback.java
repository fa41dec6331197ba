/*
 * Callback pair invoked when an ad is shown and when closed.
 */
package com.calrizo.ad.callback;

public interface ActionCallback {
    void onShow();

    void onClose();
}
