/*
 * Shows every geofence returned by the local geofence table on a Google map, so their positions
 * and radii can be checked visually. onCreate first centres the camera on the last requested
 * location from settings, at the saved zoom level with a 30-degree tilt. It then loads all
 * geofences through GeofenceDao and draws a titled marker plus a filled circle for each one.
 */
package de.evtetra.workflow.offers.map;

import android.graphics.Color;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solidmedia.R;

import de.evtetra.base.location.GeofenceData;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.GeofenceDao;
import de.evtetra.ui.base.BaseActivity;

public class GeofenceMapActivity extends BaseActivity {

	protected static final String TAG = GeofenceMapActivity.class
			.getSimpleName();

	private GoogleMap map;
	private SupportMapFragment mapFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geofence_map);

		mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapFragment);
		// The layout geofence_map must contain a SupportMapFragment with id mapFragment; the map
		// returned here is used straight away with no null check.
		map = mapFragment.getMap();
		map.setMyLocationEnabled(true);
		map.getUiSettings().setMyLocationButtonEnabled(true);

		GeoLocation currentLocation = settings.getLastRequestedLocation();

		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())).zoom(settings.getZoomLevel())
				.bearing(0).tilt(30).build();

		map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

		GeofenceDao dao = new GeofenceDao(DatabaseHelper.getInstance(this), this);

		// Each fence gets a marker whose title combines request id and campaign id and whose
		// snippet shows the radius.
		for (GeofenceData geofence : dao.getAll()) {
			Marker marker = map
					.addMarker(new MarkerOptions()
							.position(
									new LatLng(geofence.getLatitude(), geofence
											.getLongitude()))
							.title("Fence-Id:" + geofence.getRequestId()
									+ " Camp-Id: " + geofence.getCampaignId())
							.snippet("Radius: " + geofence.getRadius()));
			// Google Maps keeps only one info window open at a time, so after the loop only the
			// last fence's window stays visible.
			marker.showInfoWindow();
			
			// Fences whose request id is "-1" (compared ignoring case) are filled blue, all others
			// red; the radius is taken as metres by CircleOptions.
			if(geofence.getRequestId().equalsIgnoreCase("-1")) {
				map.addCircle(new CircleOptions()
						.center(new LatLng(geofence.getLatitude(), geofence.getLongitude())).radius(geofence.getRadius())
						.fillColor(getResources().getColor(R.color.blue_c2_transparent)).strokeColor(Color.TRANSPARENT)
						.strokeWidth(2));
			} else {
				map.addCircle(new CircleOptions()
				.center(new LatLng(geofence.getLatitude(), geofence.getLongitude())).radius(geofence.getRadius())
				.fillColor(getResources().getColor(R.color.red_transparent)).strokeColor(Color.TRANSPARENT)
				.strokeWidth(2));
			}
		}
	}

	@Override
	protected TrackingPage getTrackingPage() {
		return null;
	}
}
