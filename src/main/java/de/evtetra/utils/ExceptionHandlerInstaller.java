/*
 * Installs `CrashReportHandler` as the default uncaught-exception handler and wraps whatever
 * handler was set before. If a `CrashReportHandler` is already installed, it does nothing.
 */
package de.evtetra.utils;

import android.util.Log;

class ExceptionHandlerInstaller extends Thread {
	public void run() {
		final Thread.UncaughtExceptionHandler currentHandler = Thread
				.getDefaultUncaughtExceptionHandler();
		if (currentHandler != null) {
			Log.d(CrashLogManager.TAG, "current handler class="
					+ currentHandler.getClass().getName());
		}
		// don't register again if already registered
		if (!(currentHandler instanceof CrashReportHandler)) {
			// Register default exceptions handler
			Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(
					currentHandler));
		}
	}
}
