/*
 * Names the capping limits a geofence can hit, each with a fixed label returned by getValue.
 */
package de.evtetra.base.location;

/**
 * Limit types
 *
 */
public enum LimitType {

	CAMP_LIMIT("campLimit"), CAMP_DAY_LIMIT("campDayLimit"), CAMP_WEEK_LIMIT("campWeekLimit"), CAMP_HOUR_LIMIT("campHourLimit"), USER_LIMIT("userLimit") ;

	private String label;
	
    /**
     * Constructor
     * 
     */
    private LimitType(String label) {
    	this.label = label;
    }
    
	public String getValue() {
		return label;
	}
}
