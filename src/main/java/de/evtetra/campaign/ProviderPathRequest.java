/*
 * URL builder whose query always starts with a provider parameter built from the device's network
 * operator.
 */
package de.evtetra.campaign;

import de.evtetra.application.GettingsApp;
import de.evtetra.base.url.UrlBuilder;
import de.evtetra.base.result.ResultMarker;

public class ProviderPathRequest extends UrlBuilder implements ResultMarker {
	
	public ProviderPathRequest(String path)
	{
		super(path);
		
		addParam("provider", buildProviderParam());
	}
	
	private String buildProviderParam()
	{
		String providerId   = GettingsApp.getInstance().getNetworkOperator();
		
		// Without an operator id, null is passed to addParam; otherwise id and name are joined
		// with a comma, so id 12345 and name Example give "12345,Example".
		if(providerId==null || providerId.length()==0)
		{
			return null;
		}
		else {
			String providerName = GettingsApp.getInstance().getNetworkOperatorName();
			return new StringBuilder(providerId).append(",").append(providerName).toString();
		}
	}
}
