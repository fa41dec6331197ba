/*
 * Stand-in for the ad SDK's shake-settings store (the SDK's core is not in this tree): every
 * placement gets the same default settings.
 */
package com.calrizo.core.manager;

public class ShakeConfigManager {

    public static class ShakeConfig {
    }

    private static final ShakeConfigManager INSTANCE = new ShakeConfigManager();

    public static ShakeConfigManager getInstance() {
        return INSTANCE;
    }

    public ShakeConfig getShakeConfig(String key) {
        return new ShakeConfig();
    }
}
