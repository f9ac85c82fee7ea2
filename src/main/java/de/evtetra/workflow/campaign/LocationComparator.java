package de.evtetra.workflow.campaign;

import java.util.Comparator;

import de.evtetra.model.ContentItem;
import de.evtetra.model.Listing;
import de.evtetra.model.Entity;

/**
 * Vergleicht zwei Einträge anhand ihrer Position.
 */
public class LocationComparator implements Comparator {

    /**
     * Raw Comparator; both arguments must be Entity or the cast throws.
     */
    @Override
    public int compare( Object lhs, Object rhs ) {

        return compareByPosition( (Entity) lhs, (Entity) rhs );
    }

    /**
     * Sorts ascending: Listing by its place order, ContentItem by max count, any other type
     * counts as 0. Comparing avoids the overflow that p1 - p2 could produce.
     */
    public int compareByPosition( Entity e1, Entity e2 ) {

        int result = 0;

        int p1 = 0;
        if( e1 instanceof Listing ) p1 = ((Listing) e1 ).getPlace().getOrder();
        else if( e1 instanceof ContentItem ) p1 = ((ContentItem) e1 ).getDistance();

        int p2 = 0;
        if( e2 instanceof Listing ) p2 = ((Listing) e2 ).getPlace().getOrder();
        else if( e2 instanceof ContentItem ) p2 = ((ContentItem) e2 ).getDistance();

        if( p1 < p2 ) result = -1;
        else if( p1 > p2 ) result = 1;

        return result;
    }
}
