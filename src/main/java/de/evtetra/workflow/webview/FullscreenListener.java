/*
 * Notified with true when fullscreen starts and false when it ends.
 */
package de.evtetra.workflow.webview;

public interface FullscreenListener {
    void onFullscreenToggled(boolean enable);
}
