package de.evtetra.workflow.campaign;

import java.util.List;

import de.evtetra.model.ListingEntry;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.InboxDao;

/** Background thread loading the stored entries and passing them to the coupon activity */
class CouponLoadThread extends Thread {
	
	final CouponActivity activity;
	
	
	CouponLoadThread(CouponActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void run() {
		
		DatabaseHelper helper = DatabaseHelper.getInstance(activity);
		
		InboxDao dao = new InboxDao(helper);
		List<ListingEntry> entries = dao.getAll();
		
		// Called on this background thread, not the UI thread; any view change must be posted by
		// the activity.
		activity.syncWithInbox(entries);
	}
}
