/*
 * Turns a listing, a slider list or an offer into an activity start. Each static entry point
 * builds a one-shot launcher whose constructor creates a single intent; the open methods fill that
 * intent with theme extras and payload, and startTarget points it at the chosen class, starts it
 * and may finish the host. A listing with more than one redemption first goes through an
 * asynchronous load, and CampaignPreloadCallback later reuses the same launcher and intent. Item
 * lists travel through an app-wide attribute, not as intent extras.
 */
package de.evtetra.workflow.campaign;

import android.content.Context;
import android.content.Intent;

import com.solidmedia.R;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.location2.GeoLocation;
import de.evtetra.model.Media;
import de.evtetra.model.Listing;
import de.evtetra.model.Entity;
import de.evtetra.model.Campaign;
import de.evtetra.campaign.CampaignLoader;
import de.evtetra.campaign.CampaignSameRequest;
import de.evtetra.params.ParamsRequest;
import de.evtetra.ui.base.HostActivity;
import de.evtetra.ui.base.ThemeManager;
import de.evtetra.ui.navi.BaseItemSliderActivity;
import de.evtetra.utils.NetworkUtils;
import de.evtetra.workflow.webview.WebBrowseDetailsActivity;

import java.util.ArrayList;

public class CampaignLauncher {

    private final HostActivity activity;
    private final Context context;
    /**
     * Read by startTarget after each start to decide whether the host activity is finished.
     */
    private boolean finishOnLaunch;

    /**
     * Package access so CampaignPreloadCallback can add extras to it; every step of one launch
     * writes into this same intent, so extras accumulate.
     */
    Intent intent;

    /**
     * forceDetails arrives in openCampaign as forceWeb; when true the same-place preload is
     * skipped even for multi-redemption listings.
     */
    public static void launchCampaign(HostActivity activity, Listing listing, String referer, boolean forceDetails, boolean finish) {
        new CampaignLauncher(activity, finish).openCampaign(listing, referer, forceDetails);
    }

    public static void launchCampaignList(HostActivity activity, String channel, boolean highlightCategories, boolean finish, ArrayList<Entity> items,
            int initialPosition) {
        new CampaignLauncher(activity, finish).openSliderList(channel, highlightCategories, items, initialPosition);
    }

    public static void launchCampaignListWithMore(HostActivity activity, String channel, boolean highlightCategories, boolean finish,
            ArrayList<Entity> items, int initialPosition, boolean multiAdvertisement) {
        new CampaignLauncher(activity, finish).openSliderListWithMore(channel, items, initialPosition, multiAdvertisement);
    }

    /**
     * A coupon offer goes to CouponActivity; any other offer follows the normal campaign path
     * without forcing.
     */
    public static void launchAction(HostActivity activity, Listing listing, Campaign action, String from, boolean finish) {
        new CampaignLauncher(activity, finish).openOffer(listing, action, from);
    }

    private CampaignLauncher(HostActivity activity, boolean finish) {
        this.activity = activity;
        this.finishOnLaunch = finish;

        // The context from the host is used for both setClass and startActivity in startTarget.
        this.context = activity.getActivity();
        // Only seeds the intent; startTarget always sets the real target class before starting it.
        this.intent = activity.newIntent(CampaignDetailsActivity.class);
    }

    private void openCampaign(Listing listing, String from, boolean forceWeb) {

        // preload the campaigns of the same place if the campaign has several redemptions
        if (hasMultipleRedemptions(listing) && !forceWeb) {
            // Example: a validity count of 3 with forceWeb false loads first; a count of 1, a null
            // validity or forceWeb true opens directly.
            loadAndOpen(listing, from);
        }
        else {
            openWebOrDetails(listing, from);
        }
    }

    private void openSliderList(String channel, boolean categories, ArrayList<Entity> items, int selectedPosition) {
        openSliderAt(items, selectedPosition, channel);
    }

    private void openSliderListWithMore(String channel, ArrayList<Entity> items, int selectedPosition, boolean multiAdvertisement) {
        openSliderAtWithMore(items, selectedPosition, channel, multiAdvertisement);
    }

    private void openOffer(Listing listing, Campaign offer, String channel) {
        if (offer.isCoupon()) {
            openCoupon(listing, offer, channel);
        }
        else {
            openCampaign(listing, channel, false);
        }
    }

    /**
     * Loads other campaigns of the same place around the current location, and the callback picks
     * the target. On failure the callback opens the web or details path.
     */
    final void loadAndOpen(final Listing listing, final String from) {

        final CampaignLoader loader = activity.getServiceFactory().newCampaignLoader();

        int campaignId = listing.getId();
        int placeId = listing.getPlace().getPlaceId();

        // The last known location stored in the app preferences supplies the latitude and
        // longitude sent with the request.
        GeoLocation current = ((GettingsApp) activity.getActivity().getApplication()).getPreferences().getLastKnownLocation();

        Double lat = current.getLatitude();
        Double lng = current.getLongitude();

        String campaignType = campaignType(listing);

        // The request carries position, campaign id, place id, the custom-theme flag and a type
        // that may be null.
        CampaignSameRequest request = new CampaignSameRequest(lat, lng, campaignId, placeId, activity.getThemeManager().hasCustomTheme(), campaignType);

        // The callback keeps this launcher, so the result can still use its intent, startTarget
        // and openWebOrDetails.
        loader.load(request, new CampaignPreloadCallback(this, listing, from));

    }

    /**
     * "Coupon" needs a featured listing and the "coupons" channel; the "prospects" channel gives
     * "Prospect" whether featured or not; any other case returns null, e.g. a non-featured listing
     * in "coupons".
     */
    private String campaignType(Listing listing) {

        String campaignType = null;

        if (listing.isFeatured() && GettingsApp.getInstance().getCurrentChannel().getChannelId().equals("coupons")) {
            campaignType = "Coupon";
        }
        else if (GettingsApp.getInstance().getCurrentChannel().getChannelId().equals("prospects")) {
            campaignType = "Prospect";
        }

        return campaignType;

    }

    private boolean hasMultipleRedemptions(Listing listing) {
        // A null validity yields false before getCount is read; a count of 2 or more yields true.
        return listing.getValidity() != null && listing.getValidity().getCount() > 1;
    }

    /**
     * A custom theme selects the Luxus_Black campaign style, otherwise the default style; the
     * manager's theme extras are then written into the launcher's intent.
     */
    private void applyTheme(Intent intent) {

        ThemeManager themeManager = activity.getThemeManager();
        if (themeManager.hasCustomTheme())
            themeManager.setCampaignThemeId(R.style.Gettings_Luxus_Black);
        else
            themeManager.setCampaignThemeId(R.style.Gettings);

        themeManager.putThemeExtras(this.intent);

    }

    /**
     * After the theme extras are written, the campaign theme id is chosen again from the listing's
     * luxury flag; listing and offer travel under the redeem and action keys, and from only when
     * non-null.
     */
    protected void openCoupon(Listing listing, Campaign offer, String from) {
        applyTheme(intent);

        if (listing.isLuxury())
            activity.getThemeManager().setCampaignThemeId(R.style.Gettings_Luxus_Black);
        else
            activity.getThemeManager().setCampaignThemeId(R.style.Gettings);

        intent.putExtra("redeem.campaign.key", listing);
        if (from != null)
            intent.putExtra("from", from);
        intent.putExtra("action.campaign.key", offer);

        startTarget(CouponActivity.class);

    }

    private void openSliderAt(final ArrayList<Entity> items, int selectedPosition, String from) {

        applyTheme(intent);

        // The list is stored as an app attribute under "slider.campaign.list"; the intent carries
        // only the start position and source.
        GettingsApp.getInstance().putAttribute("slider.campaign.list", items);
        intent.putExtra("base_item_pos", selectedPosition);
        intent.putExtra("from", from);

        startTarget(BaseItemSliderActivity.class);

    }

    private void openSliderAtWithMore(final ArrayList<Entity> items, int selectedPosition, String from, boolean multiAdvertisement) {
        applyTheme(intent);

        GettingsApp.getInstance().putAttribute("slider.campaign.list", items);
        intent.putExtra("base_item_pos", selectedPosition);
        intent.putExtra("from", from);
        // The show_more_offers flag is the only difference from openSliderAt.
        intent.putExtra("show_more_offers", multiAdvertisement);

        startTarget(BaseItemSliderActivity.class);

    }

    /**
     * Defaults to the details screen with the listing under "campaign". It switches to the web
     * browser screen only when from is non-null and not "product" and the advertisement has client
     * or backend tracking.
     */
    final void openWebOrDetails(final Listing listing, String from) {
        Class<?> target = CampaignDetailsActivity.class;

        applyTheme(intent);

        intent.putExtra("campaign", listing);
        if (from != null)
            intent.putExtra("from", from);

        if (from != null && !from.equals("product") && (listing.getAdvertisement().hasClientTracking() || listing.getAdvertisement().hasBackendTracking())) {
            String url = null;
            Campaign prospect = null;

            // With promotions present, the first prospect or webpage offer decides: its "Mobile
            // URL" component supplies the URL and it becomes the prospect. The outer loop stops at
            // that offer even if none of its components match. Without promotions, the
            // advertisement attributes supply the URL.
            if (listing.getPromotions() != null && (listing.getPromotions() == null || !listing.getPromotions().isEmpty())) {
                // take the mobile url of the first prospect or webpage offer
                for (Campaign offer : listing.getPromotions()) {
                    if (offer.isProspect() || offer.isWebpage()) {

                        for (Media at : offer.getComponents()) {
                            if (at.getSubtitle().equals("Mobile URL")) {
                                // A "Mobile URL" entry keeps its value in the caption field.
                                url = at.getCaption();
                                prospect = offer;
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            else {
                // campaign url
                for (Media at : listing.getAdvertisement().getAttributes()) {
                    if (at.getSubtitle().equals("Mobile URL")) {
                        url = at.getCaption();
                        break;
                    }
                }
            }

            // Backend tracking takes priority: the URL is rebuilt with the access token and client
            // key, then the downlink parameter is appended.
            if (listing.getAdvertisement().hasBackendTracking()) {
                String appDataId = GettingsApp.getInstance().getAccessToken();

                ParamsRequest paramsRequest2 = new ParamsRequest(url, listing, appDataId, GettingsApp.getInstance().getClientKey());
                url = NetworkUtils.appendDownlinkParam(context, paramsRequest2.getUrl());

            }
            else if (listing.getAdvertisement().hasClientTracking()) {// we build the params
                // string here
                for (Media at : listing.getAdvertisement().getAttributes()) {
                    if (at.getSubtitle().equals("Mobile URL")) {
                        url = at.getCaption();
                        break;
                    }
                }

                ArrayList<String> param = listing.getAdvertisement().getLinkParameters();
                ParamsRequest paramsRequest2 = new ParamsRequest(context, url, param, listing, null, from);
                url = paramsRequest2.getUrl();

            }
            else if (prospect != null) {
                ParamsRequest paramsRequest = new ParamsRequest(context, url, prospect.getLinkParameters(),
                        listing, prospect, from);
                url = paramsRequest.getUrl();

            }

            if (!url.startsWith("http"))
                url = "http://" + url;

            // The web screen receives the URL, the rating title and the source; the campaign and
            // from extras set above remain in the intent.
            intent.putExtra("web.browse.url", url);
            intent.putExtra("web.browse.title", getTitle(listing));
            intent.putExtra("source", from);

            target = WebBrowseDetailsActivity.class;
        }

        startTarget(target);
    }

    /**
     * setClass replaces whatever class the intent held, so one intent can serve every target; the
     * host is finished only after the start call returns.
     */
    void startTarget(Class<?> target) {
        intent.setClass(context, target);

        context.startActivity(intent);

        if (finishOnLaunch)
            activity.finish();
    }

    private String getTitle(Listing listing) {
        return listing.getRatingInfo().getTitle();
    }

}
