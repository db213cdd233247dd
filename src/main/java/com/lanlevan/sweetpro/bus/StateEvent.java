/*
 * Carries one state string, which is set in the constructor and returned unchanged.
 */
package com.lanlevan.sweetpro.bus;

public class StateEvent {
    private String state;

    public StateEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
