/*
 * Writes each uncaught exception to its own `.stacktrace` file in `CrashLogManager.filesPath`,
 * with device and app details at the top, then passes it on to the handler that was active before.
 */
package de.evtetra.utils;

import android.util.Log;

import de.evtetra.base.exception.RequestException;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Random;

public class CrashReportHandler implements UncaughtExceptionHandler {
	private static final String TAG = CrashReportHandler.class.getSimpleName();
	private UncaughtExceptionHandler defaultHandler;

	public CrashReportHandler(UncaughtExceptionHandler exceptionHandler) {
		defaultHandler = exceptionHandler;
	}

	public void uncaughtException(Thread thread, Throwable exception) {
		StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));

		try {
			Random generator = new Random();
			// The name is the app version plus a number from 0 to 99998; version "2.0" with 42
			// gives `2.0-42.stacktrace`.
			int random = generator.nextInt(99999);
			String FILENAME = CrashLogManager.appVersion + "-" + Integer.toString(random);
			Log.d(TAG, "Writing unhandled exception to: " + CrashLogManager.filesPath + "/" + FILENAME + ".stacktrace");
			BufferedWriter bos = new BufferedWriter(new FileWriter(
					CrashLogManager.filesPath + "/" + FILENAME + ".stacktrace"));
			bos.write("Device model: " + CrashLogManager.deviceModel + "\n");
			bos.write("Android ver.: " + CrashLogManager.androidVersion + "\n");
			bos.write("App ver.: " + CrashLogManager.appVersion + "\n\n");
			// For a `RequestException`, the status, message, request URL and the current time in
			// whole seconds are also written.
			if (exception instanceof RequestException) {
				RequestException requestException = (RequestException) exception;
				bos.write("Status-Code: " + requestException.getStatusCode() + "\n");
				bos.write("Message: " + requestException.getResponseMessage() + "\n");
				bos.write("Timestamp: " + System.currentTimeMillis() / 1000L + "\n");
				bos.write("URL: " + requestException.getUrl() + "\n\n");
			}
			bos.write(stackTrace.toString());
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d(TAG, stackTrace.toString());
		
		// A `RequestException` is only recorded: the previous handler is not called for it.
		if (!(exception instanceof RequestException)) {
			defaultHandler.uncaughtException(thread, exception);
		}
	}
}
