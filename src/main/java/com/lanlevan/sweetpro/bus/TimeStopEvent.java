/*
 * Marker class with no fields, so any meaning comes from its type alone.
 */
package com.lanlevan.sweetpro.bus;

public class TimeStopEvent {
}
