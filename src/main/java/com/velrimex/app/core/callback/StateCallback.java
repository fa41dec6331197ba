package com.velrimex.app.core.callback;

/**
 * Callback handed along with a request; callers pass null when they need no state.
 */
public interface StateCallback {
}
