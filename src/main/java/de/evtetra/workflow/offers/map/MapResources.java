/*
 * Loads and owns the map's marker bitmaps: two pin images resolved through theme attributes, a
 * placeholder loaded synchronously through Universal Image Loader, and a string-keyed cache of
 * other bitmaps. Callers read the pins and cached bitmaps through getters. getCachedBitmap drops
 * any entry whose bitmap has since been recycled and returns null for it. recycle() frees the pins
 * and the placeholder and discards the cache, so the object must not be used afterwards, because
 * getCachedBitmap and cacheBitmap would then reach a null map.
 */
package de.evtetra.workflow.offers.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solidmedia.R;

import de.evtetra.base.location2.LocationOptions;
import de.evtetra.ui.base.ThemeManager;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class MapResources {

	private DisplayImageOptions displayOptions;

	private Bitmap pinBitmap;

	private Bitmap pinMultipleBitmap;

	private Bitmap placeholderBitmap;

	private Map<String, Bitmap> bitmapCache;


	public MapResources( NaviDrawerActivity drawer ) {

		// These options hold a LocationOptions built from 24 dp as an extra for the downloader,
		// with memory and disk caching on. They are used for the placeholder load.
		displayOptions = new DisplayImageOptions.Builder().extraForDownloader( new LocationOptions( ScreenUtils.dpToPx( 24.0F ) ) )
				.cacheInMemory( true )
				.cacheOnDisk( true )
				.build();

		Resources resources = drawer.getActivity().getResources();
		ThemeManager themeManager = drawer.getThemeManager();

		// Resolve the pin drawables from the current theme
		pinBitmap = BitmapFactory.decodeResource( resources
				, themeManager.resolveThemeAttr( R.attr.mapPin ) );

		pinMultipleBitmap = BitmapFactory.decodeResource( resources
				, themeManager.resolveThemeAttr( R.attr.mapPinMultiple ) );

		placeholderBitmap = ImageLoader.getInstance().loadImageSync( "drawable://" + R.drawable.map_marker_placeholder, displayOptions );

		bitmapCache = new HashMap<String, Bitmap>();
	}

	public Bitmap getPinBitmap() {
		return pinBitmap;
	}

	public Bitmap getPinMultipleBitmap() {
		return pinMultipleBitmap;
	}

	public Bitmap getCachedBitmap( String id ) {
		Bitmap bitmap = bitmapCache.get( id );

		// A recycled bitmap can no longer be drawn, so its stale entry is removed and the caller
		// sees a cache miss instead.
		if ( bitmap != null && bitmap.isRecycled() ) {
			bitmapCache.remove( id );
			Log.w("MapResources", "Image with key " + id + " was recycled and is null!");

			// Set to null
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * Cache a bitmap under the given key.
	 * @param id The key to cache the bitmap
	 * @param bitmap The bitmap to cache
	 */
	public void cacheBitmap( String id, Bitmap bitmap ) {
		bitmapCache.put( id, bitmap );
	}

	/**
	 * Recycle the pin and placeholder bitmaps and clear the bitmap cache
	 */
	public void recycle() {
		if ( pinBitmap != null ) {
			pinBitmap.recycle();
			pinBitmap = null;
		}

		if ( pinMultipleBitmap != null ) {
			pinMultipleBitmap.recycle();
			pinMultipleBitmap = null;
		}

		if ( placeholderBitmap != null ) {
			placeholderBitmap.recycle();
			placeholderBitmap = null;
		}

		if ( bitmapCache != null ) {
			bitmapCache.clear();
			bitmapCache = null;
		}
	}
}
