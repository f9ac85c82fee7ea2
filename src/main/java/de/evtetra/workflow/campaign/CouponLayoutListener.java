package de.evtetra.workflow.campaign;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.evtetra.ui.image.ImageOptionsFactory;

/** OnGlobalLayoutListener to adjust the layout params of coupon/prospect view elements to window size and aspect ratio */
class CouponLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final CouponActivity activity;
	
	
	CouponLayoutListener(CouponActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {

		// redeemed coupons are displayed in the image view, others are only loaded
		if(activity.status == CouponStatus.WAS_REDEEMED)
			ImageLoader.getInstance().displayImage(activity.actionCampaign.getCouponImage(), activity.couponImage, ImageOptionsFactory.forWidth(activity.couponImage.getMeasuredWidth()));
		else
			ImageLoader.getInstance().loadImage(activity.actionCampaign.getCouponImage(), ImageOptionsFactory.forWidth(activity.couponImage.getMeasuredWidth()), null);
		
		// Removed after the first layout pass so the image request and size changes run once; API
		// below 16 only has the old method name.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			activity.couponImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		else
			activity.couponImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

		/* set image height to 5/6 of its width */
		RelativeLayout.LayoutParams imageContainerParams = (RelativeLayout.LayoutParams)activity.couponImageContainer.getLayoutParams();
		// Integer division comes first: width 1080 gives 180 * 5 = 900, width 1000 gives 166 * 5 =
		// 830.
		imageContainerParams.height = activity.couponImage.getMeasuredWidth() / 6 * 5;

		int imageHeight = imageContainerParams.height;

		FrameLayout.LayoutParams overlayFrameLayoutParams = (FrameLayout.LayoutParams) activity.overlayView.getLayoutParams();
		// The overlay covers the image plus the code text; the swipe threshold below is width /
		// 100 * 33, e.g. 1080 gives 330.
		overlayFrameLayoutParams.height = imageHeight + activity.couponCodeText.getMeasuredHeight();

		// set swipe threshold to 1/3 of the coupon view width
		activity.swipeThreshold = activity.overlayView.getWidth() / 100 * 33;
	}
}
