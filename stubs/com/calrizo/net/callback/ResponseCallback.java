/*
 * Stand-in for the ad SDK's network callback (the SDK's core is not in this tree).
 */
package com.calrizo.net.callback;

public interface ResponseCallback {

    void onSuccess(String response);

    void onFailure(int code, String message);
}
