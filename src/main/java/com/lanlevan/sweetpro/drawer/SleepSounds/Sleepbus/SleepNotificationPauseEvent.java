/*
 * Empty marker posted by PlayerService on pause and whenever its notification shows play.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus;

public class SleepNotificationPauseEvent {

    public SleepNotificationPauseEvent(){

    }
}
