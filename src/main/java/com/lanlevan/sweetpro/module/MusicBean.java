/*
 * One video or track as a Parcelable bean of seven strings, built empty, copied from a stored
 * VideoCache row, or rebuilt from a Parcel. Identity rests on videoId alone: equals and hashCode
 * ignore every other field. So two beans for the same video, say with id "abc" but different
 * titles or view counts, are equal. List lookups such as QueueLab's indexOf therefore find the
 * queued bean. The parcel constructor and writeToParcel must keep the same field order.
 */
package com.lanlevan.sweetpro.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanlevan.sweetpro.database.local.bean.VideoCache;

/**
 * One video or track. The field names are the JSON keys of the cached charts and discover.json.
 * Radio reuses it: videoId is the stream URL and channelTitle the genres.
 */
public class MusicBean implements Parcelable {
    private String videoId;
    private String title;
    private String channelTitle;
    private String thumbnails;
    private String duration;
    private String viewCount;
    /**
     * Kept as text, like every field here; nothing in this class parses it.
     */
    private String lastPlayTime;

    public MusicBean() {
    }

    /**
     * Copies all seven VideoCache getters into the matching fields, one to one.
     */
    public MusicBean(VideoCache videoCache) {
        videoId = videoCache.getMVideoId();
        title = videoCache.getMTitle();
        channelTitle = videoCache.getMChannelTitle();
        thumbnails = videoCache.getMThumbnails();
        duration = videoCache.getMDuration();
        viewCount = videoCache.getMViewCount();
        lastPlayTime = videoCache.getMLastPlayTime();
    }

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them; a field added or
     * moved in one place must change in the other.
     */
    protected MusicBean(Parcel in) {
        videoId = in.readString();
        title = in.readString();
        channelTitle = in.readString();
        thumbnails = in.readString();
        duration = in.readString();
        viewCount = in.readString();
        lastPlayTime = in.readString();
    }

    public static final Creator<MusicBean> CREATOR = new Creator<MusicBean>() {
        @Override
        public MusicBean createFromParcel(Parcel in) {
            return new MusicBean(in);
        }

        @Override
        public MusicBean[] newArray(int size) {
            return new MusicBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeString(channelTitle);
        dest.writeString(thumbnails);
        dest.writeString(duration);
        dest.writeString(viewCount);
        dest.writeString(lastPlayTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Two beans are the same track when their video ids match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MusicBean)) return false;
        // A bean with a null videoId equals only itself, even when the other bean's id is also
        // null.
        return videoId != null && videoId.equals(((MusicBean) o).videoId);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a null id hashes to 0.
        return videoId == null ? 0 : videoId.hashCode();
    }

    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getChannelTitle() { return channelTitle; }
    public void setChannelTitle(String channelTitle) { this.channelTitle = channelTitle; }
    public String getThumbnails() { return thumbnails; }
    public void setThumbnails(String thumbnails) { this.thumbnails = thumbnails; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getViewCount() { return viewCount; }
    public void setViewCount(String viewCount) { this.viewCount = viewCount; }
    public String getLastPlayTime() { return lastPlayTime; }
    public void setLastPlayTime(String lastPlayTime) { this.lastPlayTime = lastPlayTime; }
}
