/*
 * Opens the fullscreen gallery at the tapped cell, passing the grid activity's items, campaign and
 * tracking source along with the position.
 */
package de.evtetra.workflow.campaign;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    final GalleryGridViewActivity activity;

    GalleryItemClickListener(GalleryGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = activity.newIntent(GalleryFullscreenSlidingActivity.class);
        intent.putExtra("gallery_items", activity.items);
        // This is the adapter position, so the first cell opens at 0.
        intent.putExtra("selected_pos", position);
        intent.putExtra("gallery_campaign", activity.campaign);
        intent.putExtra("tracking_source", activity.trackingSource);

        activity.startActivity(intent);
    }

}
