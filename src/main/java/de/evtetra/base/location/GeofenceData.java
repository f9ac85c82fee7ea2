/*
 * Holds one geofence record: the circular region and transition mask that toGeofence turns into a
 * Play services Geofence, plus campaign data, capping limits and per-user counters kept alongside
 * it. Records are built either with only the region fields or with the full argument list.
 * Afterwards only the expiration date, user day and week counts and limit type can change, through
 * their setters.
 */
package de.evtetra.base.location;

import com.google.android.gms.location.Geofence;

import java.util.Date;

public class GeofenceData {

	// Instance variables
	private String requestId;
	private double latitude;
	private double longitude;
	/**
	 * Radius in metres, passed on to setCircularRegion.
	 */
	private int radius;
	/**
	 * Expiration duration in milliseconds, passed to setExpirationDuration. GeofenceCallback sets
	 * it to the time left until the listing ends, or to one day for the fallback fence.
	 */
	private long duration;
	/**
	 * Bit mask of Geofence.GEOFENCE_TRANSITION_* constants, for example ENTER for campaign fences
	 * and EXIT for the fallback fence.
	 */
	private int transitionTypes;
	private boolean added;
	private Date startDate;
	private Date endDate;
	/**
	 * Kept apart from duration; changing it does not change the expiry of an already built
	 * Geofence.
	 */
	private Date expirationDate;
	private int visitCount = 0;
	private long lastTriggerTime;
	private int campaignId;
	private int campaignCapping = 0;
	private int campaignDayCapping = 0;
	private int campaignWeekCapping = 0;
	/**
	 * Per-user counters; unlike the capping limits above, setters can change them after
	 * construction.
	 */
	private int userDayCount = 0;
	private int userWeekCount = 0;
	private int organizationId;
	private int locationId;
	private String headline;
	private String advertiserName;
	private String iconUrl;
	/**
	 * Epoch milliseconds, taken from Date.getTime() in GeofenceCallback.
	 */
	private long campaignExpireDate;
	private String schedule;
	private String notificationText;
    /**
     * Stays null until setLimitType is called; nothing in this class sets it.
     */
    private LimitType limitType = null;


	/**
	 * Leaves added false, dates and strings null, and all counters zero.
	 */
	public GeofenceData(String requestId, double latitude, double longitude, int radius, long duration, int transitionTypes) {

		this.requestId = requestId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.duration = duration;
		this.transitionTypes = transitionTypes;
	}

	/**
	 * Parameter order differs from the field order: notificationText comes after
	 * campaignWeekCapping. Callers must match it by position.
	 */
	public GeofenceData(String requestId, double latitude, double longitude, int radius, long duration, int transitionTypes, boolean added, Date startDate, Date endDate, Date expirationDate, int visitCount, long lastTriggerTime, int campaignId, int campaignCapping, int campaignDayCapping, int campaignWeekCapping, String notificationText, int userDayCount, int userWeekCount, int organizationId, int locationId, String headline, String advertiserName, String iconUrl, long campaignExpireDate, String schedule) {

		this.requestId = requestId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.duration = duration;
		this.transitionTypes = transitionTypes;
		this.added = added;
		this.startDate = startDate;
		this.endDate = endDate;
		this.expirationDate = expirationDate;
		this.visitCount = visitCount;
		this.lastTriggerTime = lastTriggerTime;
		this.campaignId = campaignId;
		this.campaignCapping = campaignCapping;
		this.campaignDayCapping = campaignDayCapping;
		this.campaignWeekCapping = campaignWeekCapping;
		this.notificationText = notificationText;
		this.userDayCount = userDayCount;
		this.userWeekCount = userWeekCount;
		this.organizationId = organizationId;
		this.locationId = locationId;
		this.headline = headline;
		this.advertiserName = advertiserName;
		this.iconUrl = iconUrl;
		this.campaignExpireDate = campaignExpireDate;
		this.schedule = schedule;
	}

	public String getRequestId() {
		return requestId;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getRadius() {
		return radius;
	}

	public long getDuration() {
		return duration;
	}

	public int getTransitionTypes() {
		return transitionTypes;
	}

	public boolean isAdded() {
		return added;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	/**
	 * GeofenceCallback uses this to give the fallback fence a date one day ahead; duration is left
	 * as it is.
	 */
	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public long getLastTriggerTime() {
		return lastTriggerTime;
	}

	public int getCampaignCapping() {
		return campaignCapping;
	}

	public int getCampaignDayCapping() {
		return campaignDayCapping;
	}

	public int getCampaignWeekCapping() {
		return campaignWeekCapping;
	}

	public int getCampaignId() {
		return campaignId;
	}

	public String getNotificationText() {
		return notificationText;
	}

	public int getUserDayCount() {
		return userDayCount;
	}

	public void setUserDayCount(int userDayCount) {
		this.userDayCount = userDayCount;
	}

	public int getUserWeekCount() {
		return userWeekCount;
	}

	public void setUserWeekCount(int userWeekCount) {
		this.userWeekCount = userWeekCount;
	}
	
	public int getOrganizationId() {
		return organizationId;
	}

	public int getLocationId() {
		return locationId;
	}

	public String getHeadline() {
		return headline;
	}

	public String getAdvertiserName() {
		return advertiserName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public long getCampaignExpireDate() {
		return campaignExpireDate;
	}

	public String getSchedule() {
		return schedule;
	}
	/**
	 * Only the request id, transition mask, centre, radius and duration reach the built Geofence;
	 * dates, caps, counters and texts stay in this record. For example, the fallback fence becomes
	 * id "-1", a 100,000 m radius, EXIT, expiring after 86,400,000 ms.
	 */
	public Geofence toGeofence() {
		return new Geofence.Builder()
				.setRequestId(getRequestId())
				.setTransitionTypes(transitionTypes)
				.setCircularRegion(getLatitude(), getLongitude(), getRadius())
				.setExpirationDuration(duration)
				.build();
	}

	public LimitType getLimitType() {
		return limitType;
	}

	public void setLimitType(LimitType limitType) {
		this.limitType = limitType;
	}
}
