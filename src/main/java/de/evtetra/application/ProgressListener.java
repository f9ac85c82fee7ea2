/*
 * Outcome of LoginProgressTracker: onReady after both steps, onFailed on an unhandled login error.
 */
package de.evtetra.application;

public interface ProgressListener {
    public void onReady();
    public void onFailed();
}
