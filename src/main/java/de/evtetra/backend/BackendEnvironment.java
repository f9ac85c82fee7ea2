/*
 * Lists the selectable backends; BackendConfig matches each number against the stored debug
 * selection, so the numbers must stay stable.
 */
package de.evtetra.backend;

/**
 * Server and backend environment
 *
 */
public enum BackendEnvironment {
	Dev2014BackendV3_SSL(1),
	Test2014BackendV3_SSL(2),
	Production2014BackendV3_SSL(3),
	Dev2014BackendV3(4),
	Test2014BackendV3(5),
	Production2014BackendV3(6)
	;

	private int value;
	
	private BackendEnvironment(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	
	
}
