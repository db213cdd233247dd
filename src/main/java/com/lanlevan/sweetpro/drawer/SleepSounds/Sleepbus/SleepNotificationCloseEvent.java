/*
 * Empty marker posted by PlayerService when the notification's close action stops it.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus;

public class SleepNotificationCloseEvent {
    public SleepNotificationCloseEvent() {
    }
}
