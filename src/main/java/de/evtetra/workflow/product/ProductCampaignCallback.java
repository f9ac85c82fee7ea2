/*
 * Receives the outcome of the campaign load that ProductDetailStarterActivity.openProduct starts
 * and turns it into the next screen. On success it stores the first offer as the activity's
 * campaign and looks up the requested product in it. It then copies the campaign-wide description
 * and place name onto every content item, picks the campaign theme, starts the item slider at the
 * product's position and finishes the starter activity. On failure it only shows the status
 * message, and the starter stays open.
 */
package de.evtetra.workflow.product;

import android.content.Intent;
import android.widget.Toast;

import com.solidmedia.R;

import de.evtetra.campaign.CampaignLoadCallback;
import de.evtetra.campaign.CampaignResult;
import de.evtetra.application.GettingsApp;
import de.evtetra.model.ContentItem;
import de.evtetra.model.Entity;
import de.evtetra.model.Listing;
import de.evtetra.ui.navi.BaseItemSliderActivity;

class ProductCampaignCallback implements CampaignLoadCallback {

    /**
     * Shared with the activity: this callback writes campaign, campaignItems and selectedIndex on
     * it, and findProduct and getCampaignItems then read the campaign field.
     */
    final ProductDetailStarterActivity activity;
    private final int productId;
    private final int campaignId;
    private final String source;

    ProductCampaignCallback(final ProductDetailStarterActivity activity, final int pid, final int cid, final String source) {
        this.activity = activity;
        this.productId = pid;
        this.campaignId = cid;
        this.source = source;
    }

    @Override
    public void onSuccess(CampaignResult result) {
        handleLoaded(result);
    }

    @Override
    public void onFailure(CampaignResult result) {
        handleError(result);
    }

    public void handleLoaded(CampaignResult result) {

        // Only the first offer is used, and findProduct below depends on this assignment having
        // happened first.
        activity.campaign = (Listing) result.getOffers().get(0);

        if (activity.campaign == null) {
            Toast.makeText(activity, "Kampagne existiert nicht", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {


            ContentItem it = activity.findProduct(productId);
            if (it != null) {

                activity.campaignItems = activity.getCampaignItems();
                // The list holds the same objects that findProduct walks, so indexOf finds the
                // product; e.g. a product that is first in a second section, after three items,
                // gets index 3.
                activity.selectedIndex = activity.campaignItems.indexOf(it);


                /**
                 * fix some essential properties for every campaign item
                 */
                for (Entity ei : activity.campaignItems) {
                    // Only ContentItem entries get the campaign's description and place name;
                    // other Entity types pass through unchanged.
                    if (ei instanceof ContentItem) {
                        ((ContentItem) ei).setDescription(activity.campaign.getRatingInfo().getDescription());

                        if (activity.campaign.getPlace() != null) {
                            ((ContentItem) ei).setTerms(activity.campaign.getPlace().getName());
                        }
                    }
                }

                if (activity.getThemeManager().hasCustomTheme()) {
                    activity.getThemeManager().setCampaignThemeId(R.style.Gettings_Luxus_Black);
                } else {
                    activity.getThemeManager().setCampaignThemeId(R.style.Gettings);
                }

                Intent intent = activity.newIntent(BaseItemSliderActivity.class);

                // The whole list is handed over as an app-wide attribute rather than as an intent
                // extra; only the position goes into the intent.
                GettingsApp.getInstance().putAttribute("slider.campaign.list", activity.campaignItems);

                intent.putExtra("base_item_pos", activity.selectedIndex);
                intent.putExtra("starter_mode", true);

                intent.putExtra("from", source);
                intent.putExtra("from_catalog", true);
                activity.startActivity(intent);
                activity.trackProductView((ContentItem) activity.campaignItems.get(activity.selectedIndex), source);
                // Finishing takes the loading screen off the back stack, so Back from the slider
                // does not return to it.
                activity.finish();

            } else {
                Toast.makeText(activity, "Produkt konnte nicht gefunden werden - PID: " + productId + " | CID: " + campaignId, Toast.LENGTH_LONG).show();
                activity.finish();
            }
        }

    }

    public void handleError(CampaignResult result) {
        activity.showMessage(result.getStatus().getMessage());
    }
}
