/*
 * Forwards the outcome of one page request to ProspectListActivity.
 */
package de.evtetra.workflow.offers;

import de.evtetra.campaign.CampaignListCallback;
import de.evtetra.campaign.CampaignResult2;

/**
 * Result of a page request of the catalogue grid. As everywhere in the request layer, onSuccess
 * receives the loaded page and onFailure the error.
 */
class SwipeRequestCallback implements CampaignListCallback {
  final ProspectListActivity owner;
  SwipeRequestCallback(ProspectListActivity owner) {
    this.owner = owner;
  }
  @Override
  public void onFailure(CampaignResult2 result) {
    owner.handleLoadError(result);
  }
  @Override
  public void onSuccess(CampaignResult2 result) {
    // Every successful page of this grid goes to handleProspectResult with false as its second
    // argument.
    owner.handleProspectResult(result, false);
  }
}
