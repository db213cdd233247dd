package com.lanlevan.sweetpro.bus;

/**
 * Carries the small player's new size code (width and height in dp, as SuperSp stores it).
 */
public class PlayerSizeEvent {
    int size;

    public int getSize() {
        return size;
    }

    public PlayerSizeEvent(int size) {
        this.size = size;
    }
}
