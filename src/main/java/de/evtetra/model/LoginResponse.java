/*
 * Holds an authentication result: the access token with its type, lifetime and scope, plus the
 * user's profile, categories and permissions. getAuthToken and getAccessToken return the same
 * token. tokenType and scope can only be written here and are read back only through toString.
 */
package de.evtetra.model;

import java.util.List;

/** Authentication Response */
public class LoginResponse {

	private String			accessToken;
	private String			tokenType;
	/**
	 * A long that stays 0 when the response carried no lifetime; the class does not convert it to
	 * a point in time.
	 */
	private long			expiresIn;
	private String			scope;
	private Event			profile;
	private List<Category2>	categories;
	private List<Property>	permissions;

	public LoginResponse() {

	}

	/**
	 * @return the accessToken
	 */
	public String getAccessToken() {
		return this.accessToken;
	}

	/**
	 * @param accessToken
	 *        the accessToken to set
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAuthToken() {
		return this.accessToken;
	}

	/**
	 * @param tokenType
	 *        the tokenType to set
	 */
	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	/**
	 * @return the expiresIn
	 */
	public long getExpiresIn() {
		return this.expiresIn;
	}

	/**
	 * @param expiresIn
	 *        the expiresIn to set
	 */
	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}

	/**
	 * @param scope
	 *        the scope to set
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setCategories(List<Category2> list) {
		this.categories = list;
	}

	public List<Category2> getCategories() {
		return this.categories;
	}

	public List<Property> getPermissions() {
		return this.permissions;
	}

	public void setPermissions(List<Property> props) {
		this.permissions = props;
	}

	public Event getProfile() {
		return this.profile;
	}

	public void setProfile(Event profile) {
		this.profile = profile;
	}

	@Override
	public String toString() {
		// Prints the category list through each Category2's own toString; profile and permissions
		// are left out.
		return "LoginResponse [access_token=" + this.accessToken + ", token_type=" + this.tokenType + ", expires_in=" + this.expiresIn + ", scope=" + this.scope + ", categoryList=" + this.categories + "]";
	}

}
