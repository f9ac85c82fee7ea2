/*
 * Outcome of a CampaignLoader2 load: one constructor marks it as succeeded with a SearchResponse,
 * the other as failed with the error, and both keep the loader as owner.
 */
package de.evtetra.campaign;

import de.evtetra.base.result.DefaultOutcome;
import de.evtetra.model.SearchResponse;

public class CampaignLoaderResult extends DefaultOutcome<SearchResponse> {
	
	final CampaignLoader2 owner;
	
	public CampaignLoaderResult(CampaignLoader2 owner, SearchResponse data) {
		super(owner);
		this.owner = owner;
		succeed(data);
	}

	public CampaignLoaderResult(CampaignLoader2 owner, Throwable ex) {
		super(owner);
		this.owner = owner;
		fail(ex);
	}
}
