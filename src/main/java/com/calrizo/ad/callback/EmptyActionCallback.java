package com.calrizo.ad.callback;

public class EmptyActionCallback implements ActionCallback {
    @Override
    public void onShow() {
        // Both methods throw NullPointerException when called.
        throw null;
    }

    @Override
    public void onClose() {
        throw null;
    }
}
