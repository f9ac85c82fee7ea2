/*
 * Eleven notification capping choices, each holding a fixed number of minutes, from 1 up to 1440,
 * a full day.
 */
package de.evtetra.workflow.options;

public enum CappingOption
{
	CAPPING_1(1),
	CAPPING_2(5),
	CAPPING_3(10),
	CAPPING_4(15),
	CAPPING_5(30),
	CAPPING_6(60),
	CAPPING_7(120),
	CAPPING_8(240),
	CAPPING_9(480),
	CAPPING_10(720),
	CAPPING_11(1440);

	private int minutes = -1;

	private CappingOption(int minutes)
	{
		this.minutes = minutes;
	}

	public int getMinutes()
	{
		return minutes;
	}
}
