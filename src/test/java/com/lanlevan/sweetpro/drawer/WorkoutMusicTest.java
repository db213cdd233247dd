/*
 * Follows workout music from the album list to the local player. WorkoutMusicFragment lists
 * albums, and a click starts WorkOutMusicActivity, whose track rows show a play or a download
 * icon. Tapping a download row fetches the track, and tapping a ready row fills LocalQueueLab and
 * starts LocalPlayingActivity, whose service is then built by hand. A second test points the
 * StandInData.DATA property at a temp directory holding an unparsable songs file to check the
 * failure toast and that the next open fetches again. A third feeds FileUtils.writeFile a stream
 * that breaks partway. waitFor comes from SleepSoundFragmentTest and pumps the main looper until
 * background loads land.
 */
package com.lanlevan.sweetpro.drawer;

import static com.lanlevan.sweetpro.drawer.SleepSounds.SleepSoundFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.localmusic.local.Song;
import com.lanlevan.sweetpro.localmusic.playing.LocalPlayingActivity;
import com.lanlevan.sweetpro.localmusic.playing.LocalPlayingService;
import com.lanlevan.sweetpro.localmusic.playing.LocalQueueLab;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInData;
import standin.StandIns;

/** Job 5: workout albums, an album's tracks, a track's download, then the local player. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutMusicTest {

    @Before
    public void setUp() {
        StandIns.install();
    }

    /**
     * Reads the text of one TextView inside a list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // The resource id the row's state icon was created from: the play icon for a ready track,
        // the download icon for one still to fetch.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void albumOpensTracksAMissingTrackDownloadsAndAReadyOnePlays() throws Exception {
        // A bare FragmentActivity hosts the fragment. commitNow attaches it at once, so its
        // RecyclerView can be found on the next line.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new WorkoutMusicFragment()).commitNow();
        RecyclerView albums = home.findViewById(R.id.rv_workout);
        // Albums load in the background, so rows exist only after waitFor has pumped the looper.
        waitFor(() -> albums.getChildCount() > 0);
        assertEquals(4, albums.getAdapter().getItemCount());
        View first = albums.getChildAt(0);
        assertEquals("Morning Run", text(first, R.id.tv_album));
        assertEquals(R.drawable.album1, shadowOf(((ImageView) first.findViewById(R.id.iv_album)).getDrawable()).getCreatedFromResId());
        first.performClick();
        // Robolectric records the started activity instead of launching it; the same intent, with
        // its album extra, builds the album screen.
        Intent open = shadowOf(home).getNextStartedActivity();

        ActivityController<WorkOutMusicActivity> album = Robolectric.buildActivity(WorkOutMusicActivity.class, open).setup();
        RecyclerView tracks = album.get().findViewById(R.id.rv_workout_music);
        // The album has four tracks. Row 0 is already on the device and shows the play icon; row
        // 2, "Fast Feet", still needs downloading.
        waitFor(() -> tracks.getChildCount() == 4);
        assertEquals("You're Like Water", text(tracks.getChildAt(0), R.id.tv_music_title));
        assertEquals(R.drawable.playlist_icon_playal, icon(tracks.getChildAt(0)));
        View fastFeet = tracks.getChildAt(2);
        assertEquals("Fast Feet", text(fastFeet, R.id.tv_music_title));
        assertEquals("Pulse Crew", text(fastFeet, R.id.tv_music_artist));
        assertEquals(R.drawable.ic_file_download_black_24dp, icon(fastFeet));

        fastFeet.performClick();
        // The row stays unclickable while downloading, so the wait needs both a clickable row and
        // the play icon. The progress bar then sits at 100 and the state text is hidden.
        waitFor(() -> fastFeet.isClickable() && icon(fastFeet) == R.drawable.playlist_icon_playal);
        assertEquals(R.drawable.playlist_icon_playal, icon(fastFeet));
        assertEquals(100, ((ProgressBar) fastFeet.findViewById(R.id.pb_music)).getProgress());
        assertEquals(View.GONE, fastFeet.findViewById(R.id.tv_down_state).getVisibility());

        // Rows bound again (as when scrolling) add nothing to the play queue.
        tracks.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // After the rebind, tapping the row again must leave each name in the queue once. Three
        // names in this order means the bind pass appended nothing extra.
        tracks.getChildAt(2).performClick();
        List<String> queue = new ArrayList<>();
        for (Song song : LocalQueueLab.getQueueLab().getQueues()) queue.add(song.getName());
        assertEquals(List.of("You're Like Water", "Never Be Forgotten", "Fast Feet"), queue);
        // The same tap also starts LocalPlayingActivity.
        Intent play = shadowOf(album.get()).getNextStartedActivity();
        assertEquals(LocalPlayingActivity.class.getName(), play.getComponent().getClassName());

        ActivityController<LocalPlayingActivity> player = Robolectric.buildActivity(LocalPlayingActivity.class, play).setup();
        Intent service = shadowOf(player.get()).getNextStartedService();
        // Only create runs on the service. mMediaPlayer is static on LocalPlayingService, so it is
        // read from the class rather than the instance.
        ServiceController<LocalPlayingService> local = Robolectric.buildService(LocalPlayingService.class, service).create();
        assertTrue(LocalPlayingService.mMediaPlayer.isPlaying());
        assertEquals("Fast Feet", LocalQueueLab.getQueueLab().getCurrentSong().getName());
        // Tears down service, player and album screen in turn so nothing keeps playing into the
        // next test.
        local.destroy();
        player.pause().stop().destroy();
        album.pause().stop().destroy();
    }

    @Test
    public void aBadAlbumDownloadIsToldAndNotKeptSoTheNextOpenFetchesItAgain() throws Exception {
        // The original data path is kept so the finally block can restore it for the tests that
        // run after this one.
        String data = System.getProperty(StandInData.DATA);
        File copy = Files.createTempDirectory("data").toFile();
        File songs = new File(copy, "music2020/workout/1.json");
        songs.getParentFile().mkdirs();
        // Writes HTML where the songs JSON for album id 1 is expected, so parsing the download
        // fails.
        Files.writeString(songs.toPath(), "<html>busy</html>");
        // The copied directory holds only this songs file.
        System.setProperty(StandInData.DATA, copy.getPath());
        try {
            AlbumBean album = new AlbumBean();
            album.id = 1;
            album.title = "Morning Run";
            Intent open = new Intent(RuntimeEnvironment.getApplication(), WorkOutMusicActivity.class).putExtra("album", album);
            Robolectric.buildActivity(WorkOutMusicActivity.class, open).setup();
            // The toast arrives from background work, so the test waits until one has been shown.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Get Data Failed", ShadowToast.getTextOfLatestToast());

            // With the real file copied in, a fresh open lists four tracks. That shows the failed
            // result was not kept and the data was fetched again.
            Files.copy(new File(data, "music2020/workout/1.json").toPath(), songs.toPath(), StandardCopyOption.REPLACE_EXISTING);
            RecyclerView tracks = Robolectric.buildActivity(WorkOutMusicActivity.class, open).setup().get().findViewById(R.id.rv_workout_music);
            waitFor(() -> tracks.getChildCount() == 4);
            assertEquals(4, tracks.getChildCount());

            // the album list's failed download is told too
            ShadowToast.reset();
            FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            home.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new WorkoutMusicFragment()).commitNow();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Get Data Failed", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty(StandInData.DATA, data);
        }
    }

    @Test
    public void aTrackCopyThatFailsPartwayIsNotKept() {
        // read() hands back 3000 zero bytes and then throws on the next call, so the copy fails
        // after part of the file is written.
        InputStream failsAfter3000Bytes = new InputStream() {
            int left = 3000;

            @Override
            public int read() throws IOException {
                if (left-- <= 0) throw new IOException("read failed");
                return 0;
            }
        };
        FileUtils.writeFile("12251340.mp3", failsAfter3000Bytes, RuntimeEnvironment.getApplication());
        // After the failed copy, no file of that name may be left behind.
        assertFalse(FileUtils.fileIsExists("12251340.mp3", RuntimeEnvironment.getApplication()));
    }
}
