/*
 * Builds profile entries of type 2, which NavItemAdapter draws by loading imageUrl into the icon.
 * An icon string that does not start with http is also resolved to a drawable id, which those rows
 * do not use.
 */
package de.evtetra.ui.navi.drawer;

import android.content.Context;

import java.io.Serializable;

public class ProfileNavItem extends BaseNavItem implements Serializable {

    public static ProfileNavItem create(int itemId, String title, String icon, boolean selectable, Context context) {
        ProfileNavItem item = new ProfileNavItem();
        item.setItemId(itemId);
        item.setTitle(title);
        if(!icon.startsWith("http") && !icon.startsWith("https")){
            item.setIconResId(context.getResources().getIdentifier(icon,"drawable",context.getPackageName()));
        }
        item.setImageUrl(icon);
        item.setSelectable(selectable);
        return item;
    }

    @Override
    public int getType() {
        return 2;
    }
}
