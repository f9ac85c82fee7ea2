/*
 * Callback for CampaignLoader2, with ResultCallback2 fixed to CampaignLoaderResult outcomes.
 */
package de.evtetra.campaign;

import de.evtetra.base.result.ResultCallback2;

public interface LoaderCallback extends ResultCallback2<CampaignLoaderResult> {
	
	
}
