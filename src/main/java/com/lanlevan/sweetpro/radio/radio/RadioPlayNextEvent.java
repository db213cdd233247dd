/*
 * Posted by RadioService's notification buttons: isNext is true for next, false for previous.
 */
package com.lanlevan.sweetpro.radio.radio;

public class RadioPlayNextEvent {
    boolean isNext;

    public RadioPlayNextEvent(boolean isNext) {
        this.isNext = isNext;
    }

    public boolean isNext() {
        return isNext;
    }
}
