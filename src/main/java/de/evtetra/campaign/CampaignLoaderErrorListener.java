package de.evtetra.campaign;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.evtetra.ui.base.DialogManager;

class CampaignLoaderErrorListener implements Response.ErrorListener {

	final CampaignLoader2 owner;
	
	CampaignLoaderErrorListener(CampaignLoader2 owner)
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
		// Without a network response there is no status, as with timeouts. That case and any status
		// other than 401 or 503 deliver a failed result to the callback.
		if(error != null && error.networkResponse != null)
		{
			if(error.networkResponse.statusCode == 401) {
				// 401 is handed to the owner to re-authenticate.
				owner.retryAfterUnauthorized();
			}
			
			else if(error.networkResponse.statusCode==503)
			{
				DialogManager dialog = DialogManager.getInstance(owner.getContext());
				dialog.showMaintenance(owner.getContext());
			}
			else {
				owner.hideLoading();
				owner.callback.onFailure(new CampaignLoaderResult(owner, error));
			}
		}
		else {
			owner.hideLoading();
			owner.callback.onFailure(new CampaignLoaderResult(owner, error));
		}		
	}	
}
