/*
 * Turns the drawer's NavItem list into rows of three kinds chosen by getType: section headers,
 * menu entries with an icon and optional badge, and profile entries with a loaded picture. A
 * recycled view is reused only when its tag holder matches the row kind; otherwise that kind's
 * layout is inflated. Icons come from a drawable id or, when that is zero, from the image loader.
 */
package de.evtetra.ui.navi.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solidmedia.R;

import de.evtetra.ui.image.ImageOptionsFactory;
import de.evtetra.utils.ScreenUtils;

import java.util.List;

public class NavItemAdapter extends ArrayAdapter<NavItem> {
	private LayoutInflater inflater;
	private Context context;
	private DisplayImageOptions imageOptions;
    private int badgeCount = 0;

	public NavItemAdapter(Context context, int textViewResourceId,
			List<NavItem> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
		this.context = context;
		imageOptions = ImageOptionsFactory.getDefaultOptions();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		final NavItem item = getItem(position);

		// Types 1 and 2 are cast to BaseNavItem, so their items must extend it. A type outside 0
		// to 2 returns convertView as given.
		if (item.getType() == 1) {
            final BaseNavItem navItem = (BaseNavItem) item;
			MenuItemHolder itemHolder;
			// A recycled section or profile row has the wrong holder, so a fresh menu layout is
			// inflated instead.
			if (convertView == null || convertView.getTag() instanceof SectionHolder
					|| convertView.getTag() instanceof ProfileItemHolder) {
				convertView = inflater.inflate(R.layout.navdrawer_item,
						parent, false);
				itemHolder = new MenuItemHolder();
				itemHolder.icon = ((ImageView) convertView
						.findViewById(R.id.navmenuitem_icon));
				convertView.setTag(itemHolder);
			} else {
				view = convertView;
				itemHolder = (MenuItemHolder) view.getTag();
				// Loads a null URI into the reused icon through the loader, so an image requested
				// for the row's earlier item does not appear here.
				ImageLoader.getInstance().displayImage(null, itemHolder.icon);
			}

			itemHolder.label = ((TextView) convertView
					.findViewById(R.id.navmenuitem_label));
			itemHolder.label.setText(item.getTitle());
            itemHolder.badge = ((TextView) convertView
                .findViewById(R.id.inbox_count_tv));
            // Example: after setBadgeCount(3), the item with id 31 shows "3"; with a count of 0,
            // or for any other id, the badge is gone.
            if(item.getId() == 31 && badgeCount > 0){//Inbox item
              itemHolder.badge.setText(String.valueOf(badgeCount));
              itemHolder.badge.setVisibility(View.VISIBLE);
            } else {
                itemHolder.badge.setVisibility(View.GONE);
            }


            // A nonzero resource id wins; otherwise imageUrl is loaded, which NavMenuItem always
            // sets to the raw icon string.
            if(navItem.getIconResId() != 0){
                itemHolder.icon.setBackgroundResource(navItem.getIconResId());
            } else {
                ImageLoader.getInstance().displayImage(navItem.getImageUrl(),itemHolder.icon,ImageOptionsFactory.getIconOptions());
            }

		} else if (item.getType() == 2) {
            final BaseNavItem navItem = (BaseNavItem) item;
			ProfileItemHolder itemHolder;
			if (convertView == null || convertView.getTag() instanceof SectionHolder
					|| convertView.getTag() instanceof MenuItemHolder) {
				convertView = inflater.inflate(R.layout.navdrawer_profile_item,
						parent, false);
				itemHolder = new ProfileItemHolder();
				itemHolder.label = ((TextView) convertView
						.findViewById(R.id.navmenuitem_label));
				itemHolder.icon = ((ImageView) convertView
						.findViewById(R.id.navmenuitem_icon));

				convertView.setTag(itemHolder);
			} else {
				view = convertView;
				itemHolder = (ProfileItemHolder) view.getTag();
				ImageLoader.getInstance().displayImage(null, itemHolder.icon);
			}
			itemHolder.label.setText(navItem.getTitle());
			// Profile rows always show the loaded picture with no drawable background, even when
			// iconResId is nonzero.
			itemHolder.icon.setBackgroundDrawable(null);
			ImageLoader.getInstance().displayImage(navItem.getImageUrl(), itemHolder.icon,
					ImageOptionsFactory.getIconOptions());

		} else if (item.getType() == 0) {
			SectionHolder sectionHolder = null;
			if (convertView == null
					|| convertView.getTag() instanceof MenuItemHolder
					|| convertView.getTag() instanceof ProfileItemHolder) {
				convertView = inflater.inflate(R.layout.navdrawer_section, parent, false);
				sectionHolder = new SectionHolder();
				convertView.setTag(sectionHolder);
			} else {
				view = convertView;
				sectionHolder = (SectionHolder) view.getTag();
			}
			((TextView) convertView).setText(item.getTitle());
			// Only a section in the first row gets 4 dp of top padding; the other paddings are
			// kept.
			if(position == 0){
				convertView.setPadding(convertView.getPaddingLeft(),
						ScreenUtils.dpToPx(4.0F), convertView.getPaddingRight(),
						convertView.getPaddingBottom());
			}
		}

		return convertView;
	}

    /**
     * Takes effect on the next getView; NavigationFragment calls notifyDataSetChanged right after.
     */
    public void setBadgeCount(int count) {
        badgeCount = count;
    }
}
