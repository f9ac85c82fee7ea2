/*
 * Builds DisplayImageOptions for the image loader. Every set goes through createOptions except the
 * default one, which carries no size. The named variants only choose a width, a height and a scale
 * flag from the screen width or the maximum image size and pass them on. Several public names are
 * plain aliases of create(width) or createOptions, and each call builds a new options object.
 */
package de.evtetra.ui.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.evtetra.application.AppBootstrap;
import de.evtetra.base.location2.LocationOptions;
import de.evtetra.utils.ScreenUtils;

/**
 * Display options for the image loader. All of them cache in memory and on disk. A size travels
 * as the downloader extra to ScalingImageDownloader, which asks the server for an image of that
 * size; -1 leaves a side open.
 */
public final class ImageOptionsFactory {

	private ImageOptionsFactory() {
	}

	/** No size is asked for. */
	public static DisplayImageOptions getDefaultOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/**
	 * Wraps the size in a LocationOptions as the downloader extra; with -1 as the height, only the
	 * width is asked for.
	 */
	public static DisplayImageOptions createOptions(int width, int height, boolean scaleToFit) {
		return new DisplayImageOptions.Builder()
				.extraForDownloader(new LocationOptions(width, height, scaleToFit))
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/** Drawer icons: 48 dp wide, as the category icons of the filter page. */
	public static DisplayImageOptions getIconOptions() {
		return createOptions(ScreenUtils.dpToPx(48.0F), -1, false);
	}

	/** Shop logos: a quarter of the screen width, as the logo of the "more offers" drawer. */
	public static DisplayImageOptions createLogoOptions() {
		// Integer division: a 1080 px screen gives logos 270 px wide, and a 1081 px screen also
		// gives 270.
		return createOptions(AppBootstrap.screenInfo.getWidth() / 4, -1, false);
	}

	/** The banner of the detail page: screen wide, half the maximum image size high. */
	public static DisplayImageOptions createBannerOptions() {
		return createOptions(AppBootstrap.screenInfo.getWidth(), AppBootstrap.getMaxImageSize() / 2, true);
	}

	/** The product image: screen wide, half as high. */
	public static DisplayImageOptions createImageOptions() {
		// On a 1080 px screen this asks for 1080 × 540.
		return createOptions(AppBootstrap.screenInfo.getWidth(), AppBootstrap.screenInfo.getWidth() / 2, true);
	}

	/** An image of the given width; the height is left open. */
	public static DisplayImageOptions create(int width) {
		return createOptions(width, -1, false);
	}

	/** A screen-wide image. */
	public static DisplayImageOptions create() {
		return create(AppBootstrap.screenInfo.getWidth());
	}

	/**
	 * forSize, forWidth and createForWidth all return create(width) unchanged; the three-argument
	 * forSize and createDisplayOptions likewise equal createOptions.
	 */
	public static DisplayImageOptions forSize(int width) {
		return create(width);
	}

	public static DisplayImageOptions forWidth(int width) {
		return create(width);
	}

	public static DisplayImageOptions createForWidth(int width) {
		return create(width);
	}

	public static DisplayImageOptions forSize(int width, int height, boolean scaleToFit) {
		return createOptions(width, height, scaleToFit);
	}

	public static DisplayImageOptions createDisplayOptions(int width, int height, boolean scaleToFit) {
		return createOptions(width, height, scaleToFit);
	}

	/** The organisation icon of the detail page, sized as the shop logos. */
	public static DisplayImageOptions createIconOptions() {
		return createLogoOptions();
	}

	/**
	 * An alias of getDefaultOptions, so it also asks for no size.
	 */
	public static DisplayImageOptions createDefault() {
		return getDefaultOptions();
	}
}
