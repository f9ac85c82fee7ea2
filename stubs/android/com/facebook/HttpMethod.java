// Stand-in for the Facebook SDK 3.x sign-in service (not rebuilt): the HTTP verb of a graph
// Request. Only the verb the app uses.
package com.facebook;

public enum HttpMethod {
	GET
}
