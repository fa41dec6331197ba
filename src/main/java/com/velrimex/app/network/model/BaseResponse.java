/*
 * Generic server response envelope: status code, message and typed payload.
 */
package com.velrimex.app.network.model;

public class BaseResponse<T> {

    public static final int SUCCESS = 1;
    public int code;
    public String msg;
    public T data;
}
