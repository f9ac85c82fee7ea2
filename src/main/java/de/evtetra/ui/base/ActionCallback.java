/*
 * No-argument callback that alert listeners run on an OK click or on release of the back key.
 */
package de.evtetra.ui.base;

public interface ActionCallback {
    void onAction();
}
