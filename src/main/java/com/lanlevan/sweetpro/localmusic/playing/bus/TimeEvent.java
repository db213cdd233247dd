package com.lanlevan.sweetpro.localmusic.playing.bus;

/**
 * The local player's progress: the same times as bus.TimeEvent, under a type of its own, since
 * EventBus routes events by class.
 */
public class TimeEvent extends com.lanlevan.sweetpro.bus.TimeEvent {

    /**
     * Both strings go to the shared base unchanged.
     */
    public TimeEvent(String current, String total) {
        super(current, total);
    }
}
