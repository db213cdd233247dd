package com.lanlevan.sweetpro.localmusic.local;

/**
 * One artist or folder row: its name, which is also its key in LocalModule's maps, and a count
 * text such as "12 songs".
 */
public class TempItem {
    public String name;
    /**
     * Display text only; the count is not kept as a number.
     */
    public String numbers;

    public TempItem(String name, String numbers) {
        this.name = name;
        this.numbers = numbers;
    }
}
