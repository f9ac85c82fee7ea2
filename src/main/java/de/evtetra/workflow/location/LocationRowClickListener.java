/*
 * Forwards a row tap to the hosting LocationListActivity, which returns the place at this
 * position; the adapter's constructor only accepts that activity, so the cast holds.
 */
package de.evtetra.workflow.location;

import android.view.View;

class LocationRowClickListener implements View.OnClickListener
{
	final LocationListAdapter adapter;
	private final int position;

	LocationRowClickListener(LocationListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		((LocationListActivity)adapter.getContext()).selectLocation(position);
	}
}
