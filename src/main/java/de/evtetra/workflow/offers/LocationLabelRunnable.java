/*
 * Copies the saved last-location name from settings into the location text view and onto the
 * activity's current location as its label.
 */
package de.evtetra.workflow.offers;

class LocationLabelRunnable implements Runnable {
    final LocationFallbackRunnable parent;

    LocationLabelRunnable(LocationFallbackRunnable parent) {
        this.parent = parent;
    }

    public void run() {
        parent.activity.locationText.setText(parent.activity.settings.getLastLocation());
        parent.activity.currentLocation.setLabel(parent.activity.settings.getLastLocation());
    }
}
