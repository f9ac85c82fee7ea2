/*
 * Plain configuration holder for a navigation drawer. It keeps layout and view ids, the nav item
 * list, two description resource ids, and flags for disabling the filter page and locking the
 * drawer. NavPagerAdapter reads the same nav items and filter flag from its activity's navConfig.
 */
package de.evtetra.ui.navi.drawer;

import java.util.ArrayList;

public class NavDrawerState {

    public NavDrawerState() {
    }

    private int activityLayoutId;
    private int contentLayoutId;
    /**
     * Resource ids and menu item ids, not counts. They start at 0 (the array at null) and are not
     * checked.
     */
    private int drawerShadowResId;
    private int drawerLayoutId;
    private int drawerPagerId;
    private int[] hiddenMenuItemIds;
    /**
     * Stores the list passed in, not a copy. The pager puts the nav item list into fragment
     * arguments as a Serializable, so each item in it must be serializable, as BaseNavItem and
     * NavSectionItem are.
     */
    private ArrayList<NavItem> navItems;
    private int openDescResId;
    private int closeDescResId;
    /**
     * When the activity's navConfig reports true, NavPagerAdapter counts one page, so no
     * FilterFragment is ever built.
     */
    private boolean filterDisabled;
    /**
     * Starts false, as does filterDisabled; the ints start at 0.
     */
    private boolean drawerLocked = false;


    public int getActivityLayoutId() {
        return activityLayoutId;
    }

    public void setActivityLayoutId(int activityLayoutId) {
        this.activityLayoutId = activityLayoutId;
    }

    public int getDrawerShadowResId() {
        return drawerShadowResId;
    }

    public void setDrawerShadowResId(int drawerShadowResId) {
        this.drawerShadowResId = drawerShadowResId;
    }

    public int getDrawerLayoutId() {
        return drawerLayoutId;
    }



    public void setDrawerLayoutId(int drawerLayoutId) {
        this.drawerLayoutId = drawerLayoutId;
    }



    public int getDrawerPagerId() {
        return drawerPagerId;
    }



    public void setDrawerPagerId(int drawerPagerId) {
        this.drawerPagerId = drawerPagerId;
    }



    public int[] getHiddenMenuItemIds() {
        return hiddenMenuItemIds;
    }

    public ArrayList<NavItem> getNavItems() {
        return navItems;
    }

    public void setNavItems(ArrayList<NavItem> navItems) {
        this.navItems = navItems;
    }

    public int getOpenDescResId() {
        return openDescResId;
    }

    public int getCloseDescResId() {
        return closeDescResId;
    }

    public int getContentLayoutId() {
        return contentLayoutId;
    }

    public void setContentLayoutId(int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
    }

    public boolean isFilterDisabled() {
        return filterDisabled;
    }

    public void setFilterDisabled(boolean filterDisabled) {
        this.filterDisabled = filterDisabled;
    }

    public boolean isDrawerLocked() {
        return drawerLocked;
    }

    public void setDrawerLocked(boolean drawerLocked) {
        this.drawerLocked = drawerLocked;
    }

}
