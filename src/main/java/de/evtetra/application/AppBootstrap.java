/*
 * Records device facts at startup and sets up the shared image loader. initialize stores the CPU
 * ABI text and a ScreenInfo in static fields. GettingsApp reads those fields when it builds its
 * user agent, so initialize must run first. configureImageLoader initializes the ImageLoader
 * singleton with memory and disk caching, exact scaling, RGB_565 bitmaps, a fallback drawable for
 * failed loads and a ScalingImageDownloader.
 */
package de.evtetra.application;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solidmedia.R;

import de.evtetra.workflow.ScalingImageDownloader;

import java.util.Arrays;

public class AppBootstrap {

	public static String cpuAbi;
	public static ScreenInfo screenInfo;
	
	private static int maxImageSize = 650;
	
	@SuppressLint("NewApi")
	public static void initialize(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Lollipop and later every supported ABI is joined in bracketed list form, such as
			// [a, b]; older builds give the single CPU_ABI string.
			AppBootstrap.cpuAbi = Arrays.toString(Build.SUPPORTED_ABIS);
		} else {
			AppBootstrap.cpuAbi = Build.CPU_ABI;
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AppBootstrap.cpuAbi = Arrays.toString(Build.SUPPORTED_ABIS);
		} else {
			AppBootstrap.cpuAbi = Build.CPU_ABI;
		}
		
		AppBootstrap.screenInfo = new ScreenInfo(context);
	}
	
	public static void configureImageLoader(Context context){
		// RGB_565 stores two bytes per pixel instead of four, which halves decoded bitmap memory
		// but drops alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .showImageOnFail(R.drawable.bg_logo_bild_nicht_gefunden)
	    .build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	    .defaultDisplayImageOptions(options)
	    .threadPoolSize(5)
	    .imageDownloader(new ScalingImageDownloader(context, 7000, 7000))
	    .build();
		ImageLoader.getInstance().init(config);
	}

	public static int getMaxImageSize() {
		return maxImageSize;
	}

}
