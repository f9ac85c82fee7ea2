/*
 * Builds menu entries of type 1; createWithKey also stores a key. The icon string is always kept
 * as the image URL and, unless it starts with http, is also looked up as a drawable name in the
 * app package.
 */
package de.evtetra.ui.navi.drawer;

import android.content.Context;

import java.io.Serializable;

public class NavMenuItem extends BaseNavItem implements Serializable{

    public static NavMenuItem createWithKey(int itemId, String key, String title, String icon, boolean selectable, Context context) {
        NavMenuItem item = new NavMenuItem();
        item.setItemId(itemId);
        item.setTitle(title);
        // getIdentifier returns 0 when no such drawable exists, so the adapter falls back to
        // loading the string as a URL. A null icon throws here.
        if (!icon.startsWith("http") && !icon.startsWith("https")) {
            item.setIconResId(context.getResources().getIdentifier(icon, "drawable", context.getPackageName()));
        }
        item.setImageUrl(icon);
        item.setSelectable(selectable);
        item.setKey(key);
        return item;
    }

	public static NavMenuItem createSimple(int itemId, String title, String icon, boolean selectable, Context context) {
		NavMenuItem item = new NavMenuItem();
		item.setItemId(itemId);
		item.setTitle(title);
        if (!icon.startsWith("http") && !icon.startsWith("https")) {
            item.setIconResId(context.getResources().getIdentifier(icon, "drawable", context.getPackageName()));
        }
		item.setImageUrl(icon);
		item.setSelectable(selectable);
		return item;
	}

	@Override
	public int getType() {
		return 1;
	}
}
