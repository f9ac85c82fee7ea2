/*
 * Reverse-geocodes a Location into a locality name by asking the platform Geocoder for at most one
 * address at that position's coordinates.
 */
package de.evtetra.base.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;

public class AddressResolver {
	
	private Geocoder geocoder;
	
	public AddressResolver(Context context) {

        this.geocoder = new Geocoder(context);           
	}

	public String resolveLocality(Location location) throws IOException {
		
		// Stays the empty string when the geocoder returns null or no addresses; a found address
		// may still give a null locality.
		String locality = "";

        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        
        if (addresses != null && addresses.size() > 0) {
        	
            Address address = addresses.get(0);
            locality = address.getLocality();
        }
        
        return locality;
	}
}
