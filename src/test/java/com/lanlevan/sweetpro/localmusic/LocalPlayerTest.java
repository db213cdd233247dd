/*
 * Exercises the local player from a tapped song onward. play(row) opens the library with
 * LocalLibraryTest's helpers, taps a Songs row, builds LocalPlayingActivity from the recorded
 * intent and LocalPlayingService from the recorded service start, then idles the looper. Later
 * commands reach the same ServiceController through deliver, either from an intent the app
 * recorded or one carrying a notification action string. Playback is read from
 * LocalPlayingService's static mMediaPlayer and isPlaying, the queue from the LocalQueueLab
 * singleton and the mode from Settings. Because that state is static, setUp clears the queue,
 * re-enables ButterKnife's debounce and sets play mode 1 before every test.
 */
package com.lanlevan.sweetpro.localmusic;

import static com.lanlevan.sweetpro.localmusic.LocalLibraryTest.list;
import static com.lanlevan.sweetpro.localmusic.LocalLibraryTest.openLocalMusic;
import static com.lanlevan.sweetpro.localmusic.LocalLibraryTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.bus.TimeStopEvent;
import com.lanlevan.sweetpro.localmusic.equalizer.EqActivity;
import com.lanlevan.sweetpro.localmusic.equalizer.Settings;
import com.lanlevan.sweetpro.localmusic.local.Song;
import com.lanlevan.sweetpro.localmusic.localutil.LocalMusicUtils;
import com.lanlevan.sweetpro.localmusic.playing.LocalPlayingActivity;
import com.lanlevan.sweetpro.localmusic.playing.LocalPlayingService;
import com.lanlevan.sweetpro.localmusic.playing.LocalQueueLab;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Optional;
import java.util.List;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import standin.MediaStoreStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class LocalPlayerTest {
    Application app = RuntimeEnvironment.getApplication();
    File alpha, beta, gamma;
    /**
     * Left null until play() runs, so tearDown destroys only what a test actually built.
     */
    ActivityController<LocalPlayingActivity> player;
    ServiceController<LocalPlayingService> service;

    @Before
    public void setUp() throws Exception {
        StandIns.install();
        // ButterKnife's click debounce is re-enabled by a main-looper post: a test that ended right
        // after a click (its queue dropped by Robolectric) leaves every @OnClick off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Lengths of 3, 4 and 5 s give Alpha, Beta and Gamma distinct durations for the timing
        // checks.
        alpha = MediaStoreStandIn.addSong("Music/alpha.wav", "Alpha", "Ann", 3);
        beta = MediaStoreStandIn.addSong("Music/beta.wav", "Beta", "Bob", 4);
        gamma = MediaStoreStandIn.addSong("Music/gamma.wav", "Gamma", "Cid", 5);
        // Mode 1 is where the play-mode button's cycle 1, 2, 3, 1 starts, so each test begins from
        // a known mode.
        Settings.setPlayMode(app, 1);
        // each test is a new process: no queue yet
        ReflectionHelpers.setStaticField(LocalQueueLab.class, "sLocalQueueLab", null);
    }

    @After
    public void tearDown() {
        // Runs pending posts first, including ButterKnife's re-enable, before the service and
        // screen are destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        if (service != null) service.destroy();
        if (player != null) player.destroy();
    }

    /** Taps a row of the Songs tab and runs the player screen and the service it starts. */
    LocalPlayingActivity play(int row) throws Exception {
        LocalMusicActivity home = openLocalMusic();
        list(tab(home, 0)).getChildAt(row).findViewById(R.id.rl_content).performClick();
        player = Robolectric.buildActivity(LocalPlayingActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // The player screen starts its service through the application, so the start is read from
        // the application's shadow; start id 1 here, 2 for every later delivery.
        service = Robolectric.buildService(LocalPlayingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return player.get();
    }

    static String text(LocalPlayingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Delivers the service start that the app just asked for, as the system would. */
    void deliverServiceStart() {
        deliver(shadowOf(app).getNextStartedService());
    }

    void deliver(Intent intent) {
        // Each delivery reaches onStartCommand with the given intent, then the looper is idled so
        // the screen updates before the caller asserts.
        service.withIntent(intent).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a notification button sends (Robolectric's PendingIntents share one Intent object, so clicks can't be used). */
    void notificationButton(String action) {
        // The action strings used by the tests must match the ones the service checks exactly.
        deliver(new Intent(app, LocalPlayingService.class).setAction(action));
    }

    @Test
    public void tappingASongPlaysItAndTheScreenControlsPauseAndSeek() throws Exception {
        // Row 1 is Beta, whose 4 s length shows as "00:04", and the player's data source is Beta's
        // file URI.
        LocalPlayingActivity screen = play(1);

        assertEquals("Beta", text(screen, R.id.song_title));
        assertEquals("Bob", text(screen, R.id.song_singer));
        assertEquals("00:04", text(screen, R.id.duration_end));
        assertTrue(LocalPlayingService.mMediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(app, android.net.Uri.fromFile(beta)),
                shadowOf(LocalPlayingService.mMediaPlayer).getDataSource());
        SeekBar seekbar = screen.findViewById(R.id.seekbar);
        // Progress is in milliseconds: the seek bar's updater must reach at least one second of
        // play.
        LocalLibraryTest.waitFor(() -> seekbar.getProgress() >= 1000);
        assertTrue(seekbar.getProgress() >= 1000);

        screen.findViewById(R.id.play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LocalPlayingService.mMediaPlayer.isPlaying());
        // The same play button toggles pause and resume.
        screen.findViewById(R.id.play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LocalPlayingService.mMediaPlayer.isPlaying());

        seekbar.setProgress(2500);
        // setProgress alone does not seek; the service is moved only when tracking stops. 2500 ms
        // then shows as "00:02".
        shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2500, LocalPlayingService.mMediaPlayer.getCurrentPosition());
        assertEquals("00:02", text(screen, R.id.duration_start));
    }

    @Test
    public void nextPreviousPlayModesAndTheEndOfASong() throws Exception {
        // repeat-one, saved by an earlier run of the app, holds from the first song
        Settings.setPlayMode(app, 3);
        LocalPlayingActivity screen = play(0);
        // In repeat-one, Next stays on Alpha; the mode tap then moves mode 3 on to 1.
        screen.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alpha", text(screen, R.id.song_title));
        View mode = screen.findViewById(R.id.play_mode);
        mode.performClick();
        assertEquals(1, Settings.getPlayMode(app));

        screen.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beta", text(screen, R.id.song_title));
        screen.findViewById(R.id.previous).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alpha", text(screen, R.id.song_title));

        // the end of a song, after its own 3 s, moves on to the next one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("Alpha", text(screen, R.id.song_title));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Beta", text(screen, R.id.song_title));
        assertTrue(LocalPlayingService.mMediaPlayer.isPlaying());

        mode.performClick();
        assertEquals(2, Settings.getPlayMode(app));
        mode.performClick();
        assertEquals(3, Settings.getPlayMode(app));
        // Mode 3 is repeat-one again, so Next keeps Beta.
        screen.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beta", text(screen, R.id.song_title));
        mode.performClick();
        assertEquals(1, Settings.getPlayMode(app));
        // shuffle reordered the queue in place; in order, Next walks it and wraps at the end
        List<Song> queue = LocalQueueLab.getQueueLab().getQueues();
        int at = queue.indexOf(LocalQueueLab.getQueueLab().getCurrentSong());
        for (int i = 1; i <= 3; i++) {
            screen.findViewById(R.id.next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Three songs, so the index wraps modulo 3. For example, from at = 2 the titles
            // expected are at 0, 1, then 2, the song Next started from.
            assertEquals(queue.get((at + i) % 3).name, text(screen, R.id.song_title));
        }
    }

    @Test
    public void theQueueDialogPlaysATappedSongAndRemovesSongs() throws Exception {
        LocalPlayingActivity screen = play(0);

        screen.findViewById(R.id.iv_playlist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The queue dialog is found by the tag "playlist_dialog", and its root view is the
        // RecyclerView, laid out by hand.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("playlist_dialog");
        RecyclerView queue = (RecyclerView) dialog.getView();
        queue.measure(0, 0);
        queue.layout(0, 0, 1000, 2000);
        assertEquals(3, queue.getChildCount());
        queue.getChildAt(2).findViewById(R.id.rl_content).performClick();
        // Tapping a queue row only asks for a service start, which has to be delivered before the
        // screen shows Gamma.
        deliverServiceStart();
        assertEquals("Gamma", text(screen, R.id.song_title));
        assertEquals(DataSource.toDataSource(app, android.net.Uri.fromFile(gamma)),
                shadowOf(LocalPlayingService.mMediaPlayer).getDataSource());

        screen.findViewById(R.id.iv_playlist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        queue = (RecyclerView) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("playlist_dialog")).getView();
        queue.measure(0, 0);
        queue.layout(0, 0, 1000, 2000);
        // The more button on row 0 removes Alpha at once, leaving two songs with Beta first.
        queue.getChildAt(0).findViewById(R.id.iv_more).performClick();
        assertEquals(2, LocalQueueLab.getQueueLab().getQueues().size());
        assertEquals("Beta", LocalQueueLab.getQueueLab().getQueues().get(0).name);
    }

    /** Robolectric's Equalizer with the level range (millibels) and band centres (milliHertz) of a device's five-band one. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // duplicate() reads the key without moving the caller's buffer position, and native
            // byte order matches how AudioEffect packs its parameters.
            ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
            ByteBuffer value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
            // A 4-byte key asks for the level range; the answer is two shorts, minimum −1500 and
            // maximum 1500 millibels.
            if (key.remaining() == 4 && key.getInt(0) == Equalizer.PARAM_LEVEL_RANGE) {
                return Optional.of(ByteBuffer.wrap(value.putShort((short) -1500).putShort((short) 1500).array()));
            }
            // An 8-byte key carries the band index after the parameter id. 60_000 mHz is 60 Hz,
            // and an index above 4 would throw.
            if (key.remaining() == 8 && key.getInt(0) == Equalizer.PARAM_CENTER_FREQ) {
                return Optional.of(ByteBuffer.wrap(value.putInt(new int[]{60_000, 230_000, 910_000, 3_600_000, 14_000_000}[key.getInt(4)]).array()));
            }
            return super.getDefaultParameter(parameter);
        }
    }

    @Test
    @Config(shadows = DeviceEqualizer.class)
    public void theEqualizerWorksOnThePlayersAudioSession() throws Exception {
        LocalPlayingActivity screen = play(0);

        screen.findViewById(R.id.iv_eq).performClick();
        EqActivity eq = Robolectric.buildActivity(EqActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        LinearLayout bands = eq.findViewById(R.id.ll_bands);
        assertEquals("60 Hz", ((TextView) bands.getChildAt(0)).getText().toString());
        SeekBar first = (SeekBar) bands.getChildAt(1);
        // Progress is the level minus the minimum, so a 0 mB level shows as 0 − (−1500) = 1500,
        // and the maximum, 3000, means +1500 mB.
        assertEquals(1500, first.getProgress());
        first.setProgress(first.getMax());

        // the level is on the equalizer of the player's session, and a reopened screen reads it back
        assertEquals(LocalPlayingService.mMediaPlayer.getAudioSessionId(), (int) ReflectionHelpers.getStaticField(EqActivity.class, "sSession"));
        assertEquals(1500, ReflectionHelpers.<Equalizer>getStaticField(EqActivity.class, "sEqualizer").getBandLevel((short) 0));
        eq.finish();
        // Opened again with no intent, the screen reads 3000 back from the equalizer. Children
        // alternate label and seek bar, so half the child count is five bands.
        EqActivity again = Robolectric.buildActivity(EqActivity.class).setup().get();
        SeekBar reread = (SeekBar) ((LinearLayout) again.findViewById(R.id.ll_bands)).getChildAt(1);
        assertEquals(3000, reread.getProgress());
        assertEquals(5, ((LinearLayout) again.findViewById(R.id.ll_bands)).getChildCount() / 2);
    }

    @Test
    public void notificationButtonsReachTheServiceAndTheSleepTimerStopsIt() throws Exception {
        LocalPlayingActivity screen = play(0);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        // The service runs in the foreground, and its channel is not set to importance none.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, app.getSystemService(NotificationManager.class)
                .getNotificationChannel(notification.getChannelId()).getImportance());

        notificationButton("PLAY AND PAUSE");
        assertFalse(LocalPlayingService.mMediaPlayer.isPlaying());
        notificationButton("PLAY AND PAUSE");
        assertTrue(LocalPlayingService.mMediaPlayer.isPlaying());
        // NEXT NO and PRE NO move between Alpha and Beta as the screen's buttons do.
        notificationButton("NEXT NO");
        assertEquals("Beta", text(screen, R.id.song_title));
        notificationButton("PRE NO");
        assertEquals("Alpha", text(screen, R.id.song_title));

        // The sleep timer's stop goes through the default EventBus; after the idle, the service
        // has stopped itself and the screen is finishing.
        EventBus.getDefault().post(new TimeStopEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theNotificationsStopButtonEndsPlayback() throws Exception {
        LocalPlayingActivity screen = play(0);
        notificationButton("STOP NO");
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnreadableSongStillPutsTheServiceInTheForegroundAndNextWorks() throws Exception {
        // Setting Alpha's data source now throws. The service must still go foreground, and Next
        // must load and play Beta.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, android.net.Uri.fromFile(alpha)), new java.io.IOException("unreadable"));
        LocalPlayingActivity screen = play(0);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        screen.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beta", text(screen, R.id.song_title));
        assertTrue(LocalPlayingService.mMediaPlayer.isPlaying());
    }

    @Test
    public void notificationPreviousAndNextOnAnEmptiedQueueKeepPlayingTheCurrentSong() throws Exception {
        LocalPlayingActivity screen = play(0);
        // The queue is emptied while Alpha plays, so Previous and Next have nowhere to go and
        // Alpha keeps playing.
        LocalQueueLab.getQueueLab().clearQueues();

        notificationButton("PRE NO");
        notificationButton("NEXT NO");
        assertEquals("Alpha", text(screen, R.id.song_title));
        assertTrue(LocalPlayingService.mMediaPlayer.isPlaying());
        assertTrue(LocalPlayingService.isPlaying);

        // the song ends with nothing after it: the shown time stops
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertFalse(LocalPlayingService.isPlaying);
    }

    @Test
    public void theNextSongAnM4aWithoutReadableArtworkDoesNotKeepTheLastCover() throws Exception {
        // Row 2 is Gamma. Delta, a copy of Gamma's WAV under an .m4a name, is appended so that
        // Next moves to it.
        LocalPlayingActivity screen = play(2);
        Song song = new Song();
        song.name = "Delta";
        song.path = new File(gamma.getParentFile(), "delta.m4a").getPath();
        song.albumId = 2;
        Files.copy(gamma.toPath(), new File(song.path).toPath()); // not an MP4 file: its tags cannot be read
        LocalQueueLab.getQueueLab().getQueues().add(song);
        ImageView cover = screen.findViewById(R.id.iv_cover);
        BitmapDrawable last = new BitmapDrawable(screen.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The cover is preset to a known drawable, and after Next it must be replaced.
        cover.setImageDrawable(last);

        screen.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Delta", text(screen, R.id.song_title));
        assertNotSame(last, cover.getDrawable());
    }

    @Test
    public void leavingThePlayerRightAfterItOpensOnACoverDoesNotCrash() throws Exception {
        play(0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40×40 PNG is registered as the content behind the current song's album image URI, so
        // the player has a cover it can load.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(LocalMusicUtils.getSongImageUri(
                LocalQueueLab.getQueueLab().getCurrentSong().getAlbumId()), new ByteArrayInputStream(png.toByteArray()));

        // A second player screen is built with no intent and destroyed at once. The 400 ms idle
        // then runs any cover work it posted; the test passes if nothing throws.
        Robolectric.buildActivity(LocalPlayingActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
