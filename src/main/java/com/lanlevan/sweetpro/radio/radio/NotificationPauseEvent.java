/*
 * Empty EventBus message RadioService posts whenever its notification shows the play icon.
 */
package com.lanlevan.sweetpro.radio.radio;

public class NotificationPauseEvent {
    public NotificationPauseEvent() {
    }
}
