package de.evtetra.workflow;

import de.evtetra.model.Property;

import java.io.Serializable;

/**
 * compareTo casts its argument, so comparing with any other type throws ClassCastException.
 */
public class SearchCriteria extends Property implements Serializable, Comparable {

    private String keyword;
    private String category;
    private String location;
    /**
     * Null after the no-argument constructor; getCampaignId() and compareByCampaignId() then throw
     * NullPointerException on unboxing.
     */
    private Integer campaignId;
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
     * Null until set; setLimit takes an int, so it cannot reset the limit to null.
     */
    private Integer limit = null;
    /**
     * Defaults to 10.
     */
    private Integer pageSize = 10;

    @Override
    public int compareTo(Object another) {
        return compareByCampaignId((SearchCriteria) another);
    }

    //Constructors
    public SearchCriteria() {

    }

    /**
     * distanceSliderEnabled is not a parameter and stays false.
     */
    public SearchCriteria(String keyword, String location, Integer campaignId, String category,
                          DisplayMode displayMode, SortOrder sortOrder, boolean categoryFilterEnabled, boolean searchEnabled,
                          boolean categoryDisplayEnabled, boolean pinned, boolean mapEnabled, boolean locationBarEnabled,
                          boolean premiumAdsEnabled, boolean listingAdsEnabled, Integer limit, Integer pageSize) {
        this.keyword = keyword;
        this.location = location;
        this.campaignId = campaignId;
        this.category = category;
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
        this.limit = limit;
        this.pageSize = pageSize;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLocation() {
        return location;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public String getCategory() {
        return category;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Ascending by campaignId; both sides must have a non-null id.
     */
    public int compareByCampaignId(SearchCriteria another) {
        return campaignId.compareTo(another.getCampaignId());
    }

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

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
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

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLocationBarEnabled(boolean locationBarEnabled) {
        this.locationBarEnabled = locationBarEnabled;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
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

    public boolean isDistanceSliderEnabled() {
        return distanceSliderEnabled;
    }

    public void setDistanceSliderEnabled(boolean distanceSliderEnabled) {
        this.distanceSliderEnabled = distanceSliderEnabled;
    }

}
