/*
 * Event type whose constructor takes an int repeat-change value.
 */
package com.lanlevan.sweetpro.bus.busforplay;

public class PlayActivityEvent {
    public PlayActivityEvent(int changeRepeat) {
    }
}
