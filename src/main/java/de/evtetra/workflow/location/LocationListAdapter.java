/*
 * Builds place rows with a distance, a logo loaded by Universal Image Loader, a name and a
 * two-part address, and wires each row to return its place through the activity. The first address
 * line joins district and city with a space, so "Mitte" and "Berlin" give "Mitte Berlin". When one
 * of the two is empty, that line shows only the other.
 */
package de.evtetra.workflow.location;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solidmedia.R;

import de.evtetra.application.AppBootstrap;
import de.evtetra.model.Place;
import de.evtetra.base.location2.LocationOptions;
import de.evtetra.utils.DistanceFormatter;

import java.util.List;

/**
 * Zeigt die Standorte mit Entfernung, Logo, Name und Adresse an.
 */
public class LocationListAdapter extends ArrayAdapter<Place>
{
	/**
	 * Shows a loading placeholder and passes half the screen width to the downloader as extra
	 * options. Images fade in over 500 ms and are cached in memory and on disk.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_logo_bild_wird_geladen).extraForDownloader(new LocationOptions(AppBootstrap.screenInfo.getWidth()/2)).displayer(new FadeInBitmapDisplayer(500)).cacheInMemory(true).cacheOnDisk(true).build();

	private LayoutInflater inflater;

	public LocationListAdapter(LocationListActivity context, List<Place> locations)
	{
		// Android "row" layout with Textviews and Icon
		super(context, R.layout.locations_row, locations);

		this.inflater = LayoutInflater.from(context);

		// Changes made through the adapter's own mutators refresh the list.
		this.setNotifyOnChange(true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Place location = getItem(position);

		View result;
		// Wieder verwendete AdapterViews nutzen
		if(convertView == null)
		{
			result = inflater.inflate(R.layout.locations_row, parent, false);
		}
		else
		{
			result = convertView;
		}

		((TextView) result.findViewById(R.id.distance)).setText(DistanceFormatter.format(location.getOrder()));
		ImageView icon = (ImageView) result.findViewById(R.id.icon);
		ImageLoader.getInstance().displayImage(location.getIconUrl(), icon, imageOptions);
		((TextView) result.findViewById(R.id.name)).setText(location.getDescription());
		((TextView) result.findViewById(R.id.address)).setText(TextUtils.isEmpty(location.getDistrict()) ? location.getCity()
				: TextUtils.isEmpty(location.getCity()) ? location.getDistrict()
				: location.getDistrict() + " " + location.getCity());
		((TextView) result.findViewById(R.id.address2)).setText(location.getStreet());

		// A new listener is made on every bind, so a recycled row always reports its current
		// position.
		result.setOnClickListener(new LocationRowClickListener(this, position));

		return result;
	}

}
