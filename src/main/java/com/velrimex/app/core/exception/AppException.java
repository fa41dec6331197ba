package com.velrimex.app.core.exception;

/**
 * A failure of the app's own rules; the message is shown to the user.
 */
public class AppException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it.
     */
    public AppException(String message) {
        super(message);
    }
}
