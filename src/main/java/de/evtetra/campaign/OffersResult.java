/*
 * Outcome of a LocationsLoader run, built either succeeded with a search response or failed with
 * an error; getOffers returns the listings of a successful value.
 */
package de.evtetra.campaign;

import de.evtetra.base.result.DefaultOutcome;
import de.evtetra.model.Entity;
import de.evtetra.model.SearchResponse;

import java.util.List;

public class OffersResult extends DefaultOutcome<SearchResponse> {

  final LocationsLoader requester;

  public OffersResult(LocationsLoader requester, SearchResponse value) {
    super(requester);
    this.requester = requester;
    succeed(value);
  }

  public OffersResult(LocationsLoader requester, Throwable error) {
    super(requester);
    this.requester = requester;
    fail(error);
  }

  public List<Entity> getOffers() {
    return getValue().getListings();
  }
}
