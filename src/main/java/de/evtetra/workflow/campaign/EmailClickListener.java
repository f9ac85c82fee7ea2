/*
 * Click listener that builds a mailto: intent from the selected place's address when tapped.
 */
package de.evtetra.workflow.campaign;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens a mail app with the e-mail address of the selected place. */
class EmailClickListener implements View.OnClickListener {

    final LocationDetailsActivity activity;

    EmailClickListener(LocationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // ACTION_SENDTO with a mailto: URI is matched only by apps that send mail. The address is
        // appended as is, so a null address becomes "mailto:null".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.selectedLocation.getEmail()));
        activity.startActivity(intent);

    }

}
