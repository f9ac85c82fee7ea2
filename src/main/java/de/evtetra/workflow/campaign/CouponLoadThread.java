package de.evtetra.workflow.campaign;

import java.util.List;

import de.evtetra.model.ListingEntry;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.InboxDao;

/**
 * Loads the stored entries and passes them to the coupon activity. It is posted with
 * Handler.postDelayed and runs on the main looper, not as a separate thread.
 */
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
		
		// Called on the main looper thread the Handler posted this to, the UI thread, as is the
		// database read above.
		activity.syncWithInbox(entries);
	}
}
