/*
 * Holds back fetched suggestions for a delay before they are published into the shared list and
 * the filter results.
 */
package de.evtetra.workflow.location;

import android.os.Handler;
import android.widget.Filter;

import de.evtetra.application.AppBootstrap;
import de.evtetra.base.location.PlaceRecord;

import java.util.ArrayList;

class DelayedResultsCallback implements ResultsListener
{
	final CityFilter filter;
	private final CityFilter.Results results;

	DelayedResultsCallback(CityFilter filter, CityFilter.Results results)
	{
		this.filter = filter;
		this.results = results;
	}

	@Override
	public void onResults(ArrayList<PlaceRecord> places)
	{
		// Created in onResults, which runs from onPostExecute on the UI thread, so the handler
		// posts to that thread's looper.
		final Handler handler = new Handler();
		// The delay in milliseconds is whatever AppBootstrap.getMaxImageSize() returns.
		handler.postDelayed(new ResultsDelayRunnable(this, places, results), AppBootstrap.getMaxImageSize());
	}
}
