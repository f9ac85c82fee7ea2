/*
 * The result of an operation: its status, plus a way to retry.
 */
package de.evtetra.base.result;

import de.evtetra.application.ErrorStatus;

public interface Outcome<T> {

	public ErrorStatus getStatus();
	
	public void retry();
	
}
