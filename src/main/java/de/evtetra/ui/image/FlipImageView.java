/*
 * Image view that turns about its rotationY axis with an ObjectAnimator. At most one animator
 * exists at a time: setFlipping and setFlipped always cancel the current one first.
 * setInfiniteFlipping changes the running animator as well as the flag that the next
 * setFlipping(true) reads.
 */
package de.evtetra.ui.image;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that flips around its vertical axis, once or over and over, to show that a coupon is
 * live. setFlipped puts it on one side and stops any flipping.
 */
public class FlipImageView extends ImageView {

	private static final long FLIP_DURATION = 750L;

	private boolean infiniteFlipping;
	private boolean flipped;
	private ObjectAnimator animator;

	public FlipImageView(Context context) {
		super(context);
	}

	public FlipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setInfiniteFlipping(boolean infinite) {
		this.infiniteFlipping = infinite;
		if (animator != null) {
			animator.setRepeatCount(infinite ? ValueAnimator.INFINITE : 0);
		}
	}

	public void setFlipping(boolean flipping) {
		stopFlipping();
		if (flipping) {
			// The half turn starts from the current side: unflipped goes from 0 to 180, flipped
			// from 180 to 360. With REVERSE and infinite repeats it swings back and forth, 750 ms
			// per pass.
			animator = ObjectAnimator.ofFloat(this, "rotationY", flipped ? 180f : 0f, flipped ? 360f : 180f);
			animator.setDuration(FLIP_DURATION);
			animator.setRepeatMode(ValueAnimator.REVERSE);
			animator.setRepeatCount(infiniteFlipping ? ValueAnimator.INFINITE : 0);
			animator.start();
		}
	}

	public void setFlipped(boolean flipped) {
		stopFlipping();
		this.flipped = flipped;
		// Cancelling leaves the rotation wherever the animation stopped, so the side is set
		// explicitly here.
		setRotationY(flipped ? 180f : 0f);
	}

	private void stopFlipping() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}
}
