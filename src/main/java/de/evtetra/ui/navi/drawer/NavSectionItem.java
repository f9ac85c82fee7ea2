/*
 * Header entry of type 0 in the drawer list. It is never selectable, has an empty key and is built
 * only through create.
 */
package de.evtetra.ui.navi.drawer;

import java.io.Serializable;

/**
 * Serializable so it can travel inside the nav item list placed in fragment arguments.
 */
public class NavSectionItem implements NavItem, Serializable {
	private String title;
    private int itemId;

	private NavSectionItem() {
	}

    public static NavSectionItem create(int itemId, String title) {
        NavSectionItem item = new NavSectionItem();
        item.setTitle(title);
        return item;
    }
	
	@Override
	public int getType() {
		return 0;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String aString) {
		title = aString;
	}

    @Override
    public int getId() {
        return itemId;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

	@Override
	public String getKey() {
		return "";
	}
}
