/*
 * Callback that CategoryManagerImpl.save fires with the new comma-separated category filter.
 */
package de.evtetra.application;

public interface FilterChangeListener {

    public abstract void onFilterChanged(String categoryList);
}
