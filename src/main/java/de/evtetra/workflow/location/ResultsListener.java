/*
 * Receives the suggestion list a PlacesAutocompleteTask produced, from onPostExecute.
 */
package de.evtetra.workflow.location;

import de.evtetra.base.location.PlaceRecord;

import java.util.ArrayList;

public interface ResultsListener
{
	void onResults(ArrayList<PlaceRecord> results);
}
