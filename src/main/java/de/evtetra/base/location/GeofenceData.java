package de.evtetra.base.location;

import com.google.android.gms.location.Geofence;

import java.util.Date;

/**
 * Stored form of one geofence. Only request id, centre, radius, duration and transition types
 * reach the Geofence built by toGeofence; the other fields serve the store.
 */
public class GeofenceData {

	// Instance variables
	private String requestId;
	private double latitude;
	private double longitude;
	/**
	 * Radius in metres, as passed to setCircularRegion.
	 */
	private int radius;
	/**
	 * Expiration in milliseconds, passed to setExpirationDuration.
	 */
	private long duration;
	private int transitionTypes;
	private boolean enabled;
	private Date startDate;
	private Date endDate;
	private Date lastTriggered;
	private int visitCount = 0;
	private long timeout;
	private int hour;
	private int ageMin = 0;
	private int ageMax = 0;
	private int ageStep = 0;
	private int dwell = 0;
	private int daysLeft = 0;
	private int priority;
	private int weight;
	private String segment;
	private String group;
	private String tag;
	private long createdAt;
	private String title;
	private String label;
    /**
     * Neither constructor sets this, so it stays null until setLimitType is called.
     */
    private LimitType limitType = null;


	/**
	 * Leaves enabled false, dates and strings null, and all counters zero.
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
	 * Parameter order differs from the field order: label comes after ageStep. Callers must match
	 * it by position.
	 */
	public GeofenceData(String requestId, double latitude, double longitude, int radius, long duration, int transitionTypes, boolean enabled, Date startDate, Date endDate, Date lastTriggered, int visitcount, long timeout, int hour, int ageMin, int ageMax, int ageStep, String label, int dwell, int daysLeft, int priority, int weight, String segment, String group, String tag, long createdAt, String title) {

		this.requestId = requestId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.duration = duration;
		this.transitionTypes = transitionTypes;
		this.enabled = enabled;
		this.startDate = startDate;
		this.endDate = endDate;
		this.lastTriggered = lastTriggered;
		this.visitCount = visitcount;
		this.timeout = timeout;
		this.hour = hour;
		this.ageMin = ageMin;
		this.ageMax = ageMax;
		this.ageStep = ageStep;
		this.label = label;
		this.dwell = dwell;
		this.daysLeft = daysLeft;
		this.priority = priority;
		this.weight = weight;
		this.segment = segment;
		this.group = group;
		this.tag = tag;
		this.createdAt = createdAt;
		this.title = title;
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

	public boolean isEnabled() {
		return enabled;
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

	public Date getLastTriggered() {
		return lastTriggered;
	}

	public void setLastTriggered(Date lastTriggered) {
		this.lastTriggered = lastTriggered;
	}

	public long getTimeout() {
		return timeout;
	}

	public int getAgeMin() {
		return ageMin;
	}

	public int getAgeMax() {
		return ageMax;
	}

	public int getAgeStep() {
		return ageStep;
	}

	public int getHour() {
		return hour;
	}

	public String getLabel() {
		return label;
	}

	public int getDwell() {
		return dwell;
	}

	public void setDwell(int dwell) {
		this.dwell = dwell;
	}

	public int getDaysLeft() {
		return daysLeft;
	}

	public void setDaysLeft(int daysLeft) {
		this.daysLeft = daysLeft;
	}
	
	public int getPriority() {
		return priority;
	}

	public int getWeight() {
		return weight;
	}

	public String getSegment() {
		return segment;
	}

	public String getGroup() {
		return group;
	}

	public String getTag() {
		return tag;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public String getTitle() {
		return title;
	}
	/**
	 * Fields other than id, region, transition types and duration do not affect the registered
	 * fence.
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
