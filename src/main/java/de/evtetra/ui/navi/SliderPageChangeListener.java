package de.evtetra.ui.navi;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import de.evtetra.application.GettingsApp;
import de.evtetra.model.Entity;
import de.evtetra.model.ContentItem;
import de.evtetra.model.Listing;

/**
 * Acts on a page change only once the pager is idle, so tracking, title and paging updates run
 * once per settled page, not during the scroll.
 */
class SliderPageChangeListener implements ViewPager.OnPageChangeListener {

	final BaseItemSliderActivity activity;

	SliderPageChangeListener(BaseItemSliderActivity activity) {
		this.activity = activity;
	}

	/**
	 * Merkt sich die gewählte Seite für die Auswertung im Ruhezustand.
	 */
	@Override
	public void onPageSelected(int position) {
		// The flag defers the work to SCROLL_STATE_IDLE. Idle also fires after drags that select
		// no new page, and those are ignored.
		activity.pageSelected = true;
		activity.position = position;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// keine Verwendung
	}


	/**
	 * Wertet den Seitenwechsel aus, sobald der Pager zur Ruhe gekommen ist.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			// Sobald die Seite vollständig angezeigt wird, den PagerAdapter benachrichtigen.
			if (activity.pageSelected) {
				activity.pagerAdapter.setSearchTerm(activity.from);
				// Every entry in campaigns must be an Entity, and position must lie within
				// campaigns.
				Entity campBase = activity.campaigns.get(activity.position);
				if (campBase instanceof Listing) {
					activity.campaign = (Listing) campBase;
					// Beim ersten Start nicht tracken, außer nach einem Wischen (as for a catalog below,
					// a first start away from initialPosition is a page change and is tracked).
					if (activity.firstStart && activity.initialPosition != activity.position || !activity.firstStart
							|| (activity.from != null && activity.from.equals("Swipe"))) {
						activity.trackCampaignView(activity.campaign, activity.from);
					}
					activity.refreshCurrentItem();
				} else if (campBase instanceof ContentItem) {
					ContentItem catalog = (ContentItem) campBase;
					// && binds tighter than ||. A catalog is tracked after the first start, on a
					// first start away from initialPosition, or when from is "Swipe".
					if (activity.firstStart && activity.initialPosition != activity.position || !activity.firstStart
							|| (activity.from != null && activity.from.equals("Swipe"))) {
						activity.trackCatalogView(catalog, activity.from);
					}
					String note = catalog.getOrganisationName();
					// Debug-Build: Kennung vor den Titel setzen
					if ((GettingsApp.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
						if (GettingsApp.getInstance().getPreferences().isDebugShowIds()) {
							String s = "(" + catalog.getId() + ")";
							note = s + note;
							activity.setToolbarTitle(note);
						} else {
							if (!TextUtils.isEmpty(note)) {
								activity.setToolbarTitle(note);
							}
						}
					} else {
						if (!TextUtils.isEmpty(note)) {
							activity.setToolbarTitle(note);
						}
					}
				}
				// From here on, every settled page counts as a swipe and is tracked.
				activity.firstStart = false;
				activity.updateArrows(activity.position);
				activity.updatePagingState(activity.position);
				activity.from = "Swipe";

				if (!activity.starterMode && !activity.searchMode && !activity.fromProductList && activity.showMoreOffers
						&& activity.hasMoreCampaigns && !activity.loading) {
					// More campaigns load only when the pager settles exactly on the third-last
					// page, e.g. position 17 of 20. A jump past that index loads nothing.
					if (activity.position == activity.campaigns.size() - 3) {
						activity.loadCampaigns();
					}
				}
				// Reset so that a later idle with no new selection does nothing.
				activity.pageSelected = false;
			}
			break;

		default:
			break;
		}
	}
}
