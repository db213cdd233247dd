/*
 * Holds one artist's chart entry, with ranks and counts kept as strings plus the artist's
 * MusicBean tracks, and lets it travel between Android components as a Parcelable. The Parcel
 * constructor reads fields in the same order writeToParcel writes them, and CREATOR is the hook
 * the framework uses to rebuild instances.
 */
package com.lanlevan.sweetpro.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 艺术家
 */
public class ArtistBean implements Parcelable {
    /**
     * Counts and rank values are strings, so callers must parse them before doing arithmetic or
     * comparing them as numbers.
     */
    private String id;
    private String title;
    private String viewCount;
    private String thumbnail;
    private String currentRanks;
    private String previousRanks;
    private String periodsOnChart;
    private String country;
    /**
     * Tracks are parcelled with MusicBean.CREATOR, so MusicBean must itself be Parcelable; a null
     * list is written and read back as null.
     */
    private List<MusicBean> musicList;

    /**
     * Empty constructor for building an instance through the setters.
     */
    public ArtistBean() {
    }

    /**
     * Reads the eight strings and then the track list in exactly the order writeToParcel writes
     * them; reordering one side without the other shifts every value into the wrong field.
     */
    protected ArtistBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        viewCount = in.readString();
        thumbnail = in.readString();
        currentRanks = in.readString();
        previousRanks = in.readString();
        periodsOnChart = in.readString();
        country = in.readString();
        musicList = in.createTypedArrayList(MusicBean.CREATOR);
    }

    /**
     * Parcelable factory that the framework looks up by the CREATOR name to rebuild single
     * instances and typed arrays.
     */
    public static final Creator<ArtistBean> CREATOR = new Creator<ArtistBean>() {
        @Override
        public ArtistBean createFromParcel(Parcel in) {
            return new ArtistBean(in);
        }

        @Override
        public ArtistBean[] newArray(int size) {
            return new ArtistBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getCurrentRanks() {
        return currentRanks;
    }

    public void setCurrentRanks(String currentRanks) {
        this.currentRanks = currentRanks;
    }

    public String getPreviousRanks() {
        return previousRanks;
    }

    public void setPreviousRanks(String previousRanks) {
        this.previousRanks = previousRanks;
    }

    public String getPeriodsOnChart() {
        return periodsOnChart;
    }

    public void setPeriodsOnChart(String periodsOnChart) {
        this.periodsOnChart = periodsOnChart;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public List<MusicBean> getMusicList() {
        return musicList;
    }

    public void setMusicList(List<MusicBean> musicList) {
        this.musicList = musicList;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads; flags are not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(viewCount);
        dest.writeString(thumbnail);
        dest.writeString(currentRanks);
        dest.writeString(previousRanks);
        dest.writeString(periodsOnChart);
        dest.writeString(country);
        dest.writeTypedList(musicList);
    }
}
