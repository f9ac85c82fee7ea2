/*
 * Support-library fragment base that holds a public title string, assigned through setTitle.
 */
package de.evtetra.ui.campaign;

import android.support.v4.app.Fragment;

public abstract class TitledCampaignFragment extends Fragment {
    public String title;

    public void setTitle(String str) {
        this.title = str;
    }
}
