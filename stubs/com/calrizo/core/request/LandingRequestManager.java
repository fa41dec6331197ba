/*
 * Stand-in for the ad SDK's request manager (the SDK's core is not in this tree): hands out
 * landing requests.
 */
package com.calrizo.core.request;

import com.calrizo.biz.web.LandingRequest;

public class LandingRequestManager {

    private static final LandingRequestManager INSTANCE = new LandingRequestManager();

    public static LandingRequestManager getInstance() {
        return INSTANCE;
    }

    public LandingRequest newRequest() {
        return new LandingRequest();
    }
}
