/*
 * Empty message RadioService posts before stopping itself, from its stop button or timer.
 */
package com.lanlevan.sweetpro.radio.radio;

public class RadioStopEvent {
    public RadioStopEvent() {
    }
}
