/*
 * Records app, device and storage-path details, installs a crash handler that writes `.stacktrace`
 * files, and later merges those files into one log that the user can send. `register` must run
 * first: it fills the static fields that `CrashReportHandler` reads when writing a trace, and it
 * fills the `crashFiles` cache that `hasCrashFiles`, `deleteCrashFiles` and `sendCrashReport` all
 * work on. Sending merges the cached files into `crashlog.txt`, deletes the originals, then opens
 * a send chooser.
 */
package de.evtetra.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.solidmedia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

public class CrashLogManager {
	public static String TAG = CrashLogManager.class.getSimpleName();
	
	/**
	 * Passed to `startActivityForResult` for the send chooser, so the caller can recognise that
	 * result in `onActivityResult`.
	 */
	public static int REQUEST_CODE = 30582;

	/**
	 * These fields stay null until `register` succeeds, and `CrashReportHandler` reads them
	 * directly when it writes a trace.
	 */
	protected static String appVersion;
	protected static String appPackage;
	protected static String filesPath;
	protected static String deviceModel;
	protected static String androidVersion;

	/**
	 * Null means no scan has been done yet; after `deleteCrashFiles` it is an empty array, so no
	 * new scan happens.
	 */
	private static String[] crashFiles = null;

	/**
	 * These are the two directories scanned for traces; `filesPath` is always set to one of them,
	 * so traces written there are found.
	 */
	protected static String internalFilesPath = null;
	protected static String externalCachePath = null;
	
	/**
	 * Registers a custom {@link UncaughtExceptionHandler}, which creates crash
	 * reports on disk.
	 * 
	 * @param context The context to use. Usually your
	 *            {@link android.app.Application} object.
	 * @return true, if there are unsent stack traces from previous crashes.
	 */
	public static boolean register(Context context) {
		Log.i(TAG, "Registering default exceptions handler");

        PackageManager pm = context.getPackageManager();
        try {
        	PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
        	appVersion = pi.versionName;
        	appPackage = pi.packageName;
        	// External storage is used only when its state is "mounted" and an external cache
        	// directory exists; the null checks run first so that `equals` is never called on
        	// null.
        	if(Environment.getExternalStorageState() != null && context.getExternalCacheDir() != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        		filesPath = context.getExternalCacheDir().getAbsolutePath();
        		externalCachePath = context.getExternalCacheDir().getAbsolutePath();
        	} else {
        		filesPath = context.getFilesDir().getAbsolutePath();
        	}
        	internalFilesPath = context.getFilesDir() != null ? context.getFilesDir().getAbsolutePath() : null; 
        	deviceModel = android.os.Build.MODEL;
        	androidVersion = android.os.Build.VERSION.RELEASE;
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
		
		Log.d(TAG, "APP_VERSION: " + appVersion);
		Log.d(TAG, "APP_PACKAGE: " + appPackage);
		Log.d(TAG, "FILES_PATH: " + filesPath);

		// The scan runs before the handler is installed, so the result only reflects traces from
		// earlier runs.
		String[] stacktraces = getCrashFiles();
		boolean result = stacktraces != null && stacktraces.length > 0; 
		// The handler is installed on a separate thread and `register` does not wait for it.
		new ExceptionHandlerInstaller().start();

		return result;
	}

	/**
	 * The result is cached after the first call, so trace files written later are not seen until
	 * the cache is reset.
	 */
	private static String[] getCrashFiles() {
		if (crashFiles != null) {
			return crashFiles;
		}
		FilenameFilter filter = new StacktraceFilter();
		ArrayList<String> stackTraces = new ArrayList<String>();
		if (internalFilesPath != null) {
			File dir = new File(internalFilesPath + "/");
			// `listFiles` returns null if the path is not a readable directory, which the check
			// below handles.
			dir.mkdir(); // Create folder if missing
			File[] traces = dir.listFiles(filter);
			if (traces != null) {
				for (int i = 0; i < traces.length; i++) {
					stackTraces.add(traces[i].getAbsolutePath());
				}
			}
		}
		if (externalCachePath != null) {
			File dir = new File(externalCachePath + "/");
			dir.mkdir(); // Create folder if missing
			File[] traces = dir.listFiles(filter);
			if (traces != null) {
				for (int i = 0; i < traces.length; i++) {
					stackTraces.add(traces[i].getAbsolutePath());
				}
			}
		}
		
		crashFiles = stackTraces.toArray(new String[] {});
		
		return crashFiles;
	}
	
	/**
	 * Deletes any earlier `crashlog.txt`, then appends each cached trace in order. An I/O error
	 * stops the remaining copies, but the partly filled file is still returned.
	 */
	private static File concatenateCrashLogs() throws IOException {
		File dest = new File(filesPath + "/" + "crashlog.txt");
		if (dest.exists()) dest.delete();
		dest.createNewFile();
		FileInputStream fis;
		byte[] buffer = new byte[1024]; 
		int len; 
		try {
			for (int i = 0; i < crashFiles.length; i++) {
				fis = new FileInputStream(crashFiles[i]);
				// Append mode places each trace after the previous one in the same file.
				FileOutputStream fos = new FileOutputStream(dest, true);
				while((len = fis.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
				}
				fis.close();
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		System.err.println(Uri.fromFile(dest));
		
		return dest;
	}
	
	public static boolean hasCrashFiles() {
		return crashFiles != null && crashFiles.length != 0;
	}
	
	/**
	 * Deletes each cached file and leaves an empty cache, so `hasCrashFiles` then returns false.
	 */
	public static void deleteCrashFiles() {
		synchronized (crashFiles) {
			for (int i = 0; i < crashFiles.length; i++) {
				new File(crashFiles[i]).delete();
			}
			crashFiles = new String[]{};
		}
	}

	/**
	 * If merging fails, it returns before anything is deleted. Otherwise the original traces are
	 * removed before the user picks an app, and only `crashlog.txt` remains to be sent.
	 */
	public static void sendCrashReport(Activity caller) {
		File crashLog = null;
		try {
			crashLog = concatenateCrashLogs();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		deleteCrashFiles();

		Intent intent = new Intent (Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(crashLog));
		// The recipients come from a string-array resource.
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, caller.getResources().getStringArray(R.array.crashlog_email_address));
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, caller.getString(R.string.crashlog_email_subject));
		intent.putExtra(android.content.Intent.EXTRA_TEXT, caller.getString(R.string.crashlog_email_text));
		try {
			caller.startActivityForResult(Intent.createChooser(intent, "Send mail..."), REQUEST_CODE);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(caller,
					"There are no email clients installed.", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
