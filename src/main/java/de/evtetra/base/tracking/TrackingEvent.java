/*
 * Empty event type passed through Tracker.trackEvent; it carries no data.
 */
package de.evtetra.base.tracking;

public class TrackingEvent {
}
