package com.velrimex.app.core.model;

/**
 * 空事件，仅用于让订阅者至少拥有一个订阅方法
 */
public class NothingEvent {
}
