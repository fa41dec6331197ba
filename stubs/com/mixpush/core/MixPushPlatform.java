/*
 * Stand-in for MixPush's platform record: which push platform registered and under which id.
 */
package com.mixpush.core;

public class MixPushPlatform {

    /** The only platform of this stand-in: registration held on the device. */
    public static final String LOCAL = "local";

    private final String platformName;
    private final String regId;

    public MixPushPlatform(String platformName, String regId) {
        this.platformName = platformName;
        this.regId = regId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getRegId() {
        return regId;
    }

    @Override
    public String toString() {
        return "MixPushPlatform{platformName='" + platformName + "', regId='" + regId + "'}";
    }
}
