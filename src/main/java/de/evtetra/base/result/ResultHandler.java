/*
 * Receives an outcome, either as completed or as an error with a message.
 */
package de.evtetra.base.result;

public interface ResultHandler<R extends Outcome<?>> {
	
	public void onError(R result,String errorMsg);
	
	public void onComplete(R result);

}
