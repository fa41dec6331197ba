package com.velrimex.app.network.request;

/**
 * 请求的持有者，RequestManager 按持有者取消请求
 */
public interface RequestOwner {
}
