/*
 * Stand-in for the ad SDK's WeChat mini-program opener (the SDK's core is not in this tree): there
 * is no WeChat client behind it, so nothing opens.
 */
package com.calrizo.core.open;

public class WechatOpener {

    private static final WechatOpener INSTANCE = new WechatOpener();

    public static WechatOpener getInstance() {
        return INSTANCE;
    }

    public boolean open(String id, String path, String adKey) {
        return false;
    }
}
