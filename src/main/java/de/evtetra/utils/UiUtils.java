package de.evtetra.utils;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;

import de.evtetra.model.Campaign;
import de.evtetra.model.FontStyle;
import de.evtetra.model.Listing;
import de.evtetra.model.PromotionType;
import de.evtetra.model.Schedule;
import de.evtetra.ui.views.CustomFontTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class UiUtils {
    
    /**
     * Generates a random UUID (version 4)
     * @return String
     */
    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }
    

    /**
     * Parses a time string in the formact HH:mm into its
     * corresponding {@link Date} object.
     * 
     * @param timeString The string to parse.
     * @return The {@link Date} object or <code>null</code>, if the string
     * was <code>null</code> or could not be parsed.
     */
    public static Date parseTime(String timeString) {
        Date time = null;
        
        if (timeString != null && timeString.trim().length() > 0) {
            // Only hours and minutes are set, so the Date falls on 1 January 1970 in the default
            // time zone. Blank input returns null.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
            try {
                time = formatter.parse(timeString);
            } catch (ParseException ignore) {}
        }
        
        return time;
    }

    /**
     * Formats a {@link Date} into a time string of hour and minute,
     * separated by a colon and without zero padding.
     * 
     * @param date The date to format.
     * @return The formatted {@link Date} string
     */
    public static String formatTime(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(date);
        
        // No padding, e.g. 09:05 gives "9:5".
        return String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + ":" +
               String.valueOf(calendar.get(Calendar.MINUTE));
    }

    /**
     * Creates a {@link Date} from the current date plus the given amount
     * of days.
     * 
     * @param days
     * @return A new {@link Date}. The time stamp of the {@link Date}
     * carries the 'current' time stamp. 
     */
    public static Date getDateDaysFromNow(int days) {
        return addDays(new Date(), days);
    }

    /**
     * Adds an amount of days to a given {@link Date}
     * 
     * @param date
     * @param days
     * @return A new {@link Date}, which lies <code>days</code> days
     * after <code>date</code>
     */
    public static Date addDays(Date date, int days) {
        // Adding DATE keeps the local time of day across daylight-saving changes, so the span may
        // differ from days × 24 h. Negative days move back.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /** 
     * Finds the first prospect {@link Campaign} (isProspect()) in the given list.
     * 
     * @param campaigns The list of {@link Campaign} objects to search
     * through.
     * @return The first prospect {@link Campaign}, looked up according
     * to the iterator provided by the given list.
     * Returns <code>null</code>, if the list is <code>null</code> or
     * no prospect campaign is found.
     */
    public static Campaign findFirstProspect(List<Campaign> campaigns) {
        if (campaigns != null) {
            for (Campaign campaign: campaigns) {
                // Elements must be non-null.
                if (campaign.isProspect()) {
                    return campaign;
                }
            }
        }
        return null;
    }

    /**
     * Builds the validity key from the list of validity periods.
     * 
     * @param listing
     * @return A string, representing the validity periods, joined by a ';'.
     * Note that if <code>listing</code> has no validity periods, the regular
     * advertising period will be used.
     */
    public static String buildValidityKey(Listing listing) {
        // Example: validity periods ending at 1000 and 2000 ms give "1000;2000". Without validity
        // periods and with an advertising end of 3000, it gives "3000". The key changes whenever
        // an end date changes.
        StringBuffer key = new StringBuffer("");
        if (!listing.findPeriodsByType(PromotionType.VALIDITY).isEmpty()) {
            for (Schedule schedule: listing.findPeriodsByType(PromotionType.VALIDITY)) {
                key.append(String.valueOf(schedule.getEndDate().getTime())).append(";");
            }
            // delete the trailing semicolon
            key.deleteCharAt(key.length()-1);
        } else {
            key.append(String.valueOf(listing.getAdvertisingPeriod().getEndDate().getTime()));
        }
        return key.toString();
    }

    /**
     * Applies a font style and selects the right one to inherit style from.
     *
     * @param ctx           The context
     * @param textView      The CustomFontTextView
     * @param fontStyle     the FontStyle to apply
     * @param inheritedFont this font style is used to set the the style of the font to be replaced
     *                      to bold or italic in case the global font style is a typeface.
     */
    public static void applyFontStyle(Context ctx, CustomFontTextView textView, FontStyle fontStyle, int inheritedFont) {

        // inheritedFont is a Typeface style such as Typeface.BOLD. HELVETICA ignores it and
        // reloads the view's own asset.
        switch (fontStyle) {
            case SERIF:
                textView.setTypeface(Typeface.SERIF, inheritedFont);
                break;
            case MONOSPACE:
                textView.setTypeface(Typeface.MONOSPACE, inheritedFont);
                break;
            case SANS:
                textView.setTypeface(Typeface.SANS_SERIF, inheritedFont);
                break;
            case HELVETICA:
                textView.setCustomTypeface(ctx, textView.getTypefaceAsset());
                break;
            case STANDARD:
            default:
                textView.setTypeface(Typeface.DEFAULT, inheritedFont);
        }
    }

    /**
     * Creates a convenient color filter from a given color
     *
     * @param color
     */
    public static ColorMatrixColorFilter createColorFilter(int color) {
        int add_r = color & 0xFF0000;
        int add_g = color & 0xFF00;
        int add_b = color & 0xFF;

        float r = add_r / 65535;
        float g = add_g / 255;
        float b = add_b;

        // Input RGB is zeroed and each channel is set to its constant in the last column. Alpha
        // passes through, so the result is a flat colour with the source alpha.
        float[] matrix = new float[]{
                0, 0, 0, 0, r,
                0, 0, 0, 0, g,
                0, 0, 0, 0, b,
                0, 0, 0, 1, 0};

        return new ColorMatrixColorFilter(matrix);
    }
    

}
