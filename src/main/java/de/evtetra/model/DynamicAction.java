/*
 * Maps the Listing's dynamic data onto Validity. Each setter forwards to a Validity setter under
 * another name: distance goes into the period id, campaigns at the same location into count, and
 * the actions into promotions. Only locations is kept in a field of its own.
 */
package de.evtetra.model;

import java.util.ArrayList;

/**
 * The "dynamic" part of a Listing: its validity as seen from the request position (distance,
 * end, other locations and campaigns at the same place) and the actions valid now.
 */
public class DynamicAction extends Validity {

	private int	locations;

	public DynamicAction() {

	}

	public void setDistance(int distance) {
		setPeriodId(distance);
	}

	public void setLocations(int locations) {
		this.locations = locations;
	}

	public void setCampaignsOnSameLocation(int campaignsOnSameLocation) {
		setCount(campaignsOnSameLocation);
	}

	public void setActions(ArrayList<Campaign> actions) {
		setPromotions(actions);
	}
}
