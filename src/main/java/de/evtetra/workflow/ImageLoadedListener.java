package de.evtetra.workflow;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.b.a.b.a.b;
import com.b.a.b.f.a_2;

import de.evtetra.model.Card;

/**
 * Further optimizes coupon layout after its image has been loaded
 */
public class ImageLoadedListener implements a_2 {
    private Card item;
    RelativeLayout container;
    View view;
    boolean waitForLayout;
    /**
     * isList is stored as waitForLayout.
     */
    public ImageLoadedListener(Card item, View view, RelativeLayout container, boolean isList) {
        this.item = item;
        this.container = container;
        this.view = view;
        this.waitForLayout = isList;
    }

    @Override
    public void b(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // Null or unpinned items get no layout adjustment.
        if(item == null || !item.isPinned()){
            return;
        }
        if(item.isArchived()){
            this.view.setVisibility(View.VISIBLE);
            if(!waitForLayout){
                // The parameter view shadows the field: the listener goes on the stored view's
                // tree but receives the view from the callback.
                this.view.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new CouponWidthLayoutListener(this, view));
            }
        }else{
            // Non-archived items are adjusted through the container's layout pass instead.
            container.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new CouponVisibilityLayoutListener(this, view));
        }
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, b failReason) {

    }


}
