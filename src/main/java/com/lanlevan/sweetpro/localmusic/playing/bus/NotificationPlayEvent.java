package com.lanlevan.sweetpro.localmusic.playing.bus;

/**
 * The local player's play state for the notification and the player screen; the text is a label
 * only.
 */
public class NotificationPlayEvent {
    /**
     * Only a label; receivers act on the event's type.
     */
    public String message;

    public NotificationPlayEvent(String message) {
        this.message = message;
    }
}
