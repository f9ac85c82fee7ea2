/*
 * Pager adapter that cycles a list of image URLs over a long run of pages and maps each page to an
 * image by its position modulo the list size. notifyAdsChanged refreshes the pager, picks the
 * start page and replaces the shared static handler that drives the automatic sliding.
 */
package de.evtetra.workflow.offers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solidmedia.R;

import de.evtetra.ui.image.ImageOptionsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Images of a cube ad in the premium header. The pager has PAGES pages over the images, so it can
 * keep turning; AutoSlideHandler turns it every interval ms, backwards when reverse is set.
 */
class AdPagerAdapter extends AdPagerBase {

	/** Page count of the pager; AutoSlideHandler jumps back to page 0 when it gets there. */
	private static final int PAGES = 10000;

	/** The one slide handler; a new adapter replaces the handler of the previous one. */
	static AutoSlideHandler handler;

	final JazzyViewPager pager;
	final List<String> urls;
	final boolean reverse;
	final long interval;
	private final View.OnClickListener clickListener;

	AdPagerAdapter(JazzyViewPager pager, ArrayList<String> urls, View.OnClickListener clickListener, boolean reverse, int interval) {
		this.pager = pager;
		// Keeps the caller's list, not a copy, so changes to it take effect on the next
		// notifyAdsChanged.
		this.urls = urls;
		this.clickListener = clickListener;
		this.reverse = reverse;
		this.interval = interval;
	}

	@Override
	public int getCount() {
		// An empty list gives no pages, so instantiateItem never takes a modulo by zero.
		return urls.isEmpty() ? 0 : PAGES;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(container.getContext());
		// OfferListActivity2.onClick opens the premium offer for this id.
		image.setId(R.id.cubeAdIV);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setOnClickListener(clickListener);
		// Example: position 7 with three URLs shows urls.get(1); every page of the run maps to
		// some image.
		ImageLoader.getInstance().displayImage(urls.get(position % urls.size()), image, ImageOptionsFactory.getDefaultOptions());
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Shows the images from the start and lets them turn. Backwards the pager starts at the end,
	 * on a page that shows the first image.
	 */
	void notifyAdsChanged() {
		// Runs first so the pager knows the new page count before setCurrentItem jumps; ViewPager
		// rejects a count that changed without this notification.
		notifyDataSetChanged();
		if (urls.isEmpty()) {
			return;
		}
		if (reverse) {
			// Example with 3 URLs: 10000 - 1 - 3 = 9996, and 9996 % 3 = 0, so the first image
			// shows with thousands of pages left to move back through.
			pager.setCurrentItem(PAGES - PAGES % urls.size() - urls.size(), false);
		}
		if (handler != null) {
			// Drops the messages still queued by the previous adapter's handler, so two handlers
			// never turn the pager at once.
			handler.removeCallbacksAndMessages(null);
		}
		handler = new AutoSlideHandler(this);
		// The first turn comes one interval after this call.
		handler.sendEmptyMessageDelayed(1, interval);
	}
}
