/*
 * A mutable Outcome that the producer marks through succeed or fail. Each returns this for
 * chaining and overwrites whatever an earlier call stored. retry is passed on to the Callback
 * given at construction.
 */
package de.evtetra.base.result;

import de.evtetra.application.ErrorStatus;
import de.evtetra.application.ErrorStatusImpl;

public class DefaultOutcome<T> implements Outcome<T> {
	
	private ErrorStatus status;
	
	private T value=null;
	
	private Callback callback;
	
	private boolean success;
	
	/**
	 * status and value stay null until succeed or fail is called.
	 */
	public DefaultOutcome(Callback callback) {
		this.callback = callback;
		success = false;
	}

	public Outcome<T> succeed(T value) {
		this.value = value;
		success = true;
		status = new ErrorStatusImpl(0, "success");		
		return this;
	}

	public Outcome<T> fail(Throwable e) {
		value = null;
		success = false;
		// A StatusException passes its own status through; any other Throwable is wrapped in a new
		// ErrorStatusImpl.
		if(e instanceof StatusException) {
			status = ((StatusException)e).getStatus();
		} else {
			status = new ErrorStatusImpl(e);			
		}
		return this;
	}
	
	public T getValue() {
		return value; 
	}
	
	@Override
	public ErrorStatus getStatus() {	
		return status;
	}
	
	@Override
	public void retry() {		
		callback.onRetry();
	}

}
