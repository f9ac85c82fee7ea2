/*
 * Orders Schedule objects by start date, latest first: compare casts both arguments and
 * compareByDate returns 1 when the left schedule starts earlier, -1 when later, 0 when equal.
 */
package de.evtetra.workflow.campaign;

import de.evtetra.model.Schedule;

import java.util.Comparator;

public class CampaignDateComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		// newer dates come first
		return compareByDate((Schedule)lhs, (Schedule)rhs);
	}
	
	public int compareByDate(Schedule lhs, Schedule rhs) {
		
		if (lhs.getStartDate().before(rhs.getStartDate()))
			return 1;
		else if (rhs.getStartDate().before(lhs.getStartDate()))
			return -1;
		else
			return 0;
	}

}
