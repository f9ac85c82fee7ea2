/*
 * Builds an error status in one of two ways: from a caught throwable, keeping its message and a
 * statusCode of -1, or from an explicit code and message with no cause. isUnauthorized checks only
 * the code and isNetworkError only the cause chain, so each can be true for just one construction
 * path.
 */
package de.evtetra.application;

import com.android.volley.TimeoutError;

import java.io.IOException;

public class ErrorStatusImpl implements ErrorStatus {
    private int statusCode = -1;
    private String message;
    private Throwable cause;

    public ErrorStatusImpl(Throwable caught) {
        this.cause = caught;
        this.message = caught.getMessage();
    }

    public ErrorStatusImpl(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean isUnauthorized() {
        return statusCode == 401;
    }

    @Override
    public boolean isNetworkError() {
        return hasNetworkCause(cause);
    }

    @Override
    public String toString() {
        return "[GStatus -> code=" + statusCode + " msg=" + getMessage() + "]";
    }

    /**
     * Walks the cause chain recursively. For example, a RuntimeException wrapping a
     * SocketTimeoutException gives true, and a null or exhausted chain gives false.
     */
    private boolean hasNetworkCause(Throwable t) {
        boolean result = false;

        if (t != null) {
            if (t instanceof IOException || t instanceof TimeoutError) {
                result = true;
            } else {
                Throwable cause = t.getCause();
                if (cause != null) {
                    result = hasNetworkCause(cause);
                }
            }
        }
        return result;
    }
}
