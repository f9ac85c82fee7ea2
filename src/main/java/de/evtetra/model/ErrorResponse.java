/*
 * An exception that carries an ErrorStatus by handing it to StatusException.
 */
package de.evtetra.model;

import de.evtetra.application.ErrorStatus;
import de.evtetra.base.result.StatusException;

public class ErrorResponse extends StatusException {

	public ErrorResponse(ErrorStatus status) {
		super(status);
	}
}
