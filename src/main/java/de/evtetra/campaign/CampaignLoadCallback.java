/*
 * Callback type through which CampaignLoader's listeners deliver a CampaignResult.
 */
package de.evtetra.campaign;

import de.evtetra.base.result.ResultCallback2;

public interface CampaignLoadCallback extends ResultCallback2<CampaignResult> {

}
