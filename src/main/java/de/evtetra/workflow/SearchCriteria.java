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
     * Every flag defaults to true except hidden.
     */
    private boolean active = true;
    private boolean preferred = true;
    private boolean visible = true;
    private boolean pinned = true;
    private boolean sponsored = true;
    private boolean promoted = true;
    private boolean featured = true;
    private boolean recurring = true;
    private boolean hidden = false;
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
     * categoryExact is stored in active and read through isActive(); hidden is not a parameter and
     * stays false.
     */
    public SearchCriteria(String keyword, String location, Integer campaignId, String category,
                          DisplayMode displayMode, SortOrder sortOrder, boolean categoryExact, boolean preferred,
                          boolean visible, boolean pinned, boolean sponsored, boolean promoted,
                          boolean featured, boolean recurring, Integer limit, Integer pageSize) {
        this.keyword = keyword;
        this.location = location;
        this.campaignId = campaignId;
        this.category = category;
        this.displayMode = displayMode;
        this.sortOrder = sortOrder;
        this.active = categoryExact;
        this.preferred = preferred;
        this.visible = visible;
        this.pinned = pinned;
        this.sponsored = sponsored;
        this.promoted = promoted;
        this.featured = featured;
        this.recurring = recurring;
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

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isPreferred() {
        return preferred;
    }

    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isSponsored() {
        return sponsored;
    }

    public void setSponsored(boolean sponsored) {
        this.sponsored = sponsored;
    }

    public boolean isPromoted() {
        return promoted;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPromoted(boolean promoted) {
        this.promoted = promoted;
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

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

}
