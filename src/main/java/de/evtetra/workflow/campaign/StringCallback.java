package de.evtetra.workflow.campaign;

/**
 * Single-method callback for handing one string back to a caller.
 */
public interface StringCallback {

    /** Nimmt einen String entgegen. */
    void accept(String text);
}
