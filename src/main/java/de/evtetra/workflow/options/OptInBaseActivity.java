/*
 * Base screen that applies geofence and push opt-in choices and reports each choice as tracking
 * data. Opting out of geofences removes every stored geofence by its request ID. Opting in either
 * requests a fresh location or rebuilds geofences around the last location kept in preferences.
 * Both methods end by sending one boolean flag through trackAppInfo.
 */
package de.evtetra.workflow.options;

import android.location.Location;
import android.os.Bundle;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.location.FusedLocationManager;
import de.evtetra.base.location.GeofenceData;
import de.evtetra.base.location.GeofenceManager;
import de.evtetra.base.location.LocationCallback;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.GeofenceDao;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class OptInBaseActivity extends NaviDrawerActivity
{
	protected void setGeofenceOptIn(boolean optIn, boolean askForAccessPermission)
	{
		Bundle params = new Bundle();
		if (!optIn)
		{
			ArrayList<String> requestIds = new ArrayList<>();
			DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
			GeofenceDao geofenceDao = new GeofenceDao(databaseHelper, this);
			List<GeofenceData> geofences = geofenceDao.getAll();
			for (GeofenceData dto : geofences)
			{
				requestIds.add(dto.getRequestId());
			}
			FusedLocationManager.getInstance(this).removeAllGeofences(requestIds);
			params.putBoolean("optin_geofence", false);
		}
		else
		{
			// On this path the activity registers itself as the LocationCallback, so a subclass
			// using it must implement that interface or the cast fails.
			if (askForAccessPermission && FusedLocationManager.getInstance(this).showLocationSettingsDialog(this))
			{
				FusedLocationManager.getInstance(this).setListener((LocationCallback) this);
				FusedLocationManager.getInstance(this).requestLastLocation();
			}
			else
			{
				// When no dialog is allowed or shown, geofences are rebuilt at once from the
				// stored coordinates, wrapped in a Location only to carry latitude and longitude.
				GeoLocation geoLocation = GettingsApp.getInstance().getPreferences().getLastKnownLocation();
				Location lastLoc = new Location("GPS");
				lastLoc.setLatitude(geoLocation.getLatitude());
				lastLoc.setLongitude(geoLocation.getLongitude());
				GeofenceManager.getInstance(this).updateGeofences(lastLoc);
			}
			params.putBoolean("optin_geofence", true);
		}
		trackAppInfo(params);
	}

	protected void setPushOptIn(boolean optIn)
	{
		Bundle params = new Bundle();
		if (optIn)
		{
			params.putBoolean("optin_push", true);
		}
		else
		{
			params.putBoolean("optin_push", false);
		}
		trackAppInfo(params);
	}
}
