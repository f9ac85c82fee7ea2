/*
 * Shows a campaign's media items in a grid, taking the items, campaign and tracking source from
 * intent extras. GalleryItemClickListener handles taps on grid cells. The tracking page is built
 * from the campaign and from whether a custom theme is active.
 */
package de.evtetra.workflow.campaign;

import android.os.Bundle;
import android.widget.GridView;

import com.solidmedia.R;

import de.evtetra.base.tracking.TrackingScreen;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.model.Listing;
import de.evtetra.model.Media;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.ui.navi.drawer.NavDrawerState;

import java.util.ArrayList;

public class GalleryGridViewActivity extends NaviDrawerActivity {

    /**
     * Starts empty but is replaced in onCreate by the gallery_items extra.
     */
    ArrayList<Media> items = new ArrayList<>();
    private GridView gridView;
    private GalleryColumnAdapter adapter;
    Listing campaign;
    String trackingSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the intent to carry extras, since getExtras is dereferenced without a check.
        items = (ArrayList<Media>) getIntent().getExtras().getSerializable("gallery_items");
        gridView = (GridView) findViewById(R.id.galleryGridview);
        adapter = new GalleryColumnAdapter(this, R.layout.gallery_column_item, items);
        campaign = (Listing) getIntent().getExtras().getSerializable("gallery_campaign");
        trackingSource = getIntent().getExtras().getString("tracking_source");

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GalleryItemClickListener(this));
    }

    @Override
    protected NavDrawerState createNavConfig() {
        NavDrawerState navConfig = new NavDrawerState();
        navConfig.setContentLayoutId(R.layout.gallery_gridview);
        return navConfig;
    }

    @Override
    protected TrackingPage getTrackingPage() {
        // campaign is set in onCreate; before that the tracking page would carry null.
        return new TrackingPage(TrackingScreen.Activity_Gallery_List, campaign, getThemeManager().hasCustomTheme(), this);
    }
}
