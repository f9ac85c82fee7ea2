/*
 * Error details: a status code, a message, and network and authorization checks.
 */
package de.evtetra.application;

public interface ErrorStatus {
    public int getStatusCode();
    public String getMessage();
    public boolean isNetworkError();
    public boolean isUnauthorized();
}
