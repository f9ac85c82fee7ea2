/*
 * Orders entries so that those whose validity has ended come after those still valid, measured
 * against the moment the comparator was created. Two entries on the same side compare equal, so a
 * stable sort keeps their order.
 */
package de.evtetra.workflow.campaign;

import java.util.Comparator;
import java.util.Date;

import de.evtetra.model.ListingEntry;

/** Comparator for favorite entries to display
 *  time-expired favorites last */
public class OfferDateComparator implements Comparator<ListingEntry>{

    private Date now = new Date();
	
	
	@Override
	public int compare(ListingEntry o1, ListingEntry o2) {
	    
		return compareExpiry(o1, o2);
	}

    public int compareExpiry(ListingEntry e1, ListingEntry e2) {

        if(e1.getListing().getValidity().getEndDate().before(now) && e2.getListing().getValidity().getEndDate().after(now))
            return 1;
        else if(e2.getListing().getValidity().getEndDate().before(now) && e1.getListing().getValidity().getEndDate().after(now))
            return -1;

        return 0;
    }
}
