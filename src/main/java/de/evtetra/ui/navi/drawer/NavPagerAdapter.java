/*
 * Supplies the drawer's pages: page 0 is a NavigationFragment built from the activity's nav items,
 * and page 1 is a FilterFragment given the shared CategoryManager and a DrawerCloser. It keeps the
 * last NavigationFragment it created so badge and profile updates can reach it. Until that page
 * exists, those updates are dropped.
 */
package de.evtetra.ui.navi.drawer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solidmedia.R;

import de.evtetra.application.CategoryManager;

class NavPagerAdapter extends FragmentPagerAdapter {

	final NaviDrawerActivity drawer;
	private NavigationFragment navigationFragment;
	private CategoryManager filterState;

	public NavPagerAdapter(NaviDrawerActivity aNaviDrawerActivity, FragmentManager fm, CategoryManager state) {
		super(fm);
		drawer = aNaviDrawerActivity;
		filterState = state;
	}

    public void setBadgeCount(int count) {
        if(navigationFragment != null) {
            navigationFragment.setBadgeCount(count);
        }
    }

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		
		if (position == 0){
			// Each call replaces the kept reference, so updates go to the newest navigation page.
			navigationFragment = new NavigationFragment();
			Bundle args = new Bundle();
			args.putSerializable("navitems", drawer.navConfig.getNavItems());
			navigationFragment.setArguments(args);
			fragment = navigationFragment;
		} else {
			FilterFragment frag = new FilterFragment();
			frag.setDrawerCallback(new DrawerCloser(drawer));
			frag.setFilterState(filterState);
			fragment = frag;
		}
		return fragment;
	}
	
	@Override 
	public int getItemPosition(Object object) {
	    // Makes the pager treat every page as changed on notifyDataSetChanged, so a new page count
	    // or rebuilt pages are picked up.
	    return POSITION_NONE;
	}

	public void replaceProfileItem(NavItem aProfileItem) {
		if(navigationFragment != null){
			navigationFragment.replaceProfileItem(aProfileItem);
		}

	}

	public void resetProfileItem() {
		if(navigationFragment != null){
			navigationFragment.resetProfileItem();
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (position == 0){
			// Titles depend only on position: 0 is navigation, and any other position is filter.
			return drawer.getString(R.string.navigation_page_title);
		} else {
			return drawer.getString(R.string.filter_page_title);
		}
	}	
	
	@Override
	public int getCount() {
		// One page while navConfig disables the filter, otherwise two.
		return drawer.navConfig.isFilterDisabled() ? 1 : 2;
	}	
}
