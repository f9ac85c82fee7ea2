/*
 * Opens the campaign at the tapped position; that position indexes the activity's campaigns list
 * directly, so the list must match the adapter's order.
 */
package de.evtetra.workflow;

import android.view.View;
import android.widget.AdapterView;

class InboxItemClickListener implements AdapterView.OnItemClickListener
{
    final InboxActivity activity;

    InboxItemClickListener(InboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openCampaign(activity.campaigns.get(position));
    }
}
