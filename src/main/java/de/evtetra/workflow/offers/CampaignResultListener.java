package de.evtetra.workflow.offers;

import android.widget.Toast;

import de.evtetra.base.result.Outcome;
import de.evtetra.model.Listing;
import de.evtetra.campaign.CampaignLoadCallback;
import de.evtetra.campaign.CampaignResult;

class CampaignResultListener implements CampaignLoadCallback {
  final ProductProspectListActivity owner;
  CampaignResultListener(ProductProspectListActivity owner) {
    this.owner = owner;
  }
  @Override
  public void onSuccess(CampaignResult f) {
    CampaignResult r = (CampaignResult)f;
    onCampaignFailed(r);
  }
  @Override
  public void onFailure(CampaignResult f) {
    CampaignResult r = (CampaignResult)f;
    onCampaignLoaded(r);
  }
  public void onCampaignLoaded(CampaignResult al1) {
    // Only the first offer is used. A null entry shows a toast and closes the activity.
    owner.listing = (Listing) al1.getOffers().get(0);
    if(owner.listing == null) {
      Toast.makeText(owner, "Kampagne existiert nicht", Toast.LENGTH_SHORT).show();
      owner.finish();
    } else {
      // productCode is stored on the owner first. The second showProduct call then passes the
      // search term.
      owner.productCode = owner.resolveProductCode();
      owner.showProduct(owner.productCode);
      owner.showProduct(owner.resolveSearchTerm());
    }
  }
  public void onCampaignFailed(CampaignResult al1) {
    owner.showError(al1.getStatus().getMessage());
  }
}
