/*
 * Callback type for loads that deliver an OffersResult.
 */
package de.evtetra.campaign;

import de.evtetra.base.result.ResultCallback2;

public interface CampaignListener extends ResultCallback2<OffersResult> {

}
