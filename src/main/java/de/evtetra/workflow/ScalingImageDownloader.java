/*
 * Rewrites image URLs before download so the image server can scale them. When the display options
 * carry a LocationOptions extra, width and height are appended unless they are -1, and scaleToFit
 * is appended as true or false. Compressed images also add quality and jpg format. The base
 * downloader then opens the connection, and the app's user agent header is set on it.
 */
package de.evtetra.workflow;

import android.content.Context;
import android.util.Log;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.LocationOptions;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * This image downloader forwards image size to the image server.
 */
public class ScalingImageDownloader extends BaseImageDownloader {

    /**
     * Static, so each new instance overwrites the value shared by all instances.
     */
    private static String userAgent = "";
    private int quality = 80;

    public ScalingImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
        userAgent = GettingsApp.getInstance().getUserAgent();
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra)
            throws IOException {
        String effectiveUrl = null;
        if (extra != null) {
            // Any non-null extra must be a LocationOptions, or this cast throws
            // ClassCastException.
            LocationOptions spec = (LocationOptions) extra;
            effectiveUrl = url;
            if (spec != null) {
                if (spec.getWidth() != -1) {
                    // Each parameter checks for an existing query, so the first one starts with ?
                    // and later ones with &; for example img.png with width 720, height -1, no
                    // scaling and compression becomes
                    // img.png?width=720&scaleToFit=false&quality=80&format=jpg.
                    if (effectiveUrl.contains("?")) {
                        effectiveUrl += "&width=" + spec.getWidth();
                    } else {
                        effectiveUrl += "?width=" + spec.getWidth();
                    }
                }
                if (spec.getHeight() != -1) {
                    if (effectiveUrl.contains("?")) {
                        effectiveUrl += "&height=" + spec.getHeight();
                    } else {
                        effectiveUrl += "?height=" + spec.getHeight();
                    }
                }
                if (spec.isScaleToFit()) {
                    if (effectiveUrl.contains("?")) {
                        effectiveUrl += "&scaleToFit=true";
                    } else {
                        effectiveUrl += "?scaleToFit=true";
                    }
                } else {
                    if (effectiveUrl.contains("?")) {
                        effectiveUrl += "&scaleToFit=false";
                    } else {
                        effectiveUrl += "?scaleToFit=false";
                    }
                }
                if (spec.isCompressed()) {
                    if (effectiveUrl.contains("?")) {
                        effectiveUrl += "&quality=" + quality + "&format=jpg";
                    } else {
                        effectiveUrl += "?quality=" + quality + "&format=jpg";
                    }
                }
            }
        } else {
            effectiveUrl = url;
        }

        HttpURLConnection connection = super.createConnection(effectiveUrl, extra);
        Log.d("GettingsImageDownloader", "Image-Url: " + effectiveUrl);
        // Set after the base class creates the connection, replacing any User-Agent value already
        // on it.
        connection.setRequestProperty("User-Agent", userAgent);
        return connection;
    }
}
