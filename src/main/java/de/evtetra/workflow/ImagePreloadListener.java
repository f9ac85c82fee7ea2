package de.evtetra.workflow;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Handles the result of image preloading
 */
class ImagePreloadListener implements ImageLoadingListener {

    final OfferLoader owner;

    /**
     * Handles the result of image preloading
     *
     * @param obj The parent object
     */
    ImagePreloadListener(OfferLoader obj) {
        this.owner = obj;
    }

    /**
     * Continues the preloading process
     *
     * @param s  The image uri
     * @param v  The view
     * @param bm The loaded image
     */
    @Override
    public void onLoadingComplete(String s, View v, Bitmap bm) {
        // Completion, failure and cancellation each report one progress unit, so the target count
        // is reached once every image has finished, whether or not it arrived.
        owner.onItemLoaded(1);
    }

    /**
     * Does nothing
     *
     * @param s The image uri
     * @param v The view
     */
    @Override
    public void onLoadingStarted(String s, View v) {
    }

    /**
     * Continues the preloading process
     *
     * @param s     The image uri
     * @param v     The view
     * @param fcode The failure code
     */
    @Override
    public void onLoadingFailed(String s, View v, FailReason fcode) {
        owner.onItemLoaded(1);
    }

    /**
     * Continues the preloading process
     *
     * @param s The image uri
     * @param v The view
     */
    @Override
    public void onLoadingCancelled(String s, View v) {
        owner.onItemLoaded(1);
    }

}
