package com.lanlevan.sweetpro.bus;

/**
 * Carries an int type code whose meaning is set by senders.
 */
public class PlayerSizeEvent {
    int type;

    public int getType() {
        return type;
    }

    public PlayerSizeEvent(int type) {
        this.type = type;
    }
}
