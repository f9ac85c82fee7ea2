/*
 * Receives a campaign load for the owning activity and routes success and failure to named
 * handlers. On success the first offer becomes the owner's campaign. A null offer closes the
 * screen with a short notice; otherwise its prospect items are listed and the page is tracked. On
 * failure the result's status message is shown as a load error.
 */
package de.evtetra.workflow.offers;

import android.widget.Toast;

import de.evtetra.model.Listing;
import de.evtetra.campaign.CampaignLoadCallback;
import de.evtetra.campaign.CampaignResult;

class CampaignResultListener implements CampaignLoadCallback {
  final ProductProspectListActivity owner;
  CampaignResultListener(ProductProspectListActivity owner) {
    this.owner = owner;
  }
  @Override
  public void onFailure(CampaignResult f) {
    onCampaignFailed(f);
  }
  @Override
  public void onSuccess(CampaignResult f) {
    onCampaignLoaded(f);
  }
  public void onCampaignLoaded(CampaignResult result) {
    owner.campaign = (Listing) result.getOffers().get(0);
    if(owner.campaign == null) {
      Toast.makeText(owner, "Kampagne existiert nicht", Toast.LENGTH_SHORT).show();
      // With no campaign, the activity is closed and nothing is listed or tracked.
      owner.finish();
    } else {
      // The products of the campaign's prospects are listed, then the page is tracked.
      owner.prospects = owner.collectProspectItems();
      owner.appendOffers(owner.prospects);
      owner.trackPage(owner.createTrackingPage());
    }
  }
  public void onCampaignFailed(CampaignResult result) {
    owner.showLoadError(result.getStatus().getMessage());
  }
}
