/*
 * Carries a row position and its Category2 so the filter adapter's onFilterToggled can be run
 * later, reached through the click listener's fragment.
 */
package de.evtetra.ui.navi.drawer;

import de.evtetra.model.Category2;

class FilterToggleTask implements Runnable {
	final FilterItemClickListener listener;
	private final int position;
	private final Category2 tag;

	FilterToggleTask(FilterItemClickListener aFilterItemClickListener, int position, Category2 tag) {
		listener = aFilterItemClickListener;
		this.position = position;
		this.tag = tag;
	}

	@Override
	public void run() {
		listener.fragment.filterAdapter.onFilterToggled(position, tag);
	}
}
