/*
 * Carries one event string, which is set once in the constructor and read back.
 */
package com.lanlevan.sweetpro.bus;

public class ButtonEvent {
    private String event;

    public ButtonEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
