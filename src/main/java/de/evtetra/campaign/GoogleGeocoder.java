/*
 * Looks up places with the Google geocoding web service through the shared Volley queue, limited
 * to Germany. geocodeLatLng is asynchronous: it queues a reverse lookup whose response listener
 * receives the callback and location. geocodeAddress blocks its caller on a future and returns the
 * locality and coordinates of the first result, or null on any failure or when nothing matches.
 */
package de.evtetra.campaign;

import android.location.Address;
import android.location.Location;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleGeocoder {

  static final String TAG = GoogleGeocoder.class.getSimpleName();

  public void geocodeLatLng(final double latitude, final double longitude, LocalityCallback callback, Location location) {
    // Locale.ENGLISH keeps a decimal point in the coordinates, so 52.5 is written as 52.500000
    // rather than with a comma; the language parameter takes the device locale's country code.
    String url = String.format(Locale.ENGLISH, "https://maps.googleapis.com/maps/api/geocode/json?latlng=%1$f,%2$f&region=DE&sensor=true&language="+Locale.getDefault().getCountry(), latitude, longitude);

    GeocodeRequest request = new GeocodeRequest(this, Request.Method.GET, url, new GeocodeResponseListener(this, callback, location), new GeocodeErrorListener(this));
    RequestManager.requireInstance().getRequestQueue().add(request);
  }

  public Address geocodeAddress(String address) {
    try {
      String encoded = URLEncoder.encode(address, "utf-8");

      String url = String.format(Locale.ENGLISH, "https://maps.googleapis.com/maps/api/geocode/json?address=%s&components=country:DE&sensor=true&language="+Locale.getDefault().getCountry(), encoded);

      // The future acts as both response and error listener, so get returns the JSON or throws
      // ExecutionException when Volley reports an error.
      RequestFuture<JSONObject> future = RequestFuture.newFuture();
      JsonObjectRequest request = new JsonObjectRequest(url, null, future, future);
      RequestManager.requireInstance().getRequestQueue().add(request);

      // Blocks the calling thread for at most ten seconds; running out of time throws
      // TimeoutException, which is logged and gives null.
      JSONObject result = future.get(10, TimeUnit.SECONDS);

      if (!"OK".equalsIgnoreCase(result.getString("status"))) {
        return null;
      }

      JSONArray resultArray = result.getJSONArray("results");

      if (resultArray.length() == 0) {
        return null;
      }

      // Only the first result is used: the first component typed locality gives the name, and that
      // result's geometry gives the coordinates. With no locality component the method returns
      // null.
      JSONArray components = resultArray.getJSONObject(0).getJSONArray("address_components");
      for (int i = 0; i < components.length(); i++) {
        JSONObject component = components.getJSONObject(i);
        JSONArray types = component.getJSONArray("types");
        for (int j = 0; j < types.length(); j++) {
          if (types.getString(j).equalsIgnoreCase("locality")) {
            Address locationAddress = new Address(Locale.getDefault());
            locationAddress.setLocality(component.getString("long_name"));
            JSONObject location = resultArray.getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
            locationAddress.setLatitude(location.getDouble("lat"));
            locationAddress.setLongitude(location.getDouble("lng"));
            return locationAddress;
          }
        }
      }

      return null;

    } catch (InterruptedException e) {
      // Each caught failure is logged and the method falls through to return null.
      Log.e(TAG, e.getMessage(), e);
    } catch (ExecutionException e) {
      Log.e(TAG, e.getMessage(), e);
    } catch (TimeoutException e) {
      Log.e(TAG, e.getMessage(), e);
    } catch (JSONException e) {
      Log.e(TAG, e.getMessage(), e);
    } catch (UnsupportedEncodingException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return null;
  }

}
