/*
 * Drawer entry contract; getType 0, 1 or 2 selects a section, menu or profile row.
 */
package de.evtetra.ui.navi.drawer;

public interface NavItem {
	int getType();
	String getTitle();
	int getId();
	boolean isSelectable();
    String getKey();
};
