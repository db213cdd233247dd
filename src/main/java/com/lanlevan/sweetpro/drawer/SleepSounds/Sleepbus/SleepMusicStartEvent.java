/*
 * Empty marker posted on EventBus when PlayerService's prepared player starts.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus;

public class SleepMusicStartEvent {
    public SleepMusicStartEvent() {
    }
}
