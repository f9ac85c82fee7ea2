package de.evtetra.application;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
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
	
	/**
	 * The display options are built first because the loader configuration below takes them.
	 */
	public static void configureImageLoader(Context context){
		d_2 options = new f_2()
	    .b(true)
	    .c(true)
	    .a(com.b.a.b.a.e.EXACTLY)
	    .a(Bitmap.Config.RGB_565)
	    .b(R.drawable.bg_logo_bild_nicht_gefunden)
	    .a();

		com.b.a.b.j config = new com.b.a.b.l(context)
	    .a(options)
	    .a(5)
	    .a(new ScalingImageDownloader(context, 7000, 7000))
	    .a();
		g_2.a().a(config);
	}

	public static int getMaxImageSize() {
		return maxImageSize;
	}

}
