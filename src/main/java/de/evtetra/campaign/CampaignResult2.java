/*
 * Outcome of a JsonTrackRequest: it either holds the parsed SearchResponse or fails with the
 * error, and it exposes the listings as campaigns.
 */
package de.evtetra.campaign;

import java.util.List;

import de.evtetra.base.result.DefaultOutcome;
import de.evtetra.model.Entity;
import de.evtetra.model.SearchResponse;

public class CampaignResult2 extends DefaultOutcome<SearchResponse> {
	
	final JsonTrackRequest owner;
	
	public CampaignResult2(JsonTrackRequest owner, SearchResponse data) {
		super(owner);
		this.owner = owner;
		succeed(data);
	}

	public CampaignResult2(JsonTrackRequest owner, Throwable ex) {
		super(owner);
		this.owner = owner;
		fail(ex);
	}
	
	/**
	 * Get campaigns
	 */
	public List<Entity> getCampaigns()
	{
		// Reads the listings from the held SearchResponse, so it fits results built with the
		// success constructor.
		return getValue().getListings();
	}
}
