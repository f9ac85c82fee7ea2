package de.evtetra.workflow;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.solidmedia.R;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.base.tracking.TrackingPage;
import de.evtetra.campaign.CampaignDetailRequest;
import de.evtetra.campaign.CampaignLoader;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.db.InboxDao;
import de.evtetra.model.Campaign;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.model.ListingEntry;
import de.evtetra.ui.navi.drawer.NaviDrawerActivity;
import de.evtetra.ui.navi.drawer.NavDrawerState;
import de.evtetra.workflow.campaign.CampaignLauncher;
import de.evtetra.workflow.campaign.OfferDateComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity displaying a user's campaign inbox
 */
public class InboxActivity extends NaviDrawerActivity {
    private static final String TAG = InboxActivity.class.getSimpleName();
    private CouponInboxAdapter adapter;
    private ListView listView;
    /**
     * Rows shown by the adapter; every change to this list is followed by notifyDataSetChanged().
     */
    List<ListingEntry> campaigns;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbarTitle(getString(R.string.inbox));
        // Must exist before the adapter is built and before loadFavorites() fills it.
        campaigns = new ArrayList<>();
        listView = (ListView) findViewById(R.id.list);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new InboxItemClickListener(this));
        listView.setOnItemLongClickListener(new InboxItemLongClickListener(this));
        adapter = new CouponInboxAdapter(this, R.layout.coupon_inbox_list_row, campaigns);
        listView.setAdapter(adapter);
        // Loads the inbox synchronously, so campaigns_number below counts the filtered entries (0
        // for an empty inbox).
        loadFavorites();
        Bundle bun = new Bundle();
        bun.putInt("campaigns_number", campaigns.size());
        trackAppInfo(bun);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tags the open cause, requests details for entries with coupon status 0, and always marks the
     * entry viewed.
     */
    protected void openCampaign(ListingEntry listingEntry) {
        String cause = "INBOX";
        if (listingEntry.isGeofence()) cause = "INBOX/Geofence";
        int couponId = 0;
        try {
            // A non-numeric or null coupon id throws NumberFormatException; it is only logged and
            // couponId stays 0.
            couponId = Integer.parseInt(listingEntry.getCouponId());
        }catch (NumberFormatException ex){
            Log.v(TAG,ex.getMessage());
        }
        // Entries with any other coupon status are only marked viewed; no detail request is sent.
        if(listingEntry.getCouponStatus() == 0)
            requestAd(listingEntry.getListing().getId(), cause,couponId);

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        InboxDao dao = new InboxDao(databaseHelper);
        // Keyed by the listing id as a string, the same key deleteCampaign uses.
        dao.markViewed(Integer.toString(listingEntry.getListing().getId()));

        // Updates the in-memory entry so the row redraws without a reload from the database.
        listingEntry.setViewed(true);
        if (adapter!=null) adapter.notifyDataSetChanged();

    }

    @Override
    protected TrackingPage getTrackingPage() {
        return null;
    }

    @Override
    protected NavDrawerState createNavConfig() {
        NavDrawerState config = new NavDrawerState();
        // The drawer uses R.layout.favorites as this screen's index.
        config.setContentLayoutId(R.layout.favorites);
        return config;
    }

    private void requestAd(int id, String cause, int couponId) {
        CampaignLoader campaignLoader = getServiceFactory().newCampaignLoader();
        GeoLocation geoLocation = GettingsApp.getInstance().getPreferences().getLastRequestedLocation();
        double lat = geoLocation.getLatitude(), lng = geoLocation.getLongitude();
        CampaignDetailRequest request = new CampaignDetailRequest(lat, lng, id);
        campaignLoader.load(request, new CouponResultCallback(this, couponId, cause));
    }

    /**
     * Shows a full-size offer
     *
     * @param listing The listing to display
     */
    final void showCampaign(Listing listing,String cause) {
        ArrayList<Entity> campaigns = new ArrayList<Entity>();
        campaigns.add(listing);
        CampaignLauncher.launchCampaignList(this, cause, true, false, campaigns, 0);
    }

    /**
     * Requests full-size offer for a product
     *
     * @param listing  The listing
     * @param campaign The product
     */
    protected void startCampaign(Listing listing, Campaign campaign, String cause) {
        CampaignLauncher.launchAction(this, listing, campaign, cause,false);
    }

    /**
     * Returns the detail item in the given listing that represents the
     * product with the given id
     *
     * @param listing   The listing
     * @param productId The product id
     * @return Product item
     */
    protected Campaign findCampaignItemById(Listing listing, int productId) {
        if (listing != null) {
            ArrayList<Campaign> campaigns = listing.getPromotions();
            if (campaigns != null) {
                for (Campaign campaign : campaigns) {
                    // Matches on getIndex() and returns the first hit; null when the listing or
                    // its promotions are null or nothing matches.
                    if (campaign.getIndex() == productId) return campaign;
                }
            }
        }
        return null;
    }
    protected boolean confirmDelete(ListingEntry item) {
        getDialogManager().showConfirm(com.solidmedia.R.string.delete_confirmation,new CouponActionCallback(this,item));
        return true; // event consumed
    }

    private void loadFavorites() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        InboxDao dao = new InboxDao(databaseHelper);
        List<ListingEntry>  favorites = dao.getAll();
        // An empty inbox only shows the info dialog; the list stays empty.
        if (favorites.size() == 0) {
            getDialogManager().showInfo(R.string.no_favorites);
        } else {
            onFavoritesLoaded(favorites);
        }
    }

    private void onFavoritesLoaded(List<ListingEntry> items) {
        Log.v(TAG, "onListLoad()");
        List<ListingEntry> filteredItems = filterValidCampaigns(items);
        campaigns.addAll(filteredItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the item from the inbox
     *
     * @param item The item
     */
    final void unfavorite(ListingEntry item) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        InboxDao dao = new InboxDao(databaseHelper);
        // Deletes from the database first, then drops the entry from the on-screen list.
        dao.deleteCampaign(Integer.toString(item.getListing().getId()));
        removeFromList(item);
    }

    /**
     * Removes the item from the list
     *
     * @param item The item
     */
    private void removeFromList(ListingEntry item) {
        // Removes the first equal entry; an absent entry leaves the list unchanged.
        campaigns.remove(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes any invalid campaigns from a given campaign list
     * In order to be valid, the campaign must have a listing
     *
     * @param campaigns The list of campaigns to be checked
     * @return A sorted list containing only valid campaigns
     */
    private List<ListingEntry> filterValidCampaigns(List<ListingEntry> campaigns) {
        List<ListingEntry> result = new ArrayList<ListingEntry>();
        for (ListingEntry campaign: campaigns) {
            // Entries without a listing are dropped because openCampaign and unfavorite
            // dereference getListing().
            if (campaign.getListing() != null) result.add(campaign);
        }
        // Sorts a new list, so the caller's list keeps its order.
        Collections.sort(result, new OfferDateComparator());
        return result;
    }
}
