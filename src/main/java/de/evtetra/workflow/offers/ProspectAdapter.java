/*
 * Grid adapter of the catalogue screen. getView recycles or inflates a cell, sizes its image to
 * columnHeight once SwipeLayoutListener has set it, and fills the cell from the Listing at that
 * position. The image and headline come from the listing's Catalog-Entry card, with the image
 * falling back to the listing's own URL when there is no such card. The name comes from the rating
 * info and the distance from the validity. Entities that are not a Listing keep whatever a
 * recycled cell showed before.
 */
package de.evtetra.workflow.offers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solidmedia.R;

import de.evtetra.model.Card;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.ui.image.ImageOptionsFactory;
import de.evtetra.utils.DistanceFormatter;

import java.util.ArrayList;

/**
 * Cells of the catalogue grid: the cover and headline of the listing's Catalog-Entry card, the
 * advertiser's name and the distance. The list is the activity's own, so appended pages show
 * after notifyDataSetChanged.
 */
class ProspectAdapter extends ArrayAdapter<Entity> {

	private final ArrayList<Entity> items;
	private final LayoutInflater inflater;
	private final int layoutId;
	/** Height of a cell's image; 0 until the grid was laid out. */
	private int columnHeight;

	ProspectAdapter(ProspectListActivity activity, int layoutId, ArrayList<Entity> items) {
		super(activity, layoutId, items);
		this.items = items;
		this.layoutId = layoutId;
		this.inflater = LayoutInflater.from(activity);
	}

	void setColumnHeight(int height) {
		// Redraws the grid so cells already on screen also get the new height.
		columnHeight = height;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
		}
		ImageView cover = (ImageView) convertView.findViewById(R.id.icon);
		TextView headline = (TextView) convertView.findViewById(R.id.headline);
		TextView name = (TextView) convertView.findViewById(R.id.advertiserName);
		TextView distance = (TextView) convertView.findViewById(R.id.distance);
		// Skipped while the height is 0, so before the first layout a cell keeps the height from
		// its layout file.
		if (columnHeight > 0) {
			cover.getLayoutParams().height = columnHeight;
		}

		Entity item = items.get(position);
		if (item instanceof Listing) {
			Listing listing = (Listing) item;
			// A missing card leaves the headline empty but still shows the listing's own image.
			Card entry = listing.findAttribute("Catalog-Entry");
			String url = entry != null ? entry.getListImage() : listing.getImageUrl();
			ImageLoader.getInstance().displayImage(url, cover, ImageOptionsFactory.getDefaultOptions());
			headline.setText(entry != null ? entry.getHeadlineText() : "");
			// Empty strings are set instead of leaving the text alone, so a recycled cell does not
			// keep the previous listing's name or distance.
			name.setText(listing.getRatingInfo() != null ? listing.getRatingInfo().getName() : "");
			// The validity carries the distance in metres from the requested location.
			distance.setText(listing.getValidity() != null ? DistanceFormatter.format(listing.getValidity().getDistance()) : "");
		}
		return convertView;
	}
}
