/*
 * Stand-in for the ad SDK's response handler base (the SDK's core is not in this tree): a response body for a
 * slot is handed to the subclass's parser.
 */
package com.calrizo.ad.parse;

public abstract class BaseResponseHandler {

    public void handleResponse(String response, String slotId) {
        parseResponse(response, slotId);
    }

    protected abstract void parseResponse(String response, String slotId);

    public abstract void dispatchError(int code, String message);
}
