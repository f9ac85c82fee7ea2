/*
 * Handles a tap on a filter row by marking the state changed and flipping both the row's checkbox
 * and its Category2 tag. It then posts the adapter update to the UI thread through
 * FilterToggleTask and asks the drawer to close.
 */
package de.evtetra.ui.navi.drawer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.solidmedia.R;

import de.evtetra.model.Category2;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
		final FilterFragment fragment;

		FilterItemClickListener(FilterFragment aFilterFragment) {
			fragment = aFilterFragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			fragment.filterState.wasChanged(true);
			// Each row layout must contain filterCheckbox, tagged with its Category2, or the cast
			// and toggle fail.
			CheckBox current = (CheckBox) view.findViewById(R.id.filterCheckbox);
			// Toggle the checkbox regardless of whether it was clicked directly or not
			current.toggle();
			Category2 cat = (Category2) current.getTag();
			// Toggle the tag state.
			cat.toggleSelected();
			fragment.host.runOnUiThread(new FilterToggleTask(this,position,cat));
			
			fragment.drawerCallback.close();
		}
	}
