/*
 * Holds the serializable state shared by drawer entries: id, title, icon resource, image URL, key
 * and selectable flag. Each value is set through a plain setter after construction, and subclasses
 * add only getType, which NavItemAdapter uses to choose a row layout.
 */
package de.evtetra.ui.navi.drawer;

import java.io.Serializable;

public abstract class BaseNavItem implements NavItem, Serializable {
	private int itemId;
    private String title;
	/**
	 * Zero means no drawable resource, and NavItemAdapter then loads imageUrl for menu rows.
	 */
	private int iconResId = 0;
	private boolean selectable;
	private String imageUrl;

	private String key;

	public int getId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public boolean isSelectable(){
        return selectable;
    }
	
	public void setSelectable(boolean aSelectable) {
		selectable = aSelectable;
	}

	public String getImageUrl(){
		return imageUrl;
	}

	public void setImageUrl(String url){
		imageUrl = url;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
