/*
 * Runnable that sets the activity's location header text: the location label in upper case for the
 * default locale, or the not-available string when the label is null or empty.
 */
package de.evtetra.workflow.offers;

import android.text.TextUtils;

import com.solidmedia.R;

import de.evtetra.base.location2.GeoLocation;

import java.util.Locale;

class HeaderTitleUpdater implements Runnable {
	final OfferListActivity activity;
	private final GeoLocation location;
	
	HeaderTitleUpdater(OfferListActivity activity, GeoLocation location) {
		this.activity = activity;
		this.location = location;
	}
	
	@Override
	public void run() {
		if (TextUtils.isEmpty(location.getLabel()))
			activity.locationText.setText(activity.getString(R.string.not_available));
		else
			activity.locationText.setText(location.getLabel().toUpperCase(Locale.getDefault()));
	}
}
