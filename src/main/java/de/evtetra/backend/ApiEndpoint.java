/*
 * Holds one base API URL, set at construction and only read afterwards.
 */
package de.evtetra.backend;

/**
 * url Wrapper 
 *
 */
public class ApiEndpoint {

	private String url; 
	
	public ApiEndpoint(String url) {
		this.url = url; 
	}
	
	public String getUrl() {
		return url;
	}
}
