/*
 * Single callback that carries the new checked state after a toggle.
 */
package de.evtetra.ui.views;

public interface ToggleListener {

    public void onToggle(boolean checked);
}
