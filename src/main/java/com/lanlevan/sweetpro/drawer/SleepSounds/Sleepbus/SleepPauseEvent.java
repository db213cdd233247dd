/*
 * Empty marker; on receipt PlayerService pauses playback and records the pause time.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus;

public class SleepPauseEvent {
    public SleepPauseEvent(){

    }
}
