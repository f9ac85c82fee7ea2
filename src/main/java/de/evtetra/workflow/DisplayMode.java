/*
 * Lists the three campaign view modes, each tied to a lowercase string; fromValue matches that
 * string ignoring case and returns null for null or unmatched text.
 */
package de.evtetra.workflow;

/**
 * Contains the display modes for campaign viewing.
 */
public enum DisplayMode {

    LIST("list"),
    CATALOG("catalog"),
    FULLSIZE("fullsize");

    private String value;

    DisplayMode(String value) {
        this.value = value;
    }

    public static DisplayMode fromValue(String text) {
        if (text != null) {
            for (DisplayMode b : DisplayMode.values()) {
                if (text.equalsIgnoreCase(b.value)) {
                    return b;
                }
            }
        }
        return null;
    }
}
