package de.evtetra.campaign;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.evtetra.ui.base.DialogManager;

class LocationsErrorListener implements Response.ErrorListener {

	final LocationsLoader owner;
	
	LocationsErrorListener(LocationsLoader owner)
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
		// A missing network response means no HTTP status, as with timeouts. A failed result is then
		// delivered, as it is for any status other than 401 or 503.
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
				owner.callback.onFailure(new OffersResult(owner, error));
			}
		}
		else {
			owner.hideLoading();
			owner.callback.onFailure(new OffersResult(owner, error));
		}		
	}	
}
