/*
 * Unchecked exception carrying a failed request's message, HTTP status code and server response
 * text; all three are fixed at construction and only read back through getters.
 */
package de.evtetra.base.exception;

/**
 * A failed backend request: the message, the HTTP status code and the server's response message.
 */
public class RequestException extends RuntimeException {

    /**
     * Stored as given; nothing here checks it against the HTTP status ranges.
     */
    private final int statusCode;
    private final String responseMessage;

    public RequestException(String message, int statusCode, String responseMessage) {
        super(message);
        this.statusCode = statusCode;
        this.responseMessage = responseMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    /**
     * The request URL; the throwers do not pass it, so it is null.
     */
    public String getUrl() {
        return null;
    }
}
