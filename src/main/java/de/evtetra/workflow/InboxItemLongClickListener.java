/*
 * On a long press, passes the campaign at that position to the activity's delete confirmation and
 * returns its result, telling the list whether the press was consumed.
 */
package de.evtetra.workflow;

import android.view.View;
import android.widget.AdapterView;

class InboxItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final InboxActivity activity;

    InboxItemLongClickListener(InboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return activity.confirmDelete(activity.campaigns.get(position));
    }
}
