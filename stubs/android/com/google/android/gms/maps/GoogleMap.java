// Stand-in for Google's map renderer's GoogleMap (Google Play services' maps can't be had here).
// It draws nothing: it keeps its markers, circles, camera position and listeners. A camera move
// (moveCamera; animateCamera does the same at once) is told to the OnCameraChangeListener later on
// the main thread, as the renderer does after drawing, and only while the map view exists.
// getProjection() works from the camera and the map view's size (see Projection). There is no
// touch input: clickMarker and clickInfoWindow stand for a tap on a marker or its info window.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
	static final float MIN_ZOOM = 2f;
	static final float MAX_ZOOM = 21f;

	private final SupportMapFragment fragment;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
	private boolean cameraChangePending;
	private boolean myLocationEnabled;
	private InfoWindowAdapter infoWindowAdapter;
	private OnCameraChangeListener onCameraChangeListener;
	private OnMarkerClickListener onMarkerClickListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;

	public interface InfoWindowAdapter {
		/** The whole window for the marker, or null for the default frame around getInfoContents. */
		View getInfoWindow(Marker marker);

		/** The content of the default frame, or null for the default content. */
		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		/** True when the click is handled; false lets the map show the info window and centre the marker. */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	GoogleMap(SupportMapFragment fragment) {
		this.fragment = fragment;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Only kept: the stand-in draws no location dot.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		// No permission check is made here. The Maps API throws SecurityException when the app
		// lacks the location permission.
		myLocationEnabled = enabled;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/**
	 * For the camera and view size of now; it does not follow later moves.
	 */
	public Projection getProjection() {
		return new Projection(camera, viewWidth(), viewHeight());
	}

	/**
	 * The zoom is held to 2..21.
	 */
	public void moveCamera(CameraUpdate update) {
		// The calling thread is not checked here, while the Maps API throws IllegalStateException
		// when the map is used off the main thread.
		CameraPosition moved = update.apply(camera, viewWidth(), viewHeight());
		float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, moved.zoom));
		camera = new CameraPosition(moved.target, zoom, moved.tilt, moved.bearing);
		if (!cameraChangePending) {
			cameraChangePending = true;
			handler.post(new CameraChangeTask());
		}
	}

	/**
	 * Not animated: the camera is at its end at once.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options);
		circles.add(circle);
		return circle;
	}

	/**
	 * Removes all markers and circles; the camera and listeners stay.
	 */
	public void clear() {
		for (Marker marker : new ArrayList<Marker>(markers)) {
			marker.remove();
		}
		circles.clear();
	}

	/** The markers on the map, oldest first (for tests: the renderer would draw these). */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	/** The circles on the map, oldest first (for tests: the renderer would draw these). */
	public List<Circle> getCircles() {
		return Collections.unmodifiableList(new ArrayList<Circle>(circles));
	}

	/**
	 * A tap on the marker: the OnMarkerClickListener is asked; unless it handles the click, the
	 * marker's info window opens and the camera centres on the marker. Returns whether the
	 * listener handled it. A marker not on this map is not tapped.
	 */
	public boolean clickMarker(Marker marker) {
		if (!markers.contains(marker)) {
			return false;
		}
		if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
			return true;
		}
		marker.showInfoWindow();
		moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), camera.zoom));
		return false;
	}

	/**
	 * A tap on the marker's info window, which must be open.
	 */
	public void clickInfoWindow(Marker marker) {
		if (marker.isInfoWindowShown() && onInfoWindowClickListener != null) {
			onInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	/**
	 * Used by Marker.showInfoWindow: closes any other open window and has the adapter make this
	 * one. False if the marker is not on this map.
	 */
	public boolean openInfoWindow(Marker marker) {
		if (!markers.contains(marker)) {
			return false;
		}
		for (Marker other : markers) {
			if (other != marker && other.isInfoWindowShown()) {
				other.hideInfoWindow();
			}
		}
		// The views the adapter returns are dropped, since nothing is drawn here. The real map
		// shows them as the info window.
		if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(marker) == null) {
			infoWindowAdapter.getInfoContents(marker);
		}
		return true;
	}

	/**
	 * Used by Marker.remove.
	 */
	public void removeMarker(Marker marker) {
		markers.remove(marker);
	}

	private int viewWidth() {
		View view = fragment.getView();
		return view == null ? 0 : view.getWidth();
	}

	private int viewHeight() {
		View view = fragment.getView();
		return view == null ? 0 : view.getHeight();
	}

	private class CameraChangeTask implements Runnable {
		@Override
		public void run() {
			cameraChangePending = false;
			if (onCameraChangeListener != null && fragment.getView() != null) {
				onCameraChangeListener.onCameraChange(camera);
			}
		}
	}
}
