/*
 * Opens the selected location's website outside the app through an ACTION_VIEW intent.
 */
package de.evtetra.workflow.campaign;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class LocationWebsiteClickListener implements View.OnClickListener {

    final LocationDetailsActivity activity;

    LocationWebsiteClickListener(LocationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        String urlStr = activity.selectedLocation.getWebsite();
        if (!(urlStr.startsWith("http://") || urlStr.startsWith("https://")))
            urlStr = "http://" + urlStr;

        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
        activity.startActivity(intent2);

    }

}
