package com.lanlevan.sweetpro.localmusic.equalizer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The local player's stored settings: the play mode (1 in order, 2 shuffle, 3 repeat one) and the
 * equalizer's band levels.
 */
public class Settings {
    /**
     * One preferences file holds both the play mode and the band levels.
     */
    private static final String PREFS = "local_player_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getPlayMode(Context context) {
        return prefs(context).getInt("play_mode", 1);
    }

    public static void setPlayMode(Context context, int mode) {
        prefs(context).edit().putInt("play_mode", mode).apply();
    }

    /** The band's level in millibels (0 = flat), or fallback when none is stored. */
    public static int getBandLevel(Context context, int band, int fallback) {
        // One key per band index; for example, band 2 is kept under eq_band_2.
        return prefs(context).getInt("eq_band_" + band, fallback);
    }

    public static void setBandLevel(Context context, int band, int level) {
        prefs(context).edit().putInt("eq_band_" + band, level).apply();
    }
}
