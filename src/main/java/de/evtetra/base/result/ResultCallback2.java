package de.evtetra.base.result;

/**
 * Interface for dealing with results from long running
 * operations.
 *
 * @param <R> Result type
 */
public interface ResultCallback2<R extends Outcome<?>> {
		 	    
	/**
	 * Both paths receive the same outcome. On failure, its getStatus says why.
	 */
	public void onFailure(R result);
	
	public void onSuccess(R result);
	
}
