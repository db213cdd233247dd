/*
 * Stores local playlists and their songs through the greenDAO session from AppContext. Each song
 * row points to its playlist by folder id. Within a playlist a song is identified by its file
 * path: findSong looks it up that way for both saving and removing a song. Deleting a playlist
 * removes its song rows first and then the playlist row. Playlists come back oldest first.
 */
package com.lanlevan.sweetpro.localmusic.localdb;

import com.greendao.buildfiles.LocalFolderDao;
import com.greendao.buildfiles.LocalSongCacheDao;
import com.lanlevan.sweetpro.app.AppContext;
import com.lanlevan.sweetpro.localmusic.local.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The local playlists and their songs, kept with greenDAO like {@link com.lanlevan.sweetpro.database.local.DBHelper}.
 */
public class LocalDBHelper {

    public static LocalFolder createLocalFolder(String name) {
        // The key is a random UUID, so two playlists may share a name; the creation time is stored
        // as millis text.
        LocalFolder folder = new LocalFolder(UUID.randomUUID().toString(), name, System.currentTimeMillis() + "");
        AppContext.getDaoSession().getLocalFolderDao().insert(folder);
        return folder;
    }

    public static List<LocalFolder> getAllLocalFolder() {
        QueryBuilder<LocalFolder> queryBuilder = AppContext.getDaoSession().getLocalFolderDao().queryBuilder();
        // Create_time is text, so rows are sorted as strings; millis strings of equal length, such
        // as 13 digits, sort the same as their numbers.
        queryBuilder.orderAsc(LocalFolderDao.Properties.Create_time);
        return queryBuilder.list();
    }

    /** Removes the playlist and every song stored in it. */
    public static void deleteLocalFolder(LocalFolder folder) {
        LocalSongCacheDao songDao = AppContext.getDaoSession().getLocalSongCacheDao();
        // All the playlist's song rows go in one transaction, before the playlist row itself is
        // removed.
        songDao.deleteInTx(songDao.queryBuilder().where(LocalSongCacheDao.Properties.FolderId.eq(folder.getID())).list());
        AppContext.getDaoSession().getLocalFolderDao().deleteByKey(folder.getID());
    }

    /** A song already in the playlist (same path) is not stored twice. */
    public static void saveSongToFolder(Song song, LocalFolder folder) {
        if (findSong(folder, song) == null) {
            AppContext.getDaoSession().getLocalSongCacheDao().insert(new LocalSongCache(song, folder.getID()));
        }
    }

    /** A new, mutable list each call. */
    public static List<Song> getSongListByFolder(LocalFolder folder) {
        QueryBuilder<LocalSongCache> queryBuilder = AppContext.getDaoSession().getLocalSongCacheDao().queryBuilder();
        queryBuilder.where(LocalSongCacheDao.Properties.FolderId.eq(folder.getID()));
        // Copying the rows into a new list also turns the List of LocalSongCache into a List of
        // Song.
        return new ArrayList<Song>(queryBuilder.list());
    }

    public static void deletePlaylistSong(LocalFolder folder, Song song) {
        LocalSongCache cache = findSong(folder, song);
        if (cache != null) {
            AppContext.getDaoSession().getLocalSongCacheDao().delete(cache);
        }
    }

    private static LocalSongCache findSong(LocalFolder folder, Song song) {
        QueryBuilder<LocalSongCache> queryBuilder = AppContext.getDaoSession().getLocalSongCacheDao().queryBuilder();
        queryBuilder.where(LocalSongCacheDao.Properties.FolderId.eq(folder.getID()),
                LocalSongCacheDao.Properties.Path.eq(song.getPath()));
        // greenDAO's unique() gives null when nothing matches and throws when several rows match;
        // saveSongToFolder's check keeps each path to one row per playlist.
        return queryBuilder.unique();
    }
}
