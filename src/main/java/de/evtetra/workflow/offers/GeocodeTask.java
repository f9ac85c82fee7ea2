package de.evtetra.workflow.offers;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The parameters are address strings, and the result is an Address or null. Lookup runs in the
 * background; onPostExecute applies the result on the UI thread.
 */
class GeocodeTask extends AsyncTask {
    final OfferLocationActivity activity;

    @Override
    protected Object doInBackground(Object... params) {
        return this.geocode((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        this.applyGeocodedAddress((Address) o);
    }

    /** Context to get geoloc */
    Context context;

    public GeocodeTask(OfferLocationActivity activity, Context ctx) {
        this.activity = activity;
        this.context = ctx;
    }

    /**
     * Geocode a supplied string into an address
     * 
     * @param address
     *        string to be geocoded
     * @return address
     */
    protected Address geocode(String... address) {

        Address locAddress = null;
        String locationName = address[0];

        // Without a platform geocoder, de.evtetra.campaign.GoogleGeocoder is used for the first
        // string.
        if (Geocoder.isPresent()) {

            Geocoder geocoder = new Geocoder(this.context, Locale.getDefault());

            List<Address> addresses = null;

            try {
                // synchronous lookup of the location name
                addresses = geocoder.getFromLocationName(locationName, 1);

            } catch (IOException e) {
                Log.e(OfferLocationActivity.TAG, "IO Exception in getFromLocation()");
                e.printStackTrace();

                // An I/O or argument error yields null, so applyGeocodedAddress only closes the
                // search.
                return locAddress;
            } catch (IllegalArgumentException e) {
                String errorString = "Illegal arguments " + locationName
                        + " passed to address service";
                Log.e(OfferLocationActivity.TAG, errorString);
                e.printStackTrace();

                return locAddress;
            }

            // If the geocoder returned an address
            if (addresses != null && addresses.size() > 0) {
                // Get the first address
                locAddress = addresses.get(0);

            }

        } else {
            // no platform geocoder available: fall back to the own geocoder
            locAddress = new de.evtetra.campaign.GoogleGeocoder().geocodeAddress(address[0]);

        }

        return locAddress;

    }

    /**
     * set the new location in the parent calling activity
     * 
     * @param addr
     *        the geocoded address
     */
    protected void applyGeocodedAddress(Address addr) {

        // Nothing changes when currentLocation or addr is null, or when the coordinates equal the
        // current ones. closeCitySearch runs in every case.
        if (activity.currentLocation != null && addr != null) {

            if (!activity.currentLocation.toLatLng().equals(
                    new LatLng(addr.getLatitude(), addr.getLongitude()))) {

                activity.currentLocation = new de.evtetra.base.location2.GeoLocation(addr.getLatitude(),
                        addr.getLongitude(), System.currentTimeMillis(), addr.getLocality());

                activity.currentLocation.setProvider(addr.getLocality());
                activity.settings.saveLastRequestedLocation(activity.currentLocation);
                activity.settings.setLastLocation(addr.getLocality());

                activity.currentLocation.setLabel(addr.getLocality());

                // mark this as a manual location request
                activity.settings.setReqSource("manual");

                activity.setCurrentLocation(activity.currentLocation);

                // trigger new content load
                activity.onRefreshRequested();
                
                if(addr != null){
                	// The place is also stored through locationHelper.
                	activity.locationHelper.saveLocation(new de.evtetra.base.location.GeoPlace(addr.getLocality(), addr.getLatitude(), addr.getLongitude(), false));
                }

            }

        }

        activity.closeCitySearch();
    }
}
