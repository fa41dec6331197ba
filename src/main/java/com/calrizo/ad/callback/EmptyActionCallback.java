/*
 * No-op ActionCallback for callers ignoring show and close events.
 */
package com.calrizo.ad.callback;

public class EmptyActionCallback implements ActionCallback {
    @Override
    public void onShow() {
    }

    @Override
    public void onClose() {
    }
}
