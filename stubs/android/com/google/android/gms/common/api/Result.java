// Stand-in for Google Play services' Result (the device's Play services can't be had here): the
// answer of a call made through a GoogleApiClient.
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
