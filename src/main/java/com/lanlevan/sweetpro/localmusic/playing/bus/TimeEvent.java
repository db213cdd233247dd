package com.lanlevan.sweetpro.localmusic.playing.bus;

/**
 * Times are kept as strings and parsed again on every read.
 */
public class TimeEvent {
    private String current;
    private String total;

    public TimeEvent(String current, String total) {
        this.current = current;
        this.total = total;
    }

    /**
     * Returns 0 when current is not an integer, so "12.5", "" and null all give 0.
     */
    public int getCurrent() {
        int value = 0;
        try {
            value = Integer.parseInt(current);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same rule as getCurrent: a non-integer total reads as 0.
     */
    public int getTotal() {
        int value = 0;
        try {
            value = Integer.parseInt(total);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }
}
