/*
 * Stand-in for the ad SDK's event reporter (the SDK's core is not in this tree): events go to the log only.
 */
package com.calrizo.core.report;

import com.calrizo.core.entity.AdItemInfo;
import com.calrizo.util.Logger;

public class AdReporter {

    public static void report(String event, String posId, int count, String requestId) {
        Logger.debug(event + " " + posId + " " + count + " " + requestId);
    }

    public static void report(String event, AdItemInfo item, int count, String requestId) {
        report(event, item.getPlatform() + "/" + item.getSlotId(), count, requestId);
    }
}
