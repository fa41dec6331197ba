/*
 * Stand-in for the ad SDK's click-id cache (the SDK's core is not in this tree): click ids by ad
 * key, in memory.
 */
package com.calrizo.core.data.cache;

import java.util.HashMap;
import java.util.Map;

public class ClickIdStore {

    private static final ClickIdStore INSTANCE = new ClickIdStore();

    private final Map<String, String> clickIds = new HashMap<>();

    public static ClickIdStore getInstance() {
        return INSTANCE;
    }

    public synchronized void saveClickId(String adKey, String clickId) {
        clickIds.put(adKey, clickId);
    }

    public synchronized String getClickId(String adKey) {
        return clickIds.get(adKey);
    }
}
