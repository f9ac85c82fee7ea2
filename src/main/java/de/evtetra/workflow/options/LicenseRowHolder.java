/*
 * Holds a license row's three text views so a recycled row needs no fresh lookups.
 */
package de.evtetra.workflow.options;

import android.widget.TextView;

class LicenseRowHolder
{
	public TextView	nameView;
	public TextView	linkView;
	public TextView	licenseView;
}
