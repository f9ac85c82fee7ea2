/*
 * Routes a failed JsonTrackRequest by HTTP status: 401 calls the owner's retryAfterUnauthorized,
 * 503 only opens the maintenance dialog, and every other case hides the loading state and reports
 * a failed CampaignResult2 to the owner's listener.
 */
package de.evtetra.campaign;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.evtetra.ui.base.DialogManager;

class CampaignErrorListener implements Response.ErrorListener {

	final JsonTrackRequest owner;
	
	CampaignErrorListener(JsonTrackRequest owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Handle a failed request: 401 re-authenticates, 503 shows the maintenance dialog
	 * @param error
	 */
	@Override
	public void onErrorResponse( VolleyError error )
	{
		// A null error, or one without a network response as on a timeout, has no status code and
		// takes the same failure path as an unhandled status.
		if(error != null && error.networkResponse != null)
		{
			if(error.networkResponse.statusCode == 401)
			{
				owner.retryAfterUnauthorized();
			}
			
			else if(error.networkResponse.statusCode==503)
			{
				DialogManager dialog = DialogManager.getInstance(owner.getContext());
				dialog.showMaintenance(owner.getContext());
			}
			
			else {
				owner.hideLoading();
				owner.listener.onFailure( new CampaignResult2(owner, error) );
			}		
		}
		else {
			owner.hideLoading();
			owner.listener.onFailure( new CampaignResult2(owner, error) );
		}		
	}	
}
