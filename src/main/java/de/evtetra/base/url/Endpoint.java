/*
 * Supplies the host prefix and access token used when building request URLs.
 */
package de.evtetra.base.url;

public interface Endpoint {

	String getHost();		
	String getAccessToken();
}
