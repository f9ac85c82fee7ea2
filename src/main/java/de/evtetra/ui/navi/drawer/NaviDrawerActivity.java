package de.evtetra.ui.navi.drawer;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solidmedia.R;

import de.evtetra.application.CategoryManager;
import de.evtetra.application.CategoryManagerImpl;
import de.evtetra.application.FilterChangeListener;
import de.evtetra.application.GettingsApp;
import de.evtetra.base.tracking.TrackingScreen;
import de.evtetra.ui.base.BaseActivity;
import de.evtetra.ui.base.HostActivity;
import de.evtetra.workflow.DisplayMode;
import de.evtetra.workflow.SearchCriteria;
import de.evtetra.workflow.InboxActivity;
import de.evtetra.workflow.campaign.FullscreenAdSlidingActivity;
import de.evtetra.workflow.offers.BaseOfferActivity;
import de.evtetra.workflow.offers.OfferListActivity;
import de.evtetra.workflow.offers.OfferViewCallback;
import de.evtetra.workflow.offers.ProspectListActivity;
import de.evtetra.workflow.options.DebugTesterActivity;
import de.evtetra.workflow.options.ImprintActivity;
import de.evtetra.workflow.options.LocationAwarenessOptOutActivity;
import de.evtetra.workflow.options.OptionsILikeActivity;
import de.evtetra.workflow.options.PrivacyPolicyActivity;
import de.evtetra.workflow.options.TermsAndConditionsActivity;
import de.evtetra.workflow.options.UserProfileActivity;

import java.util.ArrayList;
import java.util.List;

/** Basisklasse mit Nav-Drawer. */
public abstract class NaviDrawerActivity extends BaseActivity {
	/** Slider-Konfiguration und -Status. */
	NavDrawerState navConfig;
	/** Steuerelement für die Listbehandlung und Elementselektion des Nav-Drawers. */
	private ActionBarDrawerToggle drawerToggle;
	/** Titel bei geöffnetem Drawer. */
	CharSequence title;
	/** Aktueller Titel. */
	CharSequence currentTitle;
	/** Drawer-Layout. */
	public GettingsDrawerLayout drawerLayout;
	/** Filtermanager. */
	private CategoryManager categoryManager;
	/** Aktuelle Seite des Drawer-Pagers. */
	int currentPageIndex = 0;
	/** Titel-View der Toolbar. */
	TextView toolbarTitle;
	/** Adapter des Drawer-Pagers. */
	NavPagerAdapter pagerAdapter;
	/** Tabstripview mit Text. */
	TextView tabTitleView;
	/** Toolbar. */
	private android.support.v7.widget.Toolbar toolbar;
	/** Kanal-Pager im Drawer. */
	GettingsViewPager viewPager;
	/** Tab-Ui-Element im Drawer. */
	PagerTabStrip tabStrip;
	/** Aktuell ausgewählter Channel. */
	protected SearchCriteria currentChannel;

	/** Initialisiert Navi-Elemente, setzt Listener und erstellt Toggle. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// navConfig must exist before any view is set up. From Lollipop on, offer_list content
		// (getContentLayoutId(), inflated below) gets the layout without a toolbar; all other
		// cases use main_drawer_layout.
		navConfig = createNavConfig();
		// Ab Lollipop bekommt die Angebotsliste das Layout ohne Toolbar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				&& navConfig.getContentLayoutId() == R.layout.offer_list) {
			navConfig.setActivityLayoutId(R.layout.main_drawer_layout_without_toolbar);
		} else {
			navConfig.setActivityLayoutId(R.layout.main_drawer_layout);
		}
		// The drawer layout id, the drawer pager id and the shadow drawable id must be set before
		// the lookups below.
		navConfig.setDrawerLayoutId(R.id.navi_drawer_layout);
		navConfig.setDrawerPagerId(R.id.naviDrawerPager);
		navConfig.setDrawerShadowResId(R.drawable.drawer_shadow);
		categoryManager = CategoryManagerImpl.getInstance();
		// viewPager, tabStrip and drawerLayout are used without null checks, so the selected
		// layout must contain them.
		setContentView(navConfig.getActivityLayoutId());
		// Aktivitätenlayout
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
		// Subclass content is inflated into content_frame and attached at once.
		getLayoutInflater().inflate(navConfig.getContentLayoutId(), frameLayout, true);
		// Navpager mit Channels
		viewPager = (GettingsViewPager) findViewById(navConfig.getDrawerPagerId());
		pagerAdapter = new NavPagerAdapter(this, getSupportFragmentManager(), categoryManager);
		viewPager.setAdapter(pagerAdapter);
		// Aktuelle Seite des Pagers merken.
		viewPager.addOnPageChangeListener(new PageIndexTracker(this));
		// Pagetitelleiste.
		tabStrip = (PagerTabStrip) findViewById(R.id.pager_title_strip);
		tabStrip.setTabIndicatorColorResource(R.color.white);
		tabStrip.setDrawFullUnderline(true);
		// title is shown while the drawer is open. currentTitle follows setTitle and is restored
		// on close.
		currentTitle = title = getTitle();
		drawerLayout = (GettingsDrawerLayout) findViewById(navConfig.getDrawerLayoutId());
		navConfig.setNavItems(buildNaviItems()); // Navigationselemente erstellen
		setupDrawerShadow();
		// Toolbar
		toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
		// The toolbar may be missing. toolbarTitle then stays null and setToolbarTitle does
		// nothing.
		if (toolbar != null) {
			toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		// The last two arguments become the toggle's open and close description resource ids.
		// toolbar may be null here.
		drawerToggle = new NaviDrawerToggle(this, this, drawerLayout, toolbar, navConfig.getOpenDescResId(),
				navConfig.getCloseDescResId());
		// With drawerLocked, the drawer is locked closed and the indicator is hidden.
		if (navConfig.isDrawerLocked()) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			drawerToggle.onDrawerStateChanged(DrawerLayout.STATE_DRAGGING);
			drawerToggle.setDrawerIndicatorEnabled(false);
			drawerToggle.syncState();
		} else {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			drawerToggle.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
			drawerToggle.setDrawerIndicatorEnabled(true);
			drawerToggle.syncState();
		}
		drawerLayout.setDrawerListener(drawerToggle);

		// The tab title view exists only after layout. The listener removes itself after the first
		// pass.
		tabStrip.getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
	}

	/** Toolbartitle; also the title the toolbar shows again when the drawer closes. */
	public void setToolbarTitle(CharSequence titleText) {
		currentTitle = titleText;
		if (toolbarTitle != null) {
			toolbarTitle.setText(titleText);
		}
	}

	/** Toolbartitelfarbe. */
	public void setToolbarTitleColor(int color) {
		if (toolbarTitle != null) {
			toolbarTitle.setTextColor(color);
		}
	}

	/** Toolbar. */
	public android.support.v7.widget.Toolbar getToolbar() {
		return this.toolbar;
	}

	/** Ohne gewählten Kanal abmelden. */
	@Override
	protected void onResume() {
		super.onResume();
		// -1 means no channel is selected. After logout() the method continues and still resets
		// the pager.
		if (GettingsApp.getInstance().getCurrentChannelId() == -1) {
			logout();
		}
		// Drawer-Pager auf die erste Seite setzen.
		if (viewPager != null) {
			// Every resume returns the drawer pager to page 0.
			viewPager.setCurrentItem(0);
		}
	}

	/** Konfiguriert Navigationslistenelemente. */
	private ArrayList<NavItem> buildNaviItems() {
		// Channels are numbered from 0 in list order. handleNaviItem treats any id below 30 as a
		// channel, so the fixed entries start at 30.
		List<SearchCriteria> rawChannelList = GettingsApp.getInstance().getChannelList();
		ArrayList<NavItem> items = new ArrayList<NavItem>();
		// Row 0 is the profile row that NavigationFragment swaps for the user's name and picture.
		items.add(NavMenuItem.createWithKey(40, "home.profile", getString(R.string.profile_logout), "nav_image_profile", false, this));
		if (rawChannelList != null) {
			int index = 0;
			for (SearchCriteria channel : rawChannelList) {
				items.add(NavMenuItem.createWithKey(index, channel.getChannelId(), channel.getLabel(),
						channel.getImageUrl(), false, this));
				++index;
			}
		}
		items.add(NavSectionItem.create(30, getString(R.string.einstellungen)));
		items.add(NavMenuItem.createSimple(31, getString(R.string.inbox), "nav_image_inbox", false, this));
		items.add(NavMenuItem.createSimple(32, getString(R.string.user_options_opt_out),
				"nav_image_unterwegs_informiert", false, this));
		items.add(NavSectionItem.create(40, getString(R.string.ueberGETTINGS)));
		items.add(NavMenuItem.createSimple(41, getString(R.string.rateApp), "nav_image_app_bewerten", false, this));
		items.add(NavMenuItem.createSimple(42, getString(R.string.like), "nav_image_gefaellt_mir", false, this));
		// List order differs from id order; the id alone selects the action in handleNaviItem.
		items.add(NavMenuItem.createSimple(33, getString(R.string.agb), "nav_image_agb", false, this));
		items.add(NavMenuItem.createSimple(34, getString(R.string.datenschutz), "nav_image_datenschutz", false, this));
		items.add(NavMenuItem.createSimple(35, getString(R.string.impressum), "nav_image_impressum", false, this));
		// Debug builds only. handleNaviItem checks the flag again for id 46.
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
			items.add(NavMenuItem.createSimple(46, "Testeinstellungen", "nav_test_settings", false, this));
		return items;
	}

	/** Profileintrag im Drawer-Pager setzen. */
	public void replaceProfileItem(String name, String picUrl) {
		if (pagerAdapter != null) {
			// Id 40 is the id that handleNaviItem maps to UserProfileActivity.
			ProfileNavItem child = ProfileNavItem.create(40, name, picUrl, false, this);
			pagerAdapter.replaceProfileItem(child);
		}
	}

	/** Profileintrag im Drawer-Pager zurücksetzen. */
	public void resetProfileItem() {
		if (pagerAdapter != null) {
			pagerAdapter.resetProfileItem();
		}
	}

	/** Wurde noch kein Filter gewählt? */
	private boolean shouldShowFilterPrompt() {
		// True only while no filter is chosen and navConfig does not disable the filter.
		return (categoryManager != null && categoryManager.isFilterNone() && !navConfig.isFilterDisabled());
	}

	/** Öffnet den Drawer verzögert. */
	private void openDrawerLater() {
		// The open is posted, so it runs after the current event. It first switches the drawer
		// pager to page 1.
		drawerLayout.post(new OpenDrawerRunnable(this));
	}

	/** Channelauswahl und Sectionsselektion. */
	private void handleNaviItem(NavItem navItem) {
		// Items of type 0 trigger nothing.
		if (navItem.getType() != 0) {
			if (navItem.getId() < 30) {
				// Kanaleintrag
				SearchCriteria selectedChannel = GettingsApp.getInstance().getChannelById(navItem.getKey());
				if (selectedChannel != null) {
					// Gleicher Kanal in einer Angebotsansicht: nur den Drawer schließen.
					if (navItem.getKey()
							.equals(GettingsApp.getInstance().getCurrentChannel().getChannelId())
							&& this instanceof BaseOfferActivity) {
						// Re-selecting the current channel inside an offer activity only closes
						// the drawer. getCurrentChannel() must not be null here.
						closeDrawerLater();
					} else if (shouldShowFilterPrompt()) {
						// With no filter chosen, the drawer reopens on page 1 instead of switching
						// channel.
						openDrawerLater();
					} else {
						// Kanal speichern
						GettingsApp.getInstance().setCurrentChannel(selectedChannel);
						// Subcategories of the previous channel are cleared. A display mode other
						// than LIST, FULLSIZE or CATALOG stores the channel but starts nothing.
						CategoryManagerImpl.getInstance().setSubCategories(null);

						// dispatch PresentMode
						if (selectedChannel.getDisplayMode().equals(DisplayMode.LIST)) {
							startChannelActivity(OfferListActivity.class, GettingsApp.getInstance()
									.getCurrentChannel().getChannelId(), true, selectedChannel);
						} else if (selectedChannel.getDisplayMode().equals(DisplayMode.FULLSIZE)) {
							startChannelActivity(FullscreenAdSlidingActivity.class, GettingsApp.getInstance()
									.getCurrentChannel().getChannelId(), true, selectedChannel);
						} else if (selectedChannel.getDisplayMode().equals(DisplayMode.CATALOG)) {
							startChannelActivity(ProspectListActivity.class, GettingsApp.getInstance()
									.getCurrentChannel().getChannelId(), true, selectedChannel);
						}
					}
				}
			} else {
				// Sonstige Menüeinträge
				switch (navItem.getId()) {
				case 31:
					// For these entries the label, not the channel id, is passed as the theme
					// argument to launchActivity.
					startChannelActivity(InboxActivity.class, GettingsApp.getInstance().getCurrentChannel().getLabel(),
							false, null);
					break;
				case 32:
					startChannelActivity(LocationAwarenessOptOutActivity.class, GettingsApp.getInstance()
							.getCurrentChannel().getLabel(), false, null);
					break;
				case 33:
					startChannelActivity(TermsAndConditionsActivity.class, GettingsApp.getInstance()
							.getCurrentChannel().getLabel(), false, null);
					break;
				case 34:
					startChannelActivity(PrivacyPolicyActivity.class, GettingsApp.getInstance().getCurrentChannel()
							.getLabel(), false, null);
					break;
				case 35:
					startChannelActivity(ImprintActivity.class, GettingsApp.getInstance().getCurrentChannel()
							.getLabel(), false, null);
					break;
				case 40:
					// The only entry started for a result.
					launchActivity(UserProfileActivity.class, GettingsApp.getInstance().getCurrentChannel().getLabel(),
							false, 6291, null);
					break;
				case 41:
					openMarket();
					break;
				case 42:
					startChannelActivity(OptionsILikeActivity.class, GettingsApp.getInstance().getCurrentChannel()
							.getLabel(), false, null);
					break;
				case 46:
					// Checked again, so id 46 does nothing outside debuggable builds.
					if ((GettingsApp.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
						startChannelActivity(DebugTesterActivity.class, GettingsApp.getInstance().getCurrentChannel()
								.getLabel(), false, null);
					break;
				default:
					break;
				}
			}
		}
	}

	/** Navigationseintrag wurde gewählt. */
	public void onNaviItemSelected(int position) {
		// position must be within navConfig.getNavItems(). handleNaviItem may already have
		// finished this activity before the title and drawer are updated.
		NavItem navItem = navConfig.getNavItems().get(position);
		handleNaviItem(navItem);
		if (navItem.isSelectable()) {
			setTitle(navItem.getTitle());
		}
		if (isDrawerOpen()) {
			closeDrawerLater();
		}
	}

	/** Startet eine Activity ohne Request-Code. */
	private void startChannelActivity(Class<?> activity, String theme, boolean finishCurrent, SearchCriteria sc) {
		// -1 makes launchActivity use startActivity rather than startActivityForResult.
		launchActivity(activity, theme, finishCurrent, -1, sc);
	}

	@SuppressLint("InlinedApi")
	private void launchActivity(Class<?> clazz, String theme, boolean forceFinish, int requestCode,
			SearchCriteria sc) {
		// theme must not be null. The theme is applied even when no activity starts. A list target
		// or forceFinish always launches, even for this same class.
		boolean shouldLaunch = (getClass() != clazz);
		boolean isListActivity = isListActivity(clazz);
		// modeSwitch is true only for a list target whose requested theme differs from the
		// active one, e.g. "luxury" while standard is active.
		boolean modeSwitch = (isListActivity) && (isLuxuryOnly(theme) || isStandardOnly(theme));
		// Luxury is applied only on a switch. Any other theme value always reapplies
		// WithActionBar.
		if (modeSwitch && theme.equals("luxury")) {
			setTheme(R.style.Gettings_Luxus);
			getThemeManager().setThemeId(R.style.Gettings_Luxus);
		} else if (!theme.equals("luxury")) {
			getThemeManager().setThemeId(R.style.Gettings_WithActionBar);
			setTheme(R.style.Gettings_WithActionBar);
		}
		if (shouldLaunch || isListActivity || forceFinish) {
			Intent intent = newIntent(clazz);
			if (sc != null) {
				intent.putExtra("selected_channel", sc);
			}
			if (isListActivity) {
				// Vorgeladene Kampagnenliste verwerfen
				GettingsApp.getInstance().putAttribute("preloaded.campaigns.list", null);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// Activity wechseln.
			if (!modeSwitch && !forceFinish) {
				if (requestCode != -1) {
					startActivityForResult(intent, requestCode);
				} else {
					startActivity(intent);
				}
			} else {
				// This activity is finished before the target starts. The task is cleared together
				// with NEW_TASK, which is added above only for list targets.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				finish();
				startActivity(intent);
			}
		}
	}

	/** Lux only. */
	private boolean isLuxuryOnly(String theme) {
		// Luxury requested while it is not active.
		return !isLuxuryTheme() && theme.equals("luxury");
	}

	/** Std. */
	private boolean isStandardOnly(String theme) {
		// A non-luxury theme requested while luxury is active.
		return isLuxuryTheme() && !theme.equals("luxury");
	}

	/** Luxus-Theme aktiv? */
	private boolean isLuxuryTheme() {
		// Returns true when the luxury theme is active; isLuxuryOnly and isStandardOnly rely on
		// this.
		return getThemeManager().hasCustomTheme();
	}

	/** Ist der linke Drawer geöffnet? */
	public boolean isDrawerOpen() {
		return drawerLayout.isDrawerOpen(Gravity.LEFT);
	}

	/** Speichert den Filter oder fordert zur Kategorieauswahl auf. */
	void saveFilterState() {
		// Called when the drawer closes, and acts only if navConfig does not disable the filter.
		// With no filter and an empty category list, save() still runs.
		if (categoryManager != null && !navConfig.isFilterDisabled()) {
			// With no filter and categories unknown or present, nothing is saved. The prompt and
			// the reopen happen only outside the luxury theme.
			if (categoryManager.isFilterNone() && (categoryManager.getCategories() == null
					|| !categoryManager.getCategories().isEmpty())) {
				// Kein Filter gesetzt, aber Kategorien vorhanden oder unbekannt
				if (!isLuxuryTheme()) {
					getDialogManager().showMessage(R.string.choseOneTitle,
							R.string.choseOne);
					// The reopen is posted to run after the dialog is shown.
					drawerLayout.post(new OpenDrawerOnStartRunnable(this));
				}
			} else {
				categoryManager.save();
			}
			// Close tracking runs when the drawer pager was on page 1, whether or not the filter
			// was saved.
			if (this.currentPageIndex == 1) {
				trackFilterEvent("filter_close");
				trackEvent(TrackingScreen.DummyActivityFilterClose);
			}
		}
	}

	/** Liste? */
	private boolean isListActivity(Class<?> clazz) {
		// Targets that launchActivity starts with CLEAR_TOP and NEW_TASK after dropping the
		// preloaded list.
		return (clazz == OfferListActivity.class || clazz == ProspectListActivity.class
				|| clazz == FullscreenAdSlidingActivity.class);
	}

	/** Filtererweiterungen. */
	protected void addFilterListener(FilterChangeListener listener) {
		// categoryManager is set in onCreate, so calls before that throw.
		categoryManager.addFilterChangeListener(listener);
	}

	/** Entfernen. */
	protected void removeFilterListener(FilterChangeListener listener) {
		categoryManager.removeFilterChangeListener(listener);
	}

	/** Filter. */
	protected String getFilter() {
		return categoryManager.getFilter();
	}

	/** Schatteneffekte von Drawer. */
	protected void setupDrawerShadow() {
		// getDrawerShadowResId() holds the shadow drawable id.
		drawerLayout.setDrawerShadow(navConfig.getDrawerShadowResId(), Gravity.START);
	}

	// Analog ActionBarDrawerToggle
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after state restore, so the indicator matches the restored drawer state.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (navConfig.getHiddenMenuItemIds() != null) {
			// Each entry of getHiddenMenuItemIds() is used as a menu item id and must exist in the
			// menu.
			boolean drawerOpen = isDrawerOpen();
			int[] hiddenMenuItemIds = navConfig.getHiddenMenuItemIds();
			for (int menuItemId : hiddenMenuItemIds) {
				MenuItem menuItem = menu.findItem(menuItemId);
				menuItem.setVisible(!drawerOpen);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/** Ähnlich ActionBarDrawerToggle. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items the toggle does not handle return false and are not passed to super.
		return drawerToggle.onOptionsItemSelected(item);
	}

	/** Färbt Tab-Titel und -Indikator nach dem Filterzustand. */
	void updateTabColors() {
		// With no filter, or one that is neither all nor set, the colors stay unchanged.
		// tabTitleView must already be set by TabStripLayoutListener.
		if (categoryManager != null && !categoryManager.isFilterNone()) {
			if (categoryManager.isFilterAll()) {
				tabTitleView.setTextColor(getResources().getColor(R.color.white));
				tabStrip.setTabIndicatorColorResource(R.color.white);
			} else if (categoryManager.isFilterSet()) {
				tabTitleView.setTextColor(getResources().getColor(R.color.red_c3));
				tabStrip.setTabIndicatorColorResource(R.color.red_c3);
			}
		}
	}

	/** Schließt den Drawer verzögert. */
	public void closeDrawerLater() {
		if (drawerLayout != null) {
			// The null check allows calls before onCreate has found the layout.
			drawerLayout.post(new CloseDrawerRunnable(this));
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		this.currentTitle = title;
		// currentTitle is kept so that onDrawerClosed can restore it.
		setToolbarTitle(currentTitle);
	}

	/** Öffnet die App-Seite im Market. */
	private void openMarket() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarketIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(NaviDrawerActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
		}
	}

	/** Drawer. */
	OfferViewCallback drawerListener = null;

	/** Drawer. */
	public void setDrawerListener(OfferViewCallback listener) {
		// Notified by NaviDrawerToggle on open and close. Null means nobody is notified.
		drawerListener = listener;
	}

	/** Konfiguration des Navigations-Drawers. */
	protected abstract NavDrawerState createNavConfig();

	private void trackEvent(TrackingScreen screen) {
	}

	private void trackFilterEvent(String eventName) {
	}

}
