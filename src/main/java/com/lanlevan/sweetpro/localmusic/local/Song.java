package com.lanlevan.sweetpro.localmusic.local;

import java.io.Serializable;

/**
 * One audio track. The fields are MediaStore.Audio.Media's columns (_ID, ALBUM_ID, ALBUM, TITLE,
 * ARTIST, DURATION in ms, SIZE, DATA) and also the JSON keys Gson reads for workout songs.
 * Two songs are equal when they have the same file path.
 */
public class Song implements Serializable {
    public long id;
    public long albumId;
    public String albumName;
    public String name;
    public String singer;
    /**
     * In milliseconds, as MediaStore gives it.
     */
    public int duration;
    public long size;
    public String path;

    public long getId() { return id; }
    public long getAlbumId() { return albumId; }
    public String getName() { return name; }
    public String getSinger() { return singer; }
    public int getDuration() { return duration; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public void setSize(long size) { this.size = size; }

    @Override
    public boolean equals(Object o) {
        // Only path counts. A song with a null path equals no song, itself included.
        return o instanceof Song && path != null && path.equals(((Song) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
