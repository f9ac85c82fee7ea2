/*
 * Handler that drives the auto-advancing ad pager. Each message moves the activity's static pager
 * one page forward with smooth scrolling, or back to page 0 after the last ad; with three ads it
 * cycles 0, 1, 2, 0. It then posts message 1 to the static slideHandler again after 8000 ms, so
 * sliding continues until those messages are removed.
 */
package de.evtetra.workflow.campaign;

import android.os.Handler;
import android.os.Message;

@SuppressWarnings( "ConstantConditions" )
class AdPagerHandler extends Handler {

    final FullscreenAdSlidingActivity activity;
    
    AdPagerHandler( FullscreenAdSlidingActivity parent ) {
        this.activity = parent;
    }
    
    @Override
    public void handleMessage(Message msg) {
        
        // Zur nächsten Seite blättern, am Ende wieder von vorne
        if( FullscreenAdSlidingActivity.pager.getCurrentItem() < activity.ads.size() - 1 ) {
            FullscreenAdSlidingActivity.pager.setCurrentItem( FullscreenAdSlidingActivity.pager.getCurrentItem() + 1, true );
        }
        else {
            FullscreenAdSlidingActivity.pager.setCurrentItem( 0, true );
        }
        FullscreenAdSlidingActivity.slideHandler.sendEmptyMessageDelayed( 1, 8000L );
    }
};
