/*
 * Receives a cluster's whole listing list when the cluster reports a change.
 */
package de.evtetra.workflow.offers.map;

import de.evtetra.model.Listing;

import java.util.List;

public interface ClusterChangeListener {

	public void onCampaignsChanged(List<Listing> campaigns);
	
}
