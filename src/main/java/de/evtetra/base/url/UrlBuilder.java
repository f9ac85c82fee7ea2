/*
 * Base class for request URL builders. Subclasses register query parameters through addParam,
 * which UTF-8 URL-encodes the key and value and skips the pair when either is null. buildUrl puts
 * the endpoint's host before the path, while getUrl uses the path alone and joins with & when the
 * path already holds a query. Query parameter order follows Hashtable iteration, not insertion
 * order.
 */
package de.evtetra.base.url;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public abstract class UrlBuilder {

	private String baseUrl;

	/**
	 * Hashtable rejects null keys and values, which putEncoded filters out. Adding the same key
	 * again replaces the earlier value.
	 */
	private Map<String, String> params;
	
	private int version = 0;

	public UrlBuilder(String baseUrl) {
		this.baseUrl = baseUrl;
		params = new Hashtable<String, String>();
	}

	public String buildUrl(Endpoint endpoint) {
		String url = null;
		String query = buildQuery();
		if (!TextUtils.isEmpty(query)) {
			url = new StringBuilder(String.valueOf(endpoint.getHost())).append(baseUrl)
					.append('?').append(query).toString();
		} else {
			url = new StringBuilder(String.valueOf(endpoint.getHost())).append(baseUrl)
					.toString();
		}
		return url;
	}

	/**
	 * With no params it returns baseUrl unchanged, possibly null. With params, "/api?x=1" plus q=2
	 * gives "/api?x=1&q=2".
	 */
	public String getUrl() {
		String url = baseUrl;
		if(params.size()>0) {
			if (baseUrl != null && baseUrl.contains("?")) {
				url = new StringBuilder(baseUrl).append('&').append(buildQuery())
						.toString();
			} else {
				url = new StringBuilder(String.valueOf(baseUrl)).append('?').append(buildQuery())
						.toString();
			}
		}
		return url;
	}

	public int getVersion() {
		return version;
	}

	protected void addParam(String key, String value) {
		putEncoded(key, value);
	}

	/**
	 * A null value skips the parameter; 1.5 is stored as "1.5".
	 */
	protected void addParam(String key, Double value) {
		String v = null;
		if(value != null) {
			v = String.valueOf(value);
		}
		putEncoded(key, v);
	}

	protected void addParam(String key, Integer value) {
		String v = null;
		if(value != null) {
			v = String.valueOf(value);
		}
		putEncoded(key, v);
	}

	protected void addParam(String key, Boolean value) {
		String v = null;
		if(value != null) {
			v = String.valueOf(value);
		}
		putEncoded(key, v);
	}

	/**
	 * Keys and values are already encoded by putEncoded, so they are joined raw here; with no
	 * params this returns "".
	 */
	private String buildQuery() {
		StringBuilder builder = new StringBuilder();
		final Iterator<String> iter = params.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = params.get(key);
			if (builder.length() > 0) {
				builder.append('&');
			}
			builder.append(new StringBuilder(key).append('=').append(value)
					.toString());
		}
		return builder.toString();
	}

	private void putEncoded(String key, String value) {
		if (key != null && value != null) {
			String enckey = encode(key);
			String encvalue = encode(value);
			params.put(enckey, encvalue);
		}
	}

	/**
	 * Returns null only if the UTF-8 charset is unsupported, which the Java platform rules out.
	 */
	protected String encode(String text) {
		String encoded = null;
		try {
			encoded = URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encoded;
	}

}
