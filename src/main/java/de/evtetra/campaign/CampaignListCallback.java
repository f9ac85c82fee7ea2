/*
 * Callback for campaign list results, with ResultCallback2 fixed to CampaignResult2 outcomes.
 */
package de.evtetra.campaign;

import de.evtetra.base.result.ResultCallback2;

public interface CampaignListCallback extends ResultCallback2<CampaignResult2> {
	
	
}
