package com.velrimex.app.network.exception;

/**
 * A response the server answered with a failure code; the message is the server's.
 */
public class ApiException extends RuntimeException {

    /**
     * Unchecked, so it can be thrown from code that declares no exceptions.
     */
    public ApiException(String message) {
        super(message);
    }
}
