/*
 * Single-method listener that BaseOfferAdapter calls from its page handler.
 */
package de.evtetra.workflow.offers;

/**
 * Listener of BaseOfferAdapter: told once the first rows of a list are shown, so they can be
 * tracked as seen.
 */
public interface SearchCallback {

    void onTrackingPending();
}
