/*
 * Stand-in for the ad SDK's ad error (the SDK's core is not in this tree): a code and a message,
 * with the platform and slot it came from when known.
 */
package com.calrizo.ad.error;

public class AdError {
    private final int code;
    private final String message;
    private String platform;
    private String slotId;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError create(String platform, String slotId, int code, String message) {
        AdError error = new AdError(code, message);
        error.platform = platform;
        error.slotId = slotId;
        return error;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AdError{platform=" + platform + ", slotId=" + slotId + ", code=" + code + ", message=" + message + "}";
    }
}
