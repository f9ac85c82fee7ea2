/*
 * Posted by SliderTouchListener after a tap on the strip's right half; it moves the activity's
 * pager to the stored next index.
 */
package de.evtetra.ui.navi;

class NextPageRunnable implements Runnable {

    final SliderTouchListener touchListener;
    private final int page;

    NextPageRunnable(SliderTouchListener touchListener, int page) {
        this.touchListener = touchListener;
        this.page = page;
    }

    @Override
    public void run() {
        touchListener.activity.itemPager.setCurrentItem(page);
    }
}
