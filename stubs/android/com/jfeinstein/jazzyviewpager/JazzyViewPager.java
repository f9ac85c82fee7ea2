// Stand-in for the JazzyViewPager library (not served): a support ViewPager whose pages turn like
// the faces of a cube while they scroll, around the vertical or the horizontal axis.
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		CubeOut_Horizontal, CubeOut_Vertical
	}

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(final TransitionEffect effect) {
		setPageTransformer(false, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// position: 0 = page in front, -1 = one page to the left, 1 = one to the right.
				boolean moving = position > -1 && position < 1;
				float angle = moving ? 90f * position : 0f;
				if (effect == TransitionEffect.CubeOut_Vertical) {
					// Cancel the sideways scroll and move the page up or down instead.
					page.setTranslationX(moving ? -position * page.getWidth() : 0f);
					page.setTranslationY(moving ? position * page.getHeight() : 0f);
					page.setPivotX(page.getWidth() / 2f);
					page.setPivotY(position < 0 ? page.getHeight() : 0f);
					page.setRotationX(-angle);
				} else {
					page.setPivotX(position < 0 ? page.getWidth() : 0f);
					page.setPivotY(page.getHeight() / 2f);
					page.setRotationY(angle);
				}
			}
		});
	}
}
