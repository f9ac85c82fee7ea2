/*
 * Callback that clusters hand out through getRefresher, run when a map resource changes.
 */
package de.evtetra.workflow.offers.map;

public interface Refreshable {

	void refresh();
}
