/*
 * Empty EventBus message that makes RadioService pause playback and record the time.
 */
package com.lanlevan.sweetpro.radio.radio;

public class PauseEvent {

    public PauseEvent() {
    }
}
