/*
 * Empty EventBus message that RadioService posts once a prepared stream starts.
 */
package com.lanlevan.sweetpro.radio.radio;

public class MusicStartEvent{

    public MusicStartEvent() {
    }
}
