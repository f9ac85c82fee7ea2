/*
 * Two-way answer for confirm dialogs: Yes calls onPositive, and No or a cancel calls onNegative.
 */
package de.evtetra.ui.base;

public interface DialogCallback {
    void onPositive();
    void onNegative();
}
