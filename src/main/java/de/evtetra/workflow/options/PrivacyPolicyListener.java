/*
 * Click handler on the privacy policy screen that opens the open-source licenses activity from the
 * held activity.
 */
package de.evtetra.workflow.options;

import android.content.Intent;
import android.view.View;

class PrivacyPolicyListener implements View.OnClickListener
{
	final PrivacyPolicyActivity activity;

	PrivacyPolicyListener(PrivacyPolicyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, OpenSourceLicensesActivity.class);
		activity.startActivity(intent);
	}
}
