/*
 * Keeps bitmaps for Volley's ImageLoader in memory under whatever key the loader supplies,
 * evicting the least recently used entry when full.
 */
package de.evtetra.campaign;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

class BitmapLruCache implements ImageCache {

    final RequestManager owner;
    private final LruCache<String, Bitmap> cache;

    BitmapLruCache(RequestManager owner) {
        this.owner = owner;
        // Capacity counts entries because sizeOf is not overridden, so storing an eleventh bitmap
        // evicts the least recently used one.
        cache = new LruCache<>(10);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    @Override
    public Bitmap getBitmap(String k) {
        return cache.get(k);
    }
}
