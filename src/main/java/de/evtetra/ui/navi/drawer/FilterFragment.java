/*
 * Shows the drawer's filter page: the categories of a CategoryManager, with an extra "all" entry
 * at the top. setFilterState and setDrawerCallback must be called before the view is created,
 * because onCreateView builds the adapter only when filterState is set and hands it the callback.
 * Row taps go to FilterItemClickListener, which reads filterState, host and drawerCallback
 * straight from this fragment.
 */
package de.evtetra.ui.navi.drawer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solidmedia.R;

import de.evtetra.application.CategoryManager;
import de.evtetra.base.tracking.TrackingScreen;
import de.evtetra.model.Category2;
import de.evtetra.ui.base.BaseActivity;
import de.evtetra.ui.base.HostActivity;
import de.evtetra.workflow.offers.FilterListAdapter;

import java.util.List;

public class FilterFragment extends Fragment {

	private ListView listView;
	FilterListAdapter filterAdapter;
	CategoryManager filterState;
	BaseActivity host;
	DrawerCloser drawerCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.filter_list_layout, container, false);
		host = (BaseActivity)getActivity();
		listView = (ListView) rootView.findViewById(R.id.filterListView);
		// Without a filter state the list stays empty and filterAdapter stays null, and onResume
		// allows for that.
		if(filterState != null) {
			filterAdapter = new FilterListAdapter((HostActivity) getActivity(), loadCategories(), filterState, drawerCallback);
			listView.setAdapter(filterAdapter);
			listView.setOnItemClickListener(new FilterItemClickListener(this));
		}
		return rootView;
	}

    public void setFilterState(CategoryManager state) {
        filterState = state;
    }

	@Override
	public void setMenuVisibility(boolean isVisibleToUser) {
		super.setMenuVisibility(isVisibleToUser);
		if (!isVisibleToUser) {
			trackAction("filter_close");
		} else if(isVisibleToUser) {
			trackAction("filter_open");
			trackScreen(TrackingScreen.Activity_Filter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (filterAdapter != null) filterAdapter.notifyDataSetChanged();
	}

    /**
     * Calls open once when the manager has no categories yet, then prepends an entry named by
     * R.string.alleTag, selected exactly when isFilterAll is true. A null or empty list comes back
     * unchanged, and a list whose first name already matches that entry does not get a second one.
     */
    private List<Category2> loadCategories() {
        List<Category2> categories = filterState.getCategories();
        if(categories == null) {
          filterState.open();
          categories = filterState.getCategories();
        }
        Category2 dummy = new Category2();
        dummy.setName(getString(R.string.alleTag));
        if (categories != null && categories.size() >= 1 && !categories.get(0).getName().equals(dummy.getName())) {
			if(filterState.isFilterAll()){
				dummy.setSelected(true);
			} else {
				dummy.setSelected(false);
			}
            categories.add(0, dummy);
        }
        return categories;
	}

	private void trackScreen(TrackingScreen screen) {
		// Tracking is disabled.
	}

	private void trackAction(String pathElem){
		// Tracking is disabled.
	}

	public void setDrawerCallback(DrawerCloser cb) {
		drawerCallback = cb;
	}
}
