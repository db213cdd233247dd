/*
 * Empty EventBus message that makes RadioService start playback and record the time.
 */
package com.lanlevan.sweetpro.radio.radio;

public class PlayingEvent {

    public PlayingEvent() {
    }
}
