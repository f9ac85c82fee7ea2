/*
 * Shows the drawer's navigation page: a list of NavItems read from the "navitems" argument, plus a
 * footer with the channel id, app name and version. On each resume, when the first entry has id
 * 40, it is swapped for a profile entry built from stored user data, or back to a plain menu
 * entry. Row taps go through NavItemClickListener, which uses the activity field set in
 * onCreateView.
 */
package de.evtetra.ui.navi.drawer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solidmedia.R;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.model.UserProfile;

import java.util.List;

public class NavigationFragment extends Fragment {

    Activity activity;
	private ListView listView;
	private TextView versionView;

    private NavItemAdapter adapter;
	private List<NavItem> items;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.navigation_list_layout, container, false);
		activity = getActivity();
		listView = (ListView) rootView.findViewById(R.id.navigationListView);
		
		Bundle args = getArguments();
		// NavPagerAdapter sets this argument; without it the fragment refuses to build its view.
		if (!args.containsKey("navitems")){
			throw new IllegalArgumentException("This fragment must be called with the navigation items");
		}
		
		// A value that is not a List leaves adapter null, so the later update methods do nothing.
		if(args.getSerializable("navitems") instanceof List){
			  items = (List<NavItem>) args.getSerializable("navitems");
			adapter = new NavItemAdapter(activity, R.layout.navdrawer_item, items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new NavItemClickListener(this));
		}

		versionView = (TextView) rootView.findViewById(R.id.versionInfo);
		updateVersionInfo();
		return rootView;
	}



	/**
	 * The footer is refreshed even when no swap happens. The new item should keep id 40, or later
	 * calls will find no entry to swap.
	 */
	public void replaceProfileItem(NavItem aProfileItem) {

		// Only replace when the first entry is the profile item (id 40)
		if(adapter != null){
			if(adapter.getItem(0).getId() == 40) {
				adapter.remove(adapter.getItem(0));
				adapter.insert(aProfileItem, 0);
				adapter.notifyDataSetChanged();
			}
			updateVersionInfo();
		}
	}

	public void resetProfileItem(){
		// getItem(0) assumes a non-empty list here and in replaceProfileItem.
		if(adapter != null && adapter.getItem(0).getId() == 40) {
			adapter.remove(adapter.getItem(0));
			adapter.insert(NavMenuItem.createWithKey(40, "home.profile", getString(R.string.profile_logout), "nav_image_profile", false,activity),0);
			adapter.notifyDataSetChanged();
		}
	}

	public void setBadgeCount(int count) {
		if(adapter != null){
			adapter.setBadgeCount(count);
			adapter.notifyDataSetChanged();
		}
    }

	private void updateVersionInfo() {
		String version = getResources().getString(R.string.app_versionName);
		String appName = getResources().getString(R.string.app_name_gettings);
		String versionString = appName + " v. " + version;
		// Reads as "UID: <channel id> <app name> v. <version>".
		String uidInfo = "UID: " + GettingsApp.getInstance().getCurrentChannelId() + " " + versionString;
		versionView.setText(uidInfo);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skips the refresh while detached, since getString and the profile items need the
		// activity.
		if (getActivity() == null) return;
		UserProfile profile = GettingsApp.getInstance().getPreferences().getUserData();
		if(profile != null) {
			// A profile whose id field is non-empty gets its name and picture shown; otherwise the
			// plain profile menu entry is restored.
			if (!TextUtils.isEmpty(profile.getFacebookId())) {
				replaceProfileItem(ProfileNavItem.create(40, profile.getName(), profile.getPicUrl(), false, this.getActivity()));
			} else {
				resetProfileItem();
			}
		}
	}
}
