/*
 * Supplies the custom info window for offer markers, reusing one inflated view whose title and
 * image are rewritten for each marker. The image loads asynchronously. The first call attaches a
 * MarkerImageListener, which on completion calls refreshInfoWindow. That method records the
 * marker, then hides and reshows its window, so getInfoWindow runs again. Seeing the recorded
 * marker, it displays the image without a listener. Clearing the recorded marker on that second
 * pass stops the refresh from repeating.
 */
package de.evtetra.workflow.offers.map;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.solidmedia.R;

import de.evtetra.application.AppBootstrap;
import de.evtetra.application.GettingsApp;
import de.evtetra.ui.image.ImageOptionsFactory;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;

public class OfferInfoWindow implements GoogleMap.InfoWindowAdapter {

	private View infoView;

	private ImageView imageView;

	private TextView titleView;

	private DisplayImageOptions imageOptions;

	private Marker refreshedMarker;


	public OfferInfoWindow( NaviDrawerActivity activity ) {
		infoView = LayoutInflater.from( activity ).inflate( R.layout.custom_info_window_layout, null );
		titleView = (TextView)infoView.findViewById( R.id.offerTitleTV );
		imageView = (ImageView)infoView.findViewById( R.id.offerImageIV );
		// Image size is capped at a quarter of the app's maximum image size.
		imageOptions  = ImageOptionsFactory.createOptions( AppBootstrap.getMaxImageSize() / 4, -1, false);
	}

	@Override
	public android.view.View getInfoWindow( Marker marker ) {
		// Released clusters and markers without an offer get null, so the map falls back to
		// getInfoContents, which also returns null, giving the default window.
		CampaignCluster cluster = GettingsApp.getInstance().getMapOffer( marker.getId() );
		if ( cluster == null || cluster.isReleased() )
			return null;

		titleView.setText( marker.getTitle() );

		// Load the offer image and refresh the info window once it is available
		String imageUrl = GettingsApp.getInstance().getMapOffer( marker.getId() ).getFirstCampaign().getImageUrl();
		if ( marker.equals( refreshedMarker ) ) {
			refreshedMarker = null;
			ImageLoader.getInstance().displayImage( imageUrl, imageView, imageOptions );
		} else {
			ImageLoader.getInstance().displayImage( imageUrl, imageView, imageOptions, new MarkerImageListener( this, marker ) );
		}

		return infoView;
	}

	public void refreshInfoWindow( Marker marker ) {

		// Only a window that is shown gets reshown. A null marker or a closed window is left
		// alone.
		if ( marker != null && marker.isInfoWindowShown() ) {
			refreshedMarker = marker;
			marker.hideInfoWindow();
			marker.showInfoWindow();
		}
	}

	/**
	 * Don't override the contents.
	 */
	@Override
	public android.view.View getInfoContents( Marker marker ) {
		return null;
	}
}
