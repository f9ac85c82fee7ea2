/*
 * Holds one channel's settings: its label, id, image, position, display mode, sort order, feature
 * flags and page sizes. OfferLoader reads the channel id, display mode, page size and distance
 * slider flag from it to build campaign requests. Instances are Serializable and sort ascending by
 * order through compareTo.
 */
package de.evtetra.workflow;

import de.evtetra.model.Property;

import java.io.Serializable;

/**
 * Comparable is raw, so compareTo takes Object and casts it; comparing with any other type throws
 * ClassCastException.
 */
public class SearchCriteria extends Property implements Serializable, Comparable {

    private String label;
    private String channelId;
    private String imageUrl;
    /**
     * Null after the no-argument constructor; getOrder() and compareByOrder() then throw
     * NullPointerException on unboxing.
     */
    private Integer order;
    private DisplayMode displayMode;
    private SortOrder sortOrder;
    /**
     * Every flag defaults to true except distanceSliderEnabled.
     */
    private boolean categoryFilterEnabled = true;
    private boolean searchEnabled = true;
    private boolean categoryDisplayEnabled = true;
    private boolean pinned = true;
    private boolean mapEnabled = true;
    private boolean locationBarEnabled = true;
    private boolean premiumAdsEnabled = true;
    private boolean listingAdsEnabled = true;
    private boolean distanceSliderEnabled = false;
    /**
     * Null until set; setPageSize takes an int, so it cannot reset the page size to null.
     */
    private Integer pageSize = null;
    /**
     * Defaults to 10; the full constructor and setListingAdsPerPage may set it to null.
     */
    private Integer listingAdsPerPage = 10;

    @Override
    public int compareTo(Object another) {
        return compareByOrder((SearchCriteria) another);
    }

    //Constructors
    public SearchCriteria() {

    }

    /**
     * distanceSliderEnabled is not a parameter and stays false.
     */
    public SearchCriteria(String label, String imageUrl, Integer order, String channelId,
                          DisplayMode displayMode, SortOrder sortOrder, boolean categoryFilterEnabled, boolean searchEnabled,
                          boolean categoryDisplayEnabled, boolean pinned, boolean mapEnabled, boolean locationBarEnabled,
                          boolean premiumAdsEnabled, boolean listingAdsEnabled, Integer pageSize, Integer listingAdsPerPage) {
        this.label = label;
        this.imageUrl = imageUrl;
        // May be null here as well, with the same effect on getOrder as the no-argument
        // constructor.
        this.order = order;
        this.channelId = channelId;
        this.displayMode = displayMode;
        this.sortOrder = sortOrder;
        this.categoryFilterEnabled = categoryFilterEnabled;
        this.searchEnabled = searchEnabled;
        this.categoryDisplayEnabled = categoryDisplayEnabled;
        this.pinned = pinned;
        this.mapEnabled = mapEnabled;
        this.locationBarEnabled = locationBarEnabled;
        this.premiumAdsEnabled = premiumAdsEnabled;
        this.listingAdsEnabled = listingAdsEnabled;
        this.pageSize = pageSize;
        this.listingAdsPerPage = listingAdsPerPage;
    }

    public String getLabel() {
        return label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Boxing the int means order is non-null afterwards, so an instance built with the no-argument
     * constructor becomes comparable once this is called.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Compared against channel names by OfferLoader's request builders, which call equals on it.
     */
    public String getChannelId() {
        return channelId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Ascending by order; both sides must have a non-null order.
     */
    public int compareByOrder(SearchCriteria another) {
        // Integer.compareTo gives a negative result when this order is smaller, so orders 2 and 5
        // sort the first before the second.
        return order.compareTo(another.getOrder());
    }

    /**
     * OfferLoader.buildRequest switches on this value, and a switch on a null enum throws
     * NullPointerException.
     */
    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public boolean isCategoryFilterEnabled() {
        return categoryFilterEnabled;
    }

    public void setCategoryFilterEnabled(boolean categoryFilterEnabled) {
        this.categoryFilterEnabled = categoryFilterEnabled;
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    public boolean isCategoryDisplayEnabled() {
        return categoryDisplayEnabled;
    }

    public void setCategoryDisplayEnabled(boolean categoryDisplayEnabled) {
        this.categoryDisplayEnabled = categoryDisplayEnabled;
    }

    /**
     * Returns the boxed value, so callers may receive null; buildRequest passes it on to the
     * request as is.
     */
    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isMapEnabled() {
        return mapEnabled;
    }

    public void setMapEnabled(boolean mapEnabled) {
        this.mapEnabled = mapEnabled;
    }

    public boolean isLocationBarEnabled() {
        return locationBarEnabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Accepts null, which later fails the equals calls OfferLoader makes on the channel id.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setLocationBarEnabled(boolean locationBarEnabled) {
        this.locationBarEnabled = locationBarEnabled;
    }

    public Integer getListingAdsPerPage() {
        return listingAdsPerPage;
    }

    /**
     * Unlike setPageSize, this takes an Integer and so can store null.
     */
    public void setListingAdsPerPage(Integer listingAdsPerPage) {
        this.listingAdsPerPage = listingAdsPerPage;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isPremiumAdsEnabled() {
        return premiumAdsEnabled;
    }

    public void setPremiumAdsEnabled(boolean premiumAdsEnabled) {
        this.premiumAdsEnabled = premiumAdsEnabled;
    }

    public boolean isListingAdsEnabled() {
        return listingAdsEnabled;
    }

    public void setListingAdsEnabled(boolean listingAdsEnabled) {
        this.listingAdsEnabled = listingAdsEnabled;
    }

    /**
     * When true, OfferLoader.loadOffers sends the app's page size as the request radius; otherwise
     * it sends -1, meaning no radius.
     */
    public boolean isDistanceSliderEnabled() {
        return distanceSliderEnabled;
    }

    public void setDistanceSliderEnabled(boolean distanceSliderEnabled) {
        this.distanceSliderEnabled = distanceSliderEnabled;
    }

}
