/*
 * Lists the three sort options, each tied to a string such as startDate; fromValue matches it
 * ignoring case and returns null for null or unknown text.
 */
package de.evtetra.workflow;

/**
 * Contains the sort order options.
 */
public enum SortOrder {
    DISTANCE("distance"),
    START_AT("startDate"),
    PRODUCT("product");

    private String value;

    SortOrder(String value) {
        this.value = value;
    }

    public static SortOrder fromValue(String text) {
        if (text != null) {
            for (SortOrder b : SortOrder.values()) {
                if (text.equalsIgnoreCase(b.value)) {
                    return b;
                }
            }
        }
        return null;
    }
}
