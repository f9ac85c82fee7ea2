/*
 * Fades pages by their distance from the centre: position 0 is opaque, 0.5 is half transparent and
 * ±1 is invisible.
 */
package de.evtetra.ui.views;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

public class PagerTransformer implements ViewPager.PageTransformer {

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View page, float position) {

        page.setAlpha(1 - Math.abs(position));
    }
}
