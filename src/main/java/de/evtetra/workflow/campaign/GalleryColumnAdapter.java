/*
 * Supplies a two-column grid of Media thumbnails. The constructor computes one column size from
 * the screen width and builds image options once. getView inflates a row or reuses one through a
 * GalleryColumnHolder tag, sizes the image and starts its asynchronous load.
 */
package de.evtetra.workflow.campaign;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solidmedia.R;

import de.evtetra.application.AppBootstrap;
import de.evtetra.base.location2.LocationOptions;
import de.evtetra.model.Media;
import de.evtetra.utils.ScreenUtils;

import java.util.ArrayList;

public class GalleryColumnAdapter extends ArrayAdapter {

	private ArrayList<Media> items = new ArrayList<Media>();
	private LayoutInflater inflater;

	private int columnWidth;
	private int columnHeight;
	private DisplayImageOptions imageOptions;
	private int padding;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public GalleryColumnAdapter(Context context, int textViewResourceId, ArrayList<Media> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		inflater = LayoutInflater.from(context);

		// Integer math: a width of 1080 gives columns of 540 and a height of (540/3)*4 = 720; a
		// width of 1081 gives the same values.
		columnWidth = AppBootstrap.screenInfo.getWidth() / 2; // = 2 colums
		columnHeight = (columnWidth / 3) * 4;

		// Exact scaling to the column size passed to the downloader, RGB_565 bitmaps, memory and
		// disk caching, and a reset before each load so a recycled row does not show the previous
		// image.
		imageOptions =
				new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).extraForDownloader(new LocationOptions(columnWidth, columnHeight, true))
						.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).build();

		// Converted to pixels once and used for every row.
		padding = ScreenUtils.dpToPx(8.0F);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Media getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Media item = items.get(position);

		GalleryColumnHolder holder;

		// reuse the recycled row view if there is one
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gallery_column_item, parent, false);
			holder = new GalleryColumnHolder();

			holder.layout = (RelativeLayout) convertView.findViewById(R.id.mainlayout);
			holder.image = (ImageView) convertView.findViewById(R.id.galleryIV);

			convertView.setTag(holder);
		}
		else {
			holder = (GalleryColumnHolder) convertView.getTag();
		}

		// resize to height
		holder.layout.setPadding(padding, padding, padding, 0);

		// Every row gets the fixed column height; only the width wraps the content.
		holder.image.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, columnHeight));

		ImageLoader.getInstance().displayImage(item.getThumbnail(), holder.image, imageOptions);

		return convertView;
	}

}
