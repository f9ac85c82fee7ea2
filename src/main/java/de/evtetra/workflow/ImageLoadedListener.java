/*
 * Adjusts a card's layout once its image has loaded, and only for pinned cards; started, failed
 * and cancelled loads do nothing. An archived card shows the stored view right away and, outside
 * list mode, watches its layout with a width listener. Any other pinned card watches the container
 * with a visibility listener.
 */
package de.evtetra.workflow;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.evtetra.model.Card;

/**
 * Further optimizes coupon layout after its image has been loaded
 */
public class ImageLoadedListener implements ImageLoadingListener {
    private Card item;
    RelativeLayout container;
    View view;
    boolean isList;
    public ImageLoadedListener(Card item, View view, RelativeLayout container, boolean isList) {
        this.item = item;
        this.container = container;
        this.view = view;
        this.isList = isList;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if(item == null || !item.isPinned()){
            return;
        }
        if(item.isArchived()){
            this.view.setVisibility(View.VISIBLE);
            if(!isList){
                // The listener is registered on the stored view but receives the view passed to
                // this callback, which the parameter name shadows.
                this.view.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new CouponWidthLayoutListener(this, view));
            }
        }else{
            container.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new CouponVisibilityLayoutListener(this, view));
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }


}
