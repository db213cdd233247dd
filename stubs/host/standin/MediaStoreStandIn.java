// Stands in for the device's MediaStore audio table (content://media/external/audio/media): lists the audio
// files under the external storage folder, reading each file's tags and length with jaudiotagger.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Audio.Media;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaStoreStandIn extends ContentProvider {
    private static final String[] COLUMNS = {Media._ID, Media.ALBUM_ID, Media.ALBUM, Media.TITLE, Media.ARTIST,
            Media.DURATION, Media.SIZE, Media.DATA, Media.IS_MUSIC};
    private static final List<String> NAMES = Arrays.asList(COLUMNS);

    /** Registers the provider for the authority "media"; Robolectric drops it after each test. */
    static void install() {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    /** Writes a silent WAV of that length at path under the external storage folder, tagged with title and artist. */
    public static File addSong(String path, String title, String artist, int seconds) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), WebStandIn.silentWav(seconds));
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        audio.commit();
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Every audio file is music, so the selection is not read; rows come sorted by the sortOrder column
     * (text order), else by path.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> rows = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), rows);
        // Only the first word of sortOrder is read, so DESC and any further columns are ignored,
        // and an unknown name sorts by _ID. MediaStore's SQL would honour DESC and reject the
        // name.
        int sortColumn = sortOrder == null ? 7 : NAMES.indexOf(sortOrder.split(" ")[0]);
        rows.sort(Comparator.comparing(row -> String.valueOf(row[Math.max(sortColumn, 0)])));
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[NAMES.indexOf(columns[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static void collect(File dir, List<Object[]> rows) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, rows);
            } else if (file.getName().matches("(?i).*\\.(mp3|m4a|wav|ogg|flac)")) {
                try {
                    AudioFile audio = AudioFileIO.read(file);
                    Tag tag = audio.getTag();
                    String title = tag != null ? tag.getFirst(FieldKey.TITLE) : "";
                    String artist = tag != null ? tag.getFirst(FieldKey.ARTIST) : "";
                    String album = tag != null ? tag.getFirst(FieldKey.ALBUM) : "";
                    if (album.isEmpty()) album = dir.getName();
                    rows.add(new Object[]{id(file.getAbsolutePath()), id(album), album,
                            title.isEmpty() ? file.getName().replaceFirst("\\.[^.]*$", "") : title,
                            artist.isEmpty() ? "<unknown>" : artist,
                            lengthMs(audio),
                            file.length(), file.getAbsolutePath(), 1});
                } catch (Exception e) {
                    // not readable as audio: MediaStore would leave it out too
                }
            }
        }
    }

    /** The length in ms of the audio file that a path or file: uri names; fallback for anything else (a stream). */
    static int lengthMs(String source, int fallback) {
        try {
            File file = source.startsWith("file:") ? new File(URI.create(source)) : new File(source);
            return lengthMs(AudioFileIO.read(file));
        } catch (Exception e) {
            return fallback;
        }
    }

    private static int lengthMs(AudioFile audio) {
        return (int) Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
    }

    private static long id(String key) {
        return key.hashCode() & 0x7fffffffL;
    }

    /** Deletes the file of the row the uri's id names. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        long id = ContentUris.parseId(uri);
        List<Object[]> rows = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), rows);
        for (Object[] row : rows) {
            if ((long) row[0] == id) {
                return new File((String) row[7]).delete() ? 1 : 0;
            }
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
