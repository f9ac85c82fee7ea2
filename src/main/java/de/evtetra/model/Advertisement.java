package de.evtetra.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The detail of a Listing. Each content entry is a Media keyed by its label (getSubtitle). Text
 * values come from its caption (getCaption), and image URLs from its url (getUrl). The flags
 * say which parameters a web link gets: published = "userId" (username), approved =
 * "externalLocationId" (extLid); urlParameters names the others (see ParamsRequest).
 */
public class Advertisement extends Flags implements Serializable {

	private int						id;
	private String                  type;
	private ArrayList<Media>     contents;
	private ArrayList<String>       images;
	private ArrayList<String>       urlParameters;
	/**
	 * notes and extraInfo start as "", not null.
	 */
	private String					notes		= "";
	private String					extraInfo	= "";

	public Advertisement() {

	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isWebpage() {
		// The literal comes first, so a null type gives false instead of throwing.
		return "Webpage".equals(this.type);
	}

	public boolean isProspect() {
		return "Prospect".equals(this.type);
	}

	public boolean isWebPage() {
		return isWebpage();
	}

	/** A prospect (catalogue) is shown as a mobile web page. */
	public boolean isMobilePage() {
		return isProspect();
	}

	public boolean isCatalog() {
		return isProspect();
	}

	public boolean hasDirectUrl() {
		return isWebpage();
	}

	public boolean hasPhone() {
		return isProspect();
	}

	public boolean hasWebContent() {
		return isWebpage();
	}

	public boolean hasCampaign() {
		return isProspect();
	}

	public boolean isImageOnly() {
		return "ImageOnly".equals(this.type);
	}

	public boolean isTextOnly() {
		return "TextOnly".equals(this.type);
	}

	public String getName() {
		return this.type;
	}

	public String getCategory() {
		return this.type;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<Media> getContents() {
		return this.contents;
	}

	public void setContents(ArrayList<Media> contents) {
		this.contents = contents;
	}

	public ArrayList<Media> getComponents() {
		return this.contents;
	}

	public ArrayList<Media> getAttributes() {
		return this.contents;
	}

	public ArrayList<Media> getAddresses() {
		return this.contents;
	}

	/**
	 * The first matching entry wins. Returns null when no entry has the "Headline" subtitle.
	 */
	public String getHeadline() {
		for (Media a: this.contents) {
			if (a.getSubtitle().equals("Headline")) {
				return a.getCaption();
			}
		}

		return null;
	}

	public String getSubtitle() {
		for (Media a: this.contents) {
			if (a.getSubtitle().equals("Subtitle")) {
				return a.getCaption();
			}
		}

		return null;
	}

	public String getDescription() {
		for (Media a: this.contents) {
			if (a.getSubtitle().equals("Description")) {
				return a.getCaption();
			}
		}

		return null;
	}

	public String getTerms() {
		return getTermsOfUse();
	}

	/** The subtitle, a caption that may hold organization and location placeholders. */
	public String getCaption() {
		return getSubtitle();
	}

	public String getTermsOfUse() {
		for (Media a: this.contents) {
			if (a.getSubtitle().equals("Terms of Use")) {
				return a.getCaption();
			}
		}

		return null;
	}

	/**
	 * Unlike the text lookups, this one returns null when contents is null.
	 */
	public String getOrganizationIconUrl() {
		return getLogoImageUrl();
	}

	public String getLogoImageUrl() {
		if (this.contents != null) {
			for (Media a: this.contents) {
				if (a.getSubtitle().equals("Logo-Image")) {
					return a.getUrl();
				}
			}
		}

		return null;
	}

	/**
	 * Reads the url of the "Detail-Image" entry and returns null when there is no match.
	 */
	public String getImageUrl() {
		return getDetailImageUrl();
	}

	public String getDetailImageUrl() {
		if (this.contents != null) {
			for (Media a: this.contents) {
				if (a.getSubtitle().equals("Detail-Image")) {
					return a.getUrl();
				}
			}
		}

		return null;
	}

	public ArrayList<String> getImages() {
		return this.images;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	public void setAppendUserId(boolean appendUserId) {
		setPublished(appendUserId);
	}

	public void setAppendExternalLocationId(boolean appendExternalLocationId) {
		setApproved(appendExternalLocationId);
	}

	public void setUrlParameters(ArrayList<String> urlParameters) {
		this.urlParameters = urlParameters;
	}

	public ArrayList<String> getLinkParameters() {
		return this.urlParameters;
	}

	/** A page that needs the user's login gets location, access token and session id. */
	public boolean isLoginRequired() {
		return this.urlParameters != null && this.urlParameters.contains("access_token");
	}

	/** The web link gets its parameters from the flags (see the ParamsRequest for a listing). */
	public boolean hasBackendTracking() {
		return isPublished() || isApproved() || isLoginRequired();
	}

	/** The web link gets the parameters named in urlParameters. */
	public boolean hasClientTracking() {
		return this.urlParameters != null && !this.urlParameters.isEmpty();
	}

	public String getNotes() {
		return this.notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getExtraInfo() {
		return this.extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

}
