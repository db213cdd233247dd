/*
 * A playlist reference as a Parcelable bean: seven strings and an optional list of MusicBean
 * tracks. The parcel carries the strings first and then the track list, which MusicBean.CREATOR
 * rebuilds item by item. equals is not overridden, so two PlaylistBean objects are equal only when
 * they are the same instance.
 */
package com.lanlevan.sweetpro.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A playlist reference (discover.json entry, search result or a stored folder). The thumbnail is
 * an asset name or an http URL.
 */
public class PlaylistBean implements Parcelable {
    private String id;
    private String playlistId;
    private String title;
    private String thumbnail;
    private String description;
    private String type;
    /**
     * The count is text and is never parsed here, so it need not be a number.
     */
    private String count;
    private List<MusicBean> musicBeanList;

    public PlaylistBean() {
    }

    protected PlaylistBean(Parcel in) {
        id = in.readString();
        playlistId = in.readString();
        title = in.readString();
        thumbnail = in.readString();
        description = in.readString();
        type = in.readString();
        count = in.readString();
        // A list written as null is read back as null, not as an empty list; the same is true of
        // an empty list staying empty.
        musicBeanList = in.createTypedArrayList(MusicBean.CREATOR);
    }

    public static final Creator<PlaylistBean> CREATOR = new Creator<PlaylistBean>() {
        @Override
        public PlaylistBean createFromParcel(Parcel in) {
            return new PlaylistBean(in);
        }

        @Override
        public PlaylistBean[] newArray(int size) {
            return new PlaylistBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(playlistId);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeString(description);
        dest.writeString(type);
        dest.writeString(count);
        // Each track is written with its own writeToParcel, so changing MusicBean's parcel layout
        // also changes this one.
        dest.writeTypedList(musicBeanList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPlaylistId() { return playlistId; }
    public void setPlaylistId(String playlistId) { this.playlistId = playlistId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }
    public List<MusicBean> getMusicBeanList() { return musicBeanList; }
    public void setMusicBeanList(List<MusicBean> musicBeanList) { this.musicBeanList = musicBeanList; }
}
