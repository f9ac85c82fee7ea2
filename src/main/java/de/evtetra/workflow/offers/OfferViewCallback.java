package de.evtetra.workflow.offers;

/**
 * Notified when the navigation drawer closes or opens.
 */
public interface OfferViewCallback{

    void onDrawerClosed();


    void onDrawerOpened();

}
