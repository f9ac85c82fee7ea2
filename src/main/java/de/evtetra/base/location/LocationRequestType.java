/*
 * Operations that FusedLocationManager records as its pending or queued request.
 */
package de.evtetra.base.location;

public enum LocationRequestType
{
    ADD, REMOVE_ALL, REMOVE_INTENT, GET_CURRENT, GET_CURRENT_PERIODIC, REMOVE_CURRENT_PERIODIC, START_PERIODIC, STOP_PERIODIC;
}
