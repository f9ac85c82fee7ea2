/*
 * Shared holder of two style ids, a normal theme and a campaign theme, read from the first
 * activity's intent extras. applyTheme picks one by asking the host whether a campaign is active.
 * putThemeExtras copies both ids into an outgoing intent so the next activity starts with the same
 * themes.
 */
package de.evtetra.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;

import com.solidmedia.R;

/**
 * liest die Theme-IDs aus den Intent-Extras der Activity bzw. setzt Standardwerte, falls keine vorhanden sind
 */
public class ThemeManager {
    private static ThemeManager instance;
    private int themeId;
    private HostActivity     host;
    private int campaignThemeId;
    private Activity         activity;

    public ThemeManager(Activity activity) {
        this.activity = activity;
        host = (HostActivity) activity;
        // A missing key yields 0 from getInt.
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            setThemeId(extras.getInt("gettings.theme.id"));
            setCampaignThemeId(extras.getInt("gettings.campain.theme.id"));
        }
        // Without a normal theme both ids fall back to the action-bar style, so a campaign id
        // passed on its own is overwritten too.
        if (themeId == 0) {
            setThemeId(R.style.Gettings_WithActionBar);
            setCampaignThemeId(R.style.Gettings_WithActionBar);
        }
    }

    /**
     * Later calls only rebind the activity and host; the intent extras are read only once.
     */
    public synchronized static ThemeManager obtain(Activity activity) {
        if (instance == null) {
            instance = new ThemeManager(activity);
        } else {
            instance.host = (HostActivity) activity;
            instance.activity = activity;
        }
        return instance;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setCampaignThemeId(int campaignThemeId) {
        this.campaignThemeId = campaignThemeId;
    }

    public boolean hasCustomTheme() {
        return themeId != R.style.Gettings_NoActionBar && themeId != R.style.Gettings_WithActionBar;
    }

    public void putThemeExtras(Intent i) {
        i.putExtra("gettings.theme.id", themeId);
        i.putExtra("gettings.campain.theme.id", campaignThemeId);
    }

    /**
     * Returns the resource id the attribute resolves to in the activity theme, or 0 when the
     * attribute is missing or holds a plain value.
     */
    public int resolveThemeAttr(int attrId)
    {
        Resources.Theme theme = activity.getTheme();
        TypedValue   outValue = new TypedValue();

        boolean resolved = theme.resolveAttribute(attrId, outValue, true);

        if(!resolved)
        {
            return 0;
        }

        return outValue.resourceId;
    }

    /**
     *  Setzt das Kampagnen-Theme, falls die Activity eine Kampagne vertritt, sonst das normale Theme.
     */
    public void applyTheme() {

        // setTheme takes effect only before the activity's views are inflated, so call this early
        // in onCreate.
        if (host.isCampaignActive()) {
            activity.setTheme(campaignThemeId);
        } else {
            activity.setTheme(themeId);
        }
    }
}
