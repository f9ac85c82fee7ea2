/*
 * A checked exception carrying an ErrorStatus, which DefaultOutcome.fail reuses instead of
 * building a new status.
 */
package de.evtetra.base.result;

import de.evtetra.application.ErrorStatus;

/**
 * Exception that wraps an ErrorStatus.
 */
public class StatusException extends Exception {

	private ErrorStatus status;
	
	public StatusException(ErrorStatus status) {
		this.status = status;
	}
	
	public ErrorStatus getStatus() {
		return status;
	}
}
