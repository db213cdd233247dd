/*
 * Empty EventBus message RadioService posts whenever its notification shows the pause icon.
 */
package com.lanlevan.sweetpro.radio.radio;

public class NotificationPlayEvent {

    public NotificationPlayEvent() {
    }
}
