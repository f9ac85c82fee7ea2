/*
 * Caches typefaces loaded from assets by file name, so each font file is created only once per
 * process.
 */
package de.evtetra.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class TypefaceCache {
    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    /**
     * The whole lookup runs under the map's lock. A failed load returns null and is not cached, so
     * a later call tries again.
     */
    public static Typeface loadTypeface(Context context, String fname) {
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(fname)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), fname);
                    typefaceCache.put(fname, t);
                } catch (Exception e) {
                    Log.e("Typefaces", "Could not load typeface '" + fname + "' -> " + e.getMessage());
                    return null;
                }
            }
            return typefaceCache.get(fname);
        }
    }
}
