/*
 * Wraps a Listing with a category, date, coupon id, coupon status and two booleans, and orders
 * entries through compareWith. compareTo casts its argument to ListingEntry, so mixing other types
 * in one sorted collection throws a ClassCastException.
 */
package de.evtetra.model;

import java.io.Serializable;
import java.util.Date;

public class ListingEntry implements Serializable, Comparable {

	/**
	 * getCouponId and setCouponId read and write the field named label. isViewed and setViewed use
	 * the field named checked.
	 */
	private Listing		listing;
	private String		category;
	/**
	 * category and date have no setters in this class.
	 */
	private Date		date;
	private String		label;
	private boolean		geofence;
	private boolean		checked;
	private int			couponStatus	= 0;

	public ListingEntry() {

	}

	@Override
	public int compareTo(Object o) {
		return compareWith((ListingEntry) o);
	}

	public String getCouponId() {
		return this.label;
	}

	public void setCouponId(String label) {
		this.label = label;
	}

	public Date getDate() {
		return this.date;
	}

	public boolean isViewed() {
		return this.checked;
	}

	public void setViewed(boolean checked) {
		this.checked = checked;
	}

	public String getCategory() {
		return this.category;
	}

	public Listing getListing() {
		return this.listing;
	}

	public void setListing(Listing listing) {
		this.listing = listing;
	}

	/** Same category: ascending by date; otherwise descending by category. */
	public int compareWith(ListingEntry cur) {
		// Needs non-null category and date on both entries. Example: this category "A", other "B"
		// gives "B".compareTo("A") > 0, so "A" sorts after "B".
		if (cur.getCategory().equals(this.getCategory())) {
			return this.getDate().compareTo(cur.getDate());

		} else
			return cur.getCategory().compareTo(this.getCategory());
	}

	public int getCouponStatus() {
		return this.couponStatus;
	}

	public void setCouponStatus(int couponStatus) {
		this.couponStatus = couponStatus;
	}

	public boolean isGeofence() {
		return this.geofence;
	}

	public void setGeofence(boolean geofence) {

		this.geofence = geofence;
	}
}
