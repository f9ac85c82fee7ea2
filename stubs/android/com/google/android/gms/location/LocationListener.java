// Stand-in for Google Play services' fused-location listener (the device's Play services can't be
// had here): receives the locations that FusedLocationProviderApi hands on.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
