package com.lanlevan.sweetpro.localmusic.localdb;

import android.content.ContentUris;
import android.content.Context;
import android.provider.MediaStore;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.localmusic.local.Song;
import com.lanlevan.sweetpro.localmusic.local.TempItem;
import com.lanlevan.sweetpro.localmusic.localutil.LocalMusicUtils;
import com.lanlevan.sweetpro.localmusic.playing.LocalQueueLab;
import com.lanlevan.sweetpro.localmusic.playing.bus.LocalSongDeleteEvent;
import com.lanlevan.sweetpro.localmusic.playing.bus.MainDataSuccessBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The device's music in memory: all songs, and the songs grouped by artist and by folder. The
 * lists are replaced whole, never changed in place, so screens may read them while a scan runs;
 * before the first scan they are empty.
 */
public class LocalModule {
    private static LocalModule sLocalModule;
    private List<Song> songsList = new ArrayList<>();
    private List<TempItem> artistsList = new ArrayList<>();
    private List<TempItem> foldersList = new ArrayList<>();
    private Map<String, List<Song>> artistMap = new TreeMap<>();
    private Map<String, List<Song>> folderMap = new TreeMap<>();

    /**
     * Synchronized, so first callers on different threads get one instance.
     */
    public static synchronized LocalModule getInstance() {
        if (sLocalModule == null) {
            sLocalModule = new LocalModule();
        }
        return sLocalModule;
    }

    /** Reads MediaStore on a worker thread, then posts MainDataSuccessBus. */
    public void loadData(Context context) {
        // The application context, so the worker thread does not hold on to the activity.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The event is posted from this worker thread; subscribers choose the thread they
                // run on.
                setSongs(appContext, LocalMusicUtils.querySongs(appContext));
                EventBus.getDefault().post(new MainDataSuccessBus());
            }
        }).start();
    }

    /** Deletes the file and its MediaStore row, drops the song from the lists and the queue. */
    public void deleteSong(Context context, Song song) {
        new File(song.getPath()).delete();
        context.getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId()), null, null);
        // Copy, remove, then swap in, so a reader holding the old list never sees it change.
        List<Song> songs = new ArrayList<>(songsList);
        songs.remove(song);
        setSongs(context, songs);
        LocalQueueLab.getQueueLab().delete(song);
        // Posted after the lists are swapped, so subscribers read the new ones.
        EventBus.getDefault().post(new LocalSongDeleteEvent());
    }

    /** Artists are grouped by singer, folders by the name of the file's parent directory. */
    private synchronized void setSongs(Context context, List<Song> songs) {
        // TreeMap keeps keys sorted, so artist and folder rows are alphabetical.
        Map<String, List<Song>> artists = new TreeMap<>();
        Map<String, List<Song>> folders = new TreeMap<>();
        for (Song song : songs) {
            group(artists, song.getSinger(), song);
            // The key is only the parent directory's own name, so same-named folders in different
            // places merge. Example: /a/Music/x.mp3 and /b/Music/y.mp3 both go under Music.
            group(folders, new File(song.getPath()).getParentFile().getName(), song);
        }
        artistsList = items(context, artists);
        foldersList = items(context, folders);
        artistMap = artists;
        folderMap = folders;
        songsList = songs;
    }

    private static void group(Map<String, List<Song>> map, String key, Song song) {
        List<Song> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        list.add(song);
    }

    private static List<TempItem> items(Context context, Map<String, List<Song>> map) {
        List<TempItem> items = new ArrayList<>();
        for (Map.Entry<String, List<Song>> entry : map.entrySet()) {
            // Example: an entry holding 12 songs gets local_song_count formatted with 12.
            items.add(new TempItem(entry.getKey(), context.getString(R.string.local_song_count, entry.getValue().size())));
        }
        return items;
    }

    public List<Song> getSongsList() {
        return songsList;
    }

    public List<TempItem> getArtistsList() {
        return artistsList;
    }

    public List<TempItem> getFoldersList() {
        return foldersList;
    }

    public Map<String, List<Song>> getArtistMap() {
        return artistMap;
    }

    public Map<String, List<Song>> getFolderMap() {
        return folderMap;
    }
}
