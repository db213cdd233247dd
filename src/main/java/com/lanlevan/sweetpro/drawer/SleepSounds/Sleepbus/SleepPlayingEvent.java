/*
 * Empty marker; on receipt PlayerService resumes playback and records the resume time.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus;

public class SleepPlayingEvent {
    public SleepPlayingEvent() {
    }
}
