package de.evtetra.base.result;

/**
 * Callback for handling long running operations.
 */
public interface Callback {
	
	/**
	 * Start operation.
	 */
	public void onStart();
	
	/**
	 * Indicate need for retry.
	 */
	public void onRetry();

}
