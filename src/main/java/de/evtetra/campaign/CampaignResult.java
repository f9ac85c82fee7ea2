/*
 * Outcome of a CampaignLoader run, created either succeeded with the parsed search response or
 * failed with an error; getOffers returns the listings of a successful value.
 */
package de.evtetra.campaign;

import de.evtetra.base.result.DefaultOutcome;
import de.evtetra.model.Entity;
import de.evtetra.model.SearchResponse;

import java.util.List;

public class CampaignResult extends DefaultOutcome<SearchResponse> {

  final CampaignLoader task;

  public CampaignResult(CampaignLoader task, SearchResponse value) {
    super(task);
    this.task = task;
    succeed(value);
  }

  public CampaignResult(CampaignLoader task, Throwable error) {
    super(task);
    this.task = task;
    fail(error);
  }

  public List<Entity> getOffers() {
    return getValue().getListings();
  }
}
