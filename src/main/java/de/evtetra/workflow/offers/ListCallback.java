package de.evtetra.workflow.offers;

/**
 * Screen that puts up the overlay of BaseOfferActivity; told when the overlay was dismissed.
 */
public interface ListCallback {

    /** Takes the overlay off and remembers that it was seen. */
    void hideAdOverlay();
}
