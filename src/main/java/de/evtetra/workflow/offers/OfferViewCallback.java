package de.evtetra.workflow.offers;

/**
 * Notified when the offer list has been loaded or reset.
 */
public interface OfferViewCallback{

    void onOffersLoaded();


    void onOffersReset();

}
