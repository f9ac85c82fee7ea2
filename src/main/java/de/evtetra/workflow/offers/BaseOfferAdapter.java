/*
 * Base adapter that keeps the same list the ArrayAdapter shows and gives subclasses an inflater
 * and an optional handler. A message sent to that handler calls the SearchCallback's
 * onTrackingPending, and reset drops messages with what 0 that are still pending before the list
 * is redrawn. initializeBase must run before the inflater is used.
 */
package de.evtetra.workflow.offers;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import de.evtetra.model.Entity;
import de.evtetra.ui.base.HostActivity;

import java.util.List;

/**
 * Adapter over the offer list of a screen; the list is shared, so changes to it show after
 * notifyDataSetChanged. Subclasses bind the rows and post to the page handler once the first rows
 * are shown.
 */
public abstract class BaseOfferAdapter extends ArrayAdapter<Entity> {

	protected List<Entity> entries;
	protected LayoutInflater inflater;
	private Handler pageHandler;

	public BaseOfferAdapter(HostActivity activity, int layoutId, List<Entity> entries) {
		// The list is shared, not copied, so the caller's later adds and clears reach this
		// adapter.
		super(activity.getActivity(), layoutId, entries);
		this.entries = entries;
	}

	protected void initializeBase() {
		inflater = LayoutInflater.from(getContext());
	}

	/**
	 * The listener is told when a message reaches the page handler, i.e. when the first rows are
	 * shown.
	 */
	public void setListener(final SearchCallback listener) {
		// The no-argument Handler binds to the calling thread's looper, so setListener must run on
		// a thread that has one.
		pageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				listener.onTrackingPending();
			}
		};
	}

	/** Null until a listener is set. */
	protected Handler getPageHandler() {
		return pageHandler;
	}

	/**
	 * The list was emptied for a reload: rows not yet reported are dropped.
	 */
	public void reset() {
		if (pageHandler != null) {
			// Only messages with what 0 are removed here; a subclass's posts must use that code to
			// be cancelled by a reset.
			pageHandler.removeMessages(0);
		}
		notifyDataSetChanged();
	}

	/**
	 * The reloaded rows have arrived.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}
}
