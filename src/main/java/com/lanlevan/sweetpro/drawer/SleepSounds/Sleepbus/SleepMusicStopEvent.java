/*
 * Empty marker; on receipt PlayerService pauses playback and refreshes its notification.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus;

public class SleepMusicStopEvent {
    public SleepMusicStopEvent() {
    }
}
