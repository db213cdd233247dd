package com.lanlevan.sweetpro.localmusic.localutil;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.localmusic.local.Song;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * MediaStore access for the local player: the music query and the album art.
 */
public class LocalMusicUtils {
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    /** Every music file MediaStore knows, by title; an empty list when the query fails. */
    public static List<Song> querySongs(Context context) {
        List<Song> songs = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA};
        // Only rows flagged as music, sorted by title. try-with-resources closes the cursor.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                Song song = new Song();
                // These indices follow the projection's order; changing one means changing the
                // other.
                song.id = cursor.getLong(0);
                song.albumId = cursor.getLong(1);
                song.albumName = cursor.getString(2);
                song.name = cursor.getString(3);
                song.singer = cursor.getString(4);
                song.duration = cursor.getInt(5);
                song.size = cursor.getLong(6);
                song.path = cursor.getString(7);
                songs.add(song);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songs;
    }

    public static Uri getSongImageUri(long albumId) {
        return ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
    }

    /**
     * The album's cover (the song's own when albumId is negative), decoded at a quarter size when
     * small; without one, the default cover if allowDefault, else null.
     */
    public static Bitmap getArtwork(Context context, long songId, long albumId, boolean allowDefault, boolean small) {
        // A negative albumId uses the per-song art URI instead.
        Uri uri = albumId < 0 ? Uri.parse("content://media/external/audio/media/" + songId + "/albumart")
                : getSongImageUri(albumId);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 decodes at a quarter of the width and height; for example, 1000x1000
        // becomes 250x250.
        options.inSampleSize = small ? 4 : 1;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap != null) {
                return bitmap;
            }
        } catch (Exception e) {
            // no cover for this album
        }
        // The default cover is decoded with the same options, so small applies to it too.
        return allowDefault ? BitmapFactory.decodeResource(context.getResources(), R.drawable.new_album_large, options) : null;
    }
}
