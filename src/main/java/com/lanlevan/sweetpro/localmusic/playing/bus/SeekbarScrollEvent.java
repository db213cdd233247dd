package com.lanlevan.sweetpro.localmusic.playing.bus;

/**
 * The position, in ms, where the user released the player's seekbar.
 */
public class SeekbarScrollEvent {
    /**
     * Milliseconds from the start of the song.
     */
    private int endTime;

    public SeekbarScrollEvent(int endTime) {
        this.endTime = endTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
