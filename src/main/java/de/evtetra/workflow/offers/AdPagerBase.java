package de.evtetra.workflow.offers;

import android.support.v4.view.PagerAdapter;

/**
 * Pager adapter of the premium header.
 */
public abstract class AdPagerBase extends PagerAdapter {
}
