/*
 * Declares the contract for the category list and for the comma-separated filter built from the
 * selected categories. open loads the list, save persists the selections and notifies the
 * registered FilterChangeListeners, and wasChanged decides whether that notification fires.
 */
package de.evtetra.application;

import de.evtetra.model.Category2;

import java.util.List;

/**
 * Handles the category list and the category filter
 * 
 */
public interface CategoryManager {

	public abstract void open();
	public abstract String getFilter();
	public abstract List<Category2> getCategories();
	public abstract boolean isFilterSet();
	public abstract boolean isFilterAll();
	public abstract boolean isFilterNone();
	public abstract void addFilterChangeListener(FilterChangeListener listener);
	public abstract void removeFilterChangeListener(
			FilterChangeListener listener);
	public abstract void save();
	public abstract void wasChanged(boolean changed);
	public abstract void setSubCategories(String subCategories);
	
}
