/*
 * Turns a distance in metres into a short label for display.
 */
package de.evtetra.utils;

import java.util.Locale;

/**
 * Distance labels of the offer rows and location lists.
 */
public class DistanceFormatter {

    /**
     * Formats a distance in metres: below one kilometre in metres ("350 m"), from there in
     * kilometres with one decimal in the German notation ("1,2 km").
     */
    public static String format(int meters) {
        // 999 stays "999 m" and exactly 1000 becomes "1,0 km"; 1234 gives "1,2 km". Negative
        // values also take the metre branch.
        if (meters < 1000) {
            return meters + " m";
        }
        return String.format(Locale.GERMANY, "%.1f km", meters / 1000.0);
    }
}
