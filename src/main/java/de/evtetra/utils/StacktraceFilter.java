/*
 * Accepts only file names ending in `.stacktrace`.
 */
package de.evtetra.utils;

import java.io.File;
import java.io.FilenameFilter;

class StacktraceFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {
		return name.endsWith(".stacktrace");
	}
}
