// Stand-in for Google's map renderer's UiSettings (Google Play services' maps can't be had here):
// which of the map's own controls and gestures are on. The stand-in draws no controls and takes no
// gestures, so these are only kept.
package com.google.android.gms.maps;

public final class UiSettings {
	private boolean gesturesEnabled = true;
	private boolean zoomControlsEnabled = true;
	private boolean myLocationButtonEnabled = true;

	UiSettings() {
	}

	public void setAllGesturesEnabled(boolean enabled) {
		gesturesEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	@Override
	public String toString() {
		return "UiSettings{gestures=" + gesturesEnabled + ", zoomControls=" + zoomControlsEnabled
				+ ", myLocationButton=" + myLocationButtonEnabled + "}";
	}
}
