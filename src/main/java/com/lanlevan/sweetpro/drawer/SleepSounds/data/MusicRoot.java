/*
 * Top-level Gson model of the music catalog: each JSON key maps to one MusicType section, and the
 * getters return the sections as parsed.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.data;

import com.google.gson.annotations.SerializedName;

public class MusicRoot {
    @SerializedName("Anti-Stress")
    MusicType mAntiStress;
    @SerializedName("Natural")
    MusicType mNatural;
    @SerializedName("Mechanical")
    MusicType mMechanical;
    @SerializedName("Morning Wake Up")
    MusicType mMorningUp;
    @SerializedName("Sleep Sounds")
    MusicType mSleepSounds;

    /**
     * Any key missing from the JSON leaves its field null, so callers must check each section
     * before use.
     */
    @SerializedName("banner_top")
    MusicType mBannerTop;


    public MusicType getNatural() {
        return mNatural;
    }

    public MusicType getAntiStress() {
        return mAntiStress;
    }

    public MusicType getSleepSounds() {
        return mSleepSounds;
    }

    public MusicType getMorningUp() {
        return mMorningUp;
    }

    public MusicType getBannerTop() {
        return mBannerTop;
    }

    public MusicType getMechanical() {
        return mMechanical;
    }
}
