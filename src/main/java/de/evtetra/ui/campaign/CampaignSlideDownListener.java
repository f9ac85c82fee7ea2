/*
 * Ends the fragment's slide-down animation by turning the animated offset into a real top margin
 * on the detail view, sized from the root view. It then queues StartTranslateRunnable on the
 * fragment's handler, three seconds later.
 */
package de.evtetra.ui.campaign;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class CampaignSlideDownListener implements Animation.AnimationListener {

	private final View view;
	final AbstractCampaignFragment fragment;

	CampaignSlideDownListener(AbstractCampaignFragment fragment, View view)
	{
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

		fragment.campaignDetailView.clearAnimation();
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
		
		// Integer division first: a height of 1000 gives 1000 / 100 * 15 = 150 pixels; 1050 also
		// gives 150.
		lp.setMargins(0, view.getHeight() / 100 * 15, 0, 0);

		fragment.campaignDetailView.setLayoutParams(lp);
		
		if (fragment.handler!=null)
			fragment.handler.postDelayed(new StartTranslateRunnable(this), 3000);
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
