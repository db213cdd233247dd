package com.lanlevan.sweetpro.localmusic.localdb;

import com.lanlevan.sweetpro.localmusic.local.Song;

/**
 * One song stored in a local playlist: the Song's fields plus the playlist id, keyed by its own
 * auto-increment id. Stored by {@link com.greendao.buildfiles.LocalSongCacheDao}.
 */
public class LocalSongCache extends Song {
    /**
     * The row's own key, so one song can sit in several playlists. It is a boxed Long, so a new
     * row has none until it is inserted.
     */
    public Long rowId;
    public String folderId;

    public LocalSongCache() {
    }

    public LocalSongCache(Song song, String folderId) {
        this.folderId = folderId;
        id = song.id;
        albumId = song.albumId;
        albumName = song.albumName;
        name = song.name;
        singer = song.singer;
        duration = song.duration;
        size = song.size;
        path = song.path;
    }
}
