package de.evtetra.base.location;

import com.google.android.gms.location.Geofence;

import java.util.ArrayList;

/**
 * Pairs the request type with geofence ids and Geofence objects. The given lists replace the
 * empty defaults as they are, so null arguments stay null.
 */
public class GeofenceResult {
	
	private LocationRequestType type;
	private ArrayList<String> ids = new ArrayList<String>();
	private ArrayList<Geofence> geofences = new ArrayList<Geofence>();

	public GeofenceResult(LocationRequestType type, ArrayList<String> ids, ArrayList<Geofence> geofences) {
		
		this.type = type;
		this.ids = ids;
		this.geofences = geofences;
	}

	public LocationRequestType getType() {
		return type;
	}

	public ArrayList<String> getIds() {
		return ids;
	}

	public ArrayList<Geofence> getGeofences() {
		return geofences;
	}
	
}
