package de.evtetra.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import de.evtetra.application.GettingsApp;

public class ScreenUtils {

    /**
     * Flags are checked small, medium, large, and the result is truncated. For example, 15 on a
     * small screen becomes 22. With no flag set, size is unchanged.
     */
    public static int scaleForDensity(int size) {
        if (GettingsApp.isSmallScreen) {
            size = (int) (size * 1.5F);
        } else if (GettingsApp.isMediumScreen) {
            size = (int) (size * 2.0F);
        } else if (GettingsApp.isLargeScreen) {
            size = (int) (size * 2.5F);
        }
        return size;
    }

    /**
     * Replaces placeholder in the given icon or view URL.
     *
     * @param url              Icon or view URL
     * @param organizationName Organization name replaced for ${organization:name}
     * @param locationName     Location name replaced for ${location:name}
     * @return The URL with the placeholder replaced
     */
    public static String replacePlaceholders(String url, String organizationName, String locationName) {
        // At most one placeholder kind is replaced, with organization first. When both appear, the
        // location placeholder stays. All occurrences of the chosen kind are replaced.
        if (url != null) {
            if (url.contains("${organization:name}")) {
                url = url.replace("${organization:name}", organizationName);
            } else if ((null != locationName) && url.contains("${location:name}")) {
                url = url.replace("${location:name}", locationName);
            }
        }
        return url;
    }

    /**
     * Uses system display metrics and truncates toward zero. For example, 3 dp at density 1.5
     * gives 4.
     */
    public static int dpToPx(float dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

}
