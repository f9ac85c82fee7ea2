/*
 * Checks that a location fix delivered after the start is stored in the preferences together with
 * a city name. The nested shadow replaces the platform Geocoder for this class. Reverse geocoding
 * therefore becomes an HTTP request for JSON, and the first address component of each result
 * becomes the locality that the app stores.
 */
package de.evtetra.base.location;

import static org.junit.Assert.assertEquals;

import android.location.Address;
import android.location.Geocoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import de.evtetra.AppHarness;
import de.evtetra.application.AppPreferences;
import de.evtetra.application.GettingsApp;

/** The low-power location updates that the start turns on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundLocationTest.PlatformGeocoder.class)
public class BackgroundLocationTest {

    @Test
    public void aBackgroundFixIsStoredWithItsCity() {
        AppHarness.startApp();
        AppHarness.setLocation(53.551, 9.993);
        // Polls until the stored latitude equals the injected one exactly, so the fix must be kept
        // as the unchanged double.
        AppHarness.runUntil("the background fix", () -> prefs().getLastKnownLocation().getLatitude() == 53.551);
        assertEquals(9.993, prefs().getLastKnownLocation().getLongitude(), 0);
        // The city is the locality that PlatformGeocoder below returns for the fix.
        assertEquals("Hamburg", prefs().getReqLocation());
    }

    private static AppPreferences prefs() {
        return GettingsApp.getInstance().getPreferences();
    }

    /** The device's own geocoder, answering from the replacement server's reverse geocoding. */
    @Implements(Geocoder.class)
    public static class PlatformGeocoder {

        @Implementation
        protected static boolean isPresent() {
            // Returning true makes Geocoder.isPresent report a geocoder, so code that checks it
            // goes on to call getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            List<Address> addresses = new ArrayList<>();
            URL url = new URL("http://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude);
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            try (InputStream in = url.openStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                JSONArray results = new JSONObject(all.next()).getJSONArray("results");
                // Stops at maxResults; with maxResults 1 and three results, only the first result
                // is read.
                for (int i = 0; i < results.length() && addresses.size() < maxResults; i++) {
                    Address address = new Address(Locale.GERMANY);
                    address.setLocality(results.getJSONObject(i).getJSONArray("address_components")
                            .getJSONObject(0).getString("long_name"));
                    addresses.add(address);
                }
            } catch (JSONException e) {
                // Wrapped in IOException, the checked exception that this Geocoder method
                // declares.
                throw new IOException(e);
            }
            return addresses;
        }
    }
}
