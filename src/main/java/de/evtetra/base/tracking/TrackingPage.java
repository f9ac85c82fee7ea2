/*
 * Collects tracking attributes for one screen view, mostly copied from a Listing when one is
 * given. Referrer, item count, page number, source tag and campaign are set afterwards through
 * setters.
 */
package de.evtetra.base.tracking;

import android.app.Activity;

import de.evtetra.application.GettingsApp;
import de.evtetra.model.Listing;

public class TrackingPage {
	private String userId;
	private String advertiserId;
	private String advertiserName;
	private String category;
	private String locationId;
	private String offerId;
	private String brandId;
	private String city;
	private String zip;
	private String referrer;
	private String pageLabel;
	private String sourceTag;
	private String campaign;
	private String minAge;
	private TrackingScreen screen;
	private int itemCount;
	private int pageNumber;
	private Activity activity;
	
	public TrackingPage(TrackingScreen screen, Listing l, String category, boolean withDetails, Activity activity) {
		this.activity = activity;
		// Category is assigned after populate, so the given category replaces the one taken from
		// the listing's advertisement.
		populate(screen, l, withDetails);
		this.category = category;
	}
	
	public TrackingPage(TrackingScreen screen, Listing l, boolean withDetails, Activity activity) {
		this.activity = activity;
		populate(screen, l, withDetails);
	}
	/**
	 * Without a listing, every field except userId stays null, including screen.
	 */
	private void populate(TrackingScreen screen, Listing l, boolean withDetails){
		// The channel id is turned into text, so userId is set even without a listing.
		this.userId = GettingsApp.getInstance().getCurrentChannelId() + "";
		if(l != null){
			this.offerId = l.getId() + "";
			// A non-null listing must have rating info and an advertisement, because both are
			// dereferenced without a check.
			this.advertiserId = l.getRatingInfo().getAdvertiserId() + "";

			this.advertiserName = l.getRatingInfo().getAdvertiserName();
			// Without a place, locationId, city and zip become empty strings rather than null.
			this.locationId = (l.getPlace() != null ? l.getPlace().getId() : "") + "";
			this.city = l.getPlace() != null ? l.getPlace().getCity() : "";
			this.zip = l.getPlace() != null ? l.getPlace().getZip() : "";
			this.category = l.getAdvertisement().getCategory();
			this.screen = screen;
			if(l.getTariff() != null){
				this.brandId = l.getTariff().getId()+"" ;
			}
			minAge = l.getMinAge()+"";
		}
	}

	/**
	 * Leaves activity null, unlike the other constructors that take a listing.
	 */
	public TrackingPage(TrackingScreen screen, Listing l, boolean withDetails) {
		populate(screen, l, withDetails);
	}
	public TrackingPage() {
	}
	public void setReferrer(String label) {
		this.referrer = label;		
	}
	public String getPageLabel() {
		return pageLabel;
	}
	public void setItemCount(int count) {
		this.itemCount = count;
	}
	public void setPageNumber(int c){
		this.pageNumber = c;
	}
	public void setSourceTag(String tag) {
		sourceTag = tag;		
	}

	public void setCampaign(String campaign) {
		this.campaign = campaign;
	}
}
