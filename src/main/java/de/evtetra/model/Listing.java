/*
 * Holds one listing's data and answers display questions by scanning two lists. Schedule periods
 * are sorted on entry by setPeriods and then scanned, together with the date field, to find
 * validity and advertising periods and to tell whether the listing has started or ended. Attribute
 * cards are looked up by title, such as "Map-PIN", "List-Entry" or "Premium-List", to read image
 * URLs and texts. The period methods that compare against date need setDate to have been called
 * first.
 */
package de.evtetra.model;

import android.text.TextUtils;

import de.evtetra.workflow.campaign.CampaignDateComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class Listing extends Entity {

	private String              title;
	private boolean				sponsored;
	private boolean 			active;
	private boolean 			featured;
	private boolean				bookable;
	/**
	 * Starts empty so the period lookups can iterate without a null check until setPeriods
	 * replaces it.
	 */
	private ArrayList<Schedule> periods		= new ArrayList<Schedule>();
	private String              reference;
	private Advertisement       advertisement;
	private ArrayList<Campaign> promotions;
	private Validity            validity;
	private RankedLabel         tariff;
	/**
	 * getPremiumListUrl, getPremiumMapUrl and getListingAdUrl iterate this list without a null
	 * check; the other card lookups return their default when it is null.
	 */
	private ArrayList<Card>		attributes	= new ArrayList<Card>();
	private ArrayList<Integer>	categoryIds;
	private Media				contact;
	private Place				place;
	private Date				date;
	private int					score		= 0;
	private int					rank;
	private Organization		ratingInfo;
	private String				description	= "";
	private ArrayList<Tier>		types		= new ArrayList<Tier>();

	public Listing() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<Integer> getCategoryIds() {
		return categoryIds;
	}

	public ArrayList<Integer> getTags() {
		return categoryIds;
	}

	public void setCategoryIds(ArrayList<Integer> categoryIds) {
		this.categoryIds = categoryIds;
	}

	/** Fetch Periods by given Type. */
	public ArrayList<Schedule> findPeriodsByType(PromotionType otype) {
		// Builds a new list each call, keeping the sorted period order; types are compared by enum
		// identity, and no match gives an empty list, not null.
		ArrayList<Schedule> list = new ArrayList<Schedule>();
		for (Schedule s: this.periods) {
			if (s.getType() == otype) {
				list.add(s);
			}
		}

		return list;
	}

	public void setPeriods(ArrayList<Schedule> periods) {

		// Sorts the caller's list in place before storing it, so every later scan sees periods in
		// comparator order; the first-match and last-match lookups depend on this. A null list
		// makes the sort throw a NullPointerException.
		Collections.sort(periods, new CampaignDateComparator());
		this.periods = periods;
	}

	public ArrayList<Card> getAttributes() {
		return this.attributes;
	}

	public void setAttributes(ArrayList<Card> attributes) {
		this.attributes = attributes;
	}

	public Advertisement getAdvertisement() {
		return advertisement;
	}

	public void setAdvertisement(Advertisement advertisement) {
		this.advertisement = advertisement;
	}

	public ArrayList<Campaign> getPromotions() {
		return promotions;
	}

	public void setPromotions(ArrayList<Campaign> promotions) {
		this.promotions = promotions;
	}

	public Validity getValidity() {
		return validity;
	}

	public void setValidity(Validity validity) {
		this.validity = validity;
	}

	public Place getPlace() {
		return this.place;
	}

	public void setPlace(Place place) {
		this.place = place;
	}

	public Organization getRatingInfo() {
		return this.ratingInfo;
	}

	public void setRatingInfo(Organization ratingInfo) {
		this.ratingInfo = ratingInfo;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** True when one of the actions is a coupon. */
	public boolean isCoupon() {
		// Skips null entries and a null promotions list, returning false for both.
		if (this.promotions != null) {
			for (Campaign c: this.promotions) {
				if (c != null && c.isCoupon()) {
					return true;
				}
			}
		}

		return false;
	}

	public boolean isFeatured() {
		return featured;
	}

	public void setFeatured(boolean featured) {
		this.featured = featured;
	}

	// ===========---------------------------------------------------------------------------- Helper Methodes
	// ----------------------------------------------------------------------------===========
	public String getMapPinLink() {
		// Reads the pin image of the first "Map-PIN" card, while getMapPinImage reads the flag
		// image of that same card; both return an empty string when no card matches.
		if (this.attributes != null) {
			for (Card card: this.attributes) {
				if (card.getTitle().equals("Map-PIN")) {
					return card.getPinImage();
				}
			}
		}

		return "";
	}

	public Card getCard(String title) {
		return findAttribute(title);
	}

	/**
	 * Returns the first card whose title equals the argument exactly (case-sensitive), or null;
	 * getCard is the same lookup under another name.
	 */
	public Card findAttribute(String title) {
		if (this.attributes != null) {
			for (Card card: this.attributes) {
				if (card.getTitle().equals(title)) {
					return card;
				}
			}
		}

		return null;
	}

	public String getMapPinImage() {
		if (this.attributes != null) {
			for (Card card: this.attributes) {
				if (card.getTitle().equals("Map-PIN")) {
					return card.getFlagImage();
				}
			}
		}

		return "";
	}

	public String getListEntryText() {
		String result = "";

		// A non-empty description wins over the card; TextUtils.isEmpty treats both null and "" as
		// empty, so the default "" falls through to the cards.
		if (!TextUtils.isEmpty(getDescription()))
			return getDescription();

		if (this.attributes != null) {
			// Has no break, so when several "List-Entry" cards exist the last one's headline is
			// returned, unlike the first-match lookups elsewhere.
			for (Card card: this.attributes) {
				if (card.getTitle().equals("List-Entry")) {
					result = card.getHeadlineText();
				}
			}
		}

		return result;
	}

	public Card getCubeAd() {
		if (this.attributes != null) {
			for (Card card: this.attributes) {
				if (card.getTitle().equals("CubeAd")) {
					return card;
				}
			}
		}

		return null;
	}

	public String getListEntryLink() {
		if (this.attributes != null) {
			for (Card card: this.attributes) {
				if (card.getTitle().equals("List-Entry")) {
					return card.getSubtitleText();
				}
			}
		}

		return "";
	}

	public String getMapPinTitle() {
		if (this.attributes != null) {
			for (Card card: this.attributes) {
				// Only this lookup skips cards with a null title; the others call equals on the
				// title directly.
				if (card.getTitle() != null && card.getTitle().equals("Map-PIN")) {
					return card.getHeadlineText();
				}
			}
		}

		return "";
	}

	public String getListEntryImage() {
		if (this.attributes != null) {
			for (Card card: this.attributes) {
				if (card.getTitle().equals("List-Entry")) {
					return card.getListImage();
				}
			}
		}

		return "";
	}

	public void setContact(Media picture) {
		this.contact = picture;
	}

	public Media getContact() {
		return this.contact;
	}

	/** The campaign image. */
	public Media getPicture() {
		return this.contact;
	}

	/** The image of the List-Entry card. */
	public String getImageUrl() {
		return getListEntryImage();
	}

	public String getPremiumListUrl() {
		// Stops at the first "Premium-List" card and reads its premium image; getPremiumMapUrl and
		// getListingAdUrl follow the same pattern but read the card's list image.
		String result = "";
		for (Card card: this.attributes) {
			if (card.getTitle().equals("Premium-List")) {
				result = card.getPremiumImage();
				break;
			}
		}

		return result;
	}

	public Schedule getValidityPeriod() {
		// Returns the earliest VALIDITY period in sorted order, whereas getLatestValidity returns
		// the last one.
		for (Schedule s: this.periods) {
			if (s.getType() == PromotionType.VALIDITY) {
				return s;
			}
		}

		return null;
	}

	public Schedule getLatestValidity() {
		// Return the last Validity Period, or the Advertising Period if there is none.
		ArrayList<Schedule> list = findPeriodsByType(PromotionType.VALIDITY);
		if (list == null || list.isEmpty())
			return getAdvertisingPeriod();

		// Example: sorted validities V1, V2, V3 give V3; with none, the first ADVERTISING period
		// is returned, or null if that is missing too.
		return list.get(list.size() - 1);
	}

	public Schedule getCurrentValidity() {

		// Return Current Validity Period if exists and is active.
		for (Schedule s: this.periods) {
			if (s.getType() != PromotionType.VALIDITY)
				continue;

			Date startDate = s.getStartDate();
			Date endDate = s.getEndDate();

			// Both bounds are exclusive: a date equal to the start or the end does not count as
			// current, and the first matching period in sorted order wins.
			if (date.after(startDate) && date.before(endDate)) {
				return s;
			}
		}

		return null;
	}

	public Schedule getUpcomingValidity() {

		// Return the first Validity Period which starts after the date.
		for (Schedule s: this.periods) {
			if (s.getType() != PromotionType.VALIDITY)
				continue;

			Date startDate = s.getStartDate();
			// A start equal to the date is not upcoming; the first later-starting validity in
			// sorted order is returned.
			if (date.before(startDate)) {
				return s;
			}
		}

		return null;
	}

	public boolean isNotStarted() {
		// True if no period has started before the date.
		for (Schedule s: this.periods) {
			Date startDate = s.getStartDate();
			if (date.after(startDate)) {
				return false;
			}
		}

		return true;
	}

	public boolean isEnded() {
		// Null or empty periods count as ended; otherwise it is ended only if no period's end lies
		// strictly after the date.
		if (this.periods != null) {
			for (Schedule s: this.periods) {
				Date endDate = s.getEndDate();
				if (date.before(endDate)) {
					return false;
				}
			}

			return true;
		}

		return true;
	}

	public Schedule getAdvertisingPeriod() {
		for (Schedule s: this.periods) {
			if (s.getType() == PromotionType.ADVERTISING) {
				return s;
			}
		}

		return null;
	}

	public String getPremiumMapUrl() {
		String result = "";
		for (Card card: this.attributes) {
			if (card.getTitle().equals("Premium-Map")) {
				result = card.getListImage();
				break;
			}
		}

		return result;
	}

	public String getListingAdUrl() {
		String url = "";
		for (Card card: this.attributes) {
			if (card.getTitle().equals("Listing-Ad")) {
				url = card.getListImage();
				break;
			}
		}

		return url;
	}

	public String getReference() {
		return this.reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public boolean isSponsored() {
		return this.sponsored;
	}

	public void setSponsored(boolean sponsored) {
		this.sponsored = sponsored;
	}

	public Date getDate() {
		return this.date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setTypes(ArrayList<Tier> types) {
		this.types = types;
	}

	public boolean isLuxury() {
		return this.types.contains(Tier.Luxury);
	}

	public int getScore() {
		return this.score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getMinAge() {
		// Backed by the field named rank; there is no separate age field.
		return rank;
	}

	public void setMinAge(int rank) {
		this.rank = rank;
	}

	public boolean isBookable() {
		return bookable;
	}

	public void setBookable(boolean bookable) {
		this.bookable = bookable;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public RankedLabel getTariff() {
		return this.tariff;
	}

	public void setTariff(RankedLabel label) {
		this.tariff = label;
	}
}
