package de.evtetra.ui.navi.drawer;

import java.util.ArrayList;

/**
 * Plain mutable holder for drawer state; values are stored as given without checks.
 */
public class NavDrawerState {

    public NavDrawerState() {
    }

    private int selectedIndex;
    private int lastIndex;
    /**
     * Counts start at 0; nothing here keeps them non-negative or consistent with one another.
     */
    private int inboxCount;
    private int unreadCount;
    private int pendingCount;
    private int[] sectionOffsets;
    /**
     * Null until setNavItems is called; the getter returns the stored list itself, so callers
     * share it.
     */
    private ArrayList<NavItem> navItems;
    private int scrollOffset;
    private int maxItems;
    private boolean drawerOpen;
    /**
     * Starts false, as does drawerOpen; the ints start at 0.
     */
    private boolean loading = false;


    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getInboxCount() {
        return inboxCount;
    }

    public void setInboxCount(int inboxCount) {
        this.inboxCount = inboxCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }



    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }



    public int getPendingCount() {
        return pendingCount;
    }



    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }



    public int[] getSectionOffsets() {
        return sectionOffsets;
    }

    public ArrayList<NavItem> getNavItems() {
        return navItems;
    }

    public void setNavItems(ArrayList<NavItem> navItems) {
        this.navItems = navItems;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public boolean isDrawerOpen() {
        return drawerOpen;
    }

    public void setDrawerOpen(boolean drawerOpen) {
        this.drawerOpen = drawerOpen;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

}
