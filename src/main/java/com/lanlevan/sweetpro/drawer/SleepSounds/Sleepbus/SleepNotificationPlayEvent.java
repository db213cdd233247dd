/*
 * Empty marker posted by PlayerService whenever its notification shows the pause icon.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus;

public class SleepNotificationPlayEvent {
    public SleepNotificationPlayEvent(){

    }
}
