/*
 * Holds a geographic point in decimal degrees together with a timestamp, an optional label and a
 * provider name. It can be built from raw values, from an Android Location or from a Place. It
 * converts to the two map coordinate types: GeoPoint in integer microdegrees and LatLng in
 * degrees. Two instances are equal when their latitude and longitude match, whatever their time,
 * label or provider.
 */
package de.evtetra.base.location2;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.maps.GeoPoint;

import de.evtetra.model.Place;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class GeoLocation implements Serializable {
	
	
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
			
    private double latitude;
    private double longitude;
    private long time;
    private String provider;
    private String label;
    
	public GeoLocation(double latitude, double longitude,
			long time) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		this.time = time;
	}

	public GeoLocation(double latitude, double longitude,long time, String label) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		this.time = time;
		this.label = label;
	}
	
	public GeoLocation() {		
	}

	/**
	 * Copies latitude, longitude and the fix time; provider and label stay null.
	 */
	public GeoLocation(Location extendedLocation) {	
		this.latitude = extendedLocation.getLatitude();
		this.longitude = extendedLocation.getLongitude();
		this.time = extendedLocation.getTime();
	}

	/**
	 * A Place carries no time here, so time stays 0.
	 */
	public GeoLocation(Place place) {
		this.latitude = place.getLatitude();
		this.longitude = place.getLongitude();
	}

	public void setProvider(String provider) {
		this.provider=provider;		
	}
	
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double geolat) {
		this.latitude = geolat;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double geolng) {
		this.longitude = geolng;
	}

	public long getTime() {
		return time;
	}

	/**
	 * Scales degrees to microdegrees and casts, which truncates toward zero, e.g. 52.5200066
	 * becomes 52520006 and -13.4049999 becomes -13404999.
	 */
	public GeoPoint toGeoPoint() {
		return new GeoPoint((int)(latitude * 1E6), (int)(longitude * 1E6));
	}

	public LatLng toLatLng() {
		return new LatLng(latitude, longitude);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	
	/**
	 * Compares bit patterns rather than using ==, so NaN equals NaN while 0.0 and -0.0 differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GeoLocation other = (GeoLocation) obj;
		if (Double.doubleToLongBits(latitude) != Double
				.doubleToLongBits(other.latitude))
			return false;
		if (Double.doubleToLongBits(longitude) != Double
				.doubleToLongBits(other.longitude))
			return false;
		return true;
	}

	/**
	 * Gives e.g. "[lat=52.52, lng=13.405]"; time, label and provider are left out.
	 */
	@Override
	public String toString() {
		StringBuilder b =new StringBuilder();
		b.append("[lat=").append(latitude).append(", lng=").append(longitude).append("]");
		return b.toString();
	}
	
}
