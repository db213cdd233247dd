/*
 * Exercises playing a radio station from the list opened with the name "Pop". Robolectric only
 * records the activity and service starts that a tapped row asks for, so the helpers replay them
 * by hand. Across a test there is one RadioService controller and one screen controller. Each
 * delivered start reuses the service with a rising start id, and each new screen first pauses and
 * stops the old one. Notification buttons are clicked through the foreground notification's
 * RemoteViews. Playback is read off the service's MediaPlayer and the PlayerQueueManager returned
 * by a static accessor, whose current item setUp resets.
 */
package com.lanlevan.sweetpro.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.bus.TimeStopEvent;
import com.lanlevan.sweetpro.drawer.LocalRadioListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandIns;

/** Playing a station (jobs 3 to 5): list row, now-playing screen, RadioService and its notification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class RadioPlayingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalRadioListActivity list;
    private ActivityController<RadioPlaying> screen;
    /**
     * Created on the first delivered start and reused after, so every later start reaches the same
     * MediaPlayer.
     */
    private ServiceController<RadioService> service;
    /**
     * Rises with each delivery so no two startCommand calls share an id.
     */
    private int startId;

    @Before
    public void setUp() {
        StandIns.install();
        // Clears the current item held by the statically reached queue manager, so each test
        // begins with no station chosen.
        PlayerQueueManager.getPlayerQueueManager().resetCurrent();
        Intent pop = new Intent(app, LocalRadioListActivity.class).putExtra("name", "Pop");
        // setup() runs create, start and resume, so the rows exist before tap() picks them by
        // child index; tap(7) relies on the tall configured screen laying out eight rows.
        list = Robolectric.buildActivity(LocalRadioListActivity.class, pop).setup().get();
    }

    @After
    public void tearDown() {
        // Ending both controllers here keeps a running screen or service from overlapping the next
        // test.
        if (screen != null) screen.destroy();
        if (service != null) service.destroy();
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as messages posted by click handlers or
        // by the service.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView rows() {
        return list.findViewById(R.id.recycle_view);
    }

    /** Taps a station row, opens the screen it starts, and delivers the service start it asks for. */
    private RadioPlaying tap(int row) {
        // The click only records the activity start; its Intent is read back on the next line.
        rows().getChildAt(row).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        // The previous screen is taken to stopped before the new one is set up, as it would be
        // when a new screen covers it.
        if (screen != null) screen.pause().stop();
        screen = Robolectric.buildActivity(RadioPlaying.class, open).setup();
        // The row click asked for a service start; it is delivered here so the returned screen
        // already reflects playback.
        deliverServiceStart();
        return screen.get();
    }

    private void deliverServiceStart() {
        Intent start = shadowOf(app).getNextStartedService();
        // Returns quietly when no start was recorded, which is the case after clicks that only act
        // on the running service.
        if (start == null) return;
        assertEquals(RadioService.class.getName(), start.getComponent().getClassName());
        if (service == null) {
            // Only the first start creates the service; after that withIntent hands the new Intent
            // to the same instance.
            service = Robolectric.buildService(RadioService.class, start).create();
            // A device's MediaPlayer throws on calls made in the wrong state.
            shadowOf(service.get().mMediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        }
        // Pre-increment gives ids 1, 2, 3 and so on; idle then runs whatever the command posted.
        service.withIntent(start).startCommand(0, ++startId);
        idle();
    }

    /**
     * Clicks a button of the service's big notification and delivers what it sends. Robolectric's
     * PendingIntent keeps the Intent object itself (a device copies it), and RadioService reuses one
     * Intent for its four buttons, so the action is read off the button's request code instead.
     */
    private void clickNotification(int id) {
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // Indexed by request code minus 251, so codes 251 to 254 map in order to these four
        // actions; for example, code 253 sends "PLAY AND PAUSE".
        String[] actions = {"PRE NO", "NEXT NO", "PLAY AND PAUSE", "STOP NO"};
        // The interaction handler stands in for sending the PendingIntent: it builds a fresh
        // Intent carrying the looked-up action, runs a start command with it, and returns true to
        // mark the click handled.
        View big = notification.bigContentView.apply(app, new FrameLayout(app), (view, pending, response) -> {
            Intent sent = new Intent(app, RadioService.class).setAction(actions[shadowOf(pending).getRequestCode() - 251]);
            service.withIntent(sent).startCommand(0, ++startId);
            return true;
        });
        big.findViewById(id).performClick();
        idle();
        // Any service start recorded while the command ran is delivered too; with none recorded
        // this does nothing.
        deliverServiceStart();
    }

    private static String text(RadioPlaying activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean playing() {
        // The service's own MediaPlayer gives playback state here, apart from the queue manager's
        // isPlaying flag that some asserts also check.
        return service.get().mMediaPlayer.isPlaying();
    }

    @Test
    public void tappingARowQueuesTheListAndPlaysTheStation() {
        RadioPlaying playing = tap(1);
        PlayerQueueManager queue = PlayerQueueManager.getPlayerQueueManager();
        // All eight rows of the list are queued, and the tapped row 1 becomes the current item.
        assertEquals(8, queue.getSize());
        assertEquals("Hit Parade", queue.getCurrentMusic().getTitle());
        assertEquals("Hit Parade", text(playing, R.id.tv_name));
        assertEquals("Pop, Top 40", text(playing, R.id.tv_genres));
        assertTrue(playing());
        assertEquals(View.GONE, playing.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(queue.isPlaying());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The channel is looked up by RadioService's canonical name, which serves as its id.
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                nm.getNotificationChannel(RadioService.class.getCanonicalName()).getImportance());

        // the notification shows the station's logo, fetched from the web stand-in
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        ImageView logo = null;
        // Re-applies the same notification's big view on each pass and idles in between, until the
        // thumbnail has a drawable or five seconds pass; the assert after the loop fails if none
        // ever appears.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; idle()) {
            logo = notification.bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.thumbnail);
            if (logo.getDrawable() != null) break;
        }
        assertTrue(logo.getDrawable() != null);
    }

    @Test
    public void progressShowsUntilTheStreamStarts() {
        // Clicks without tap() so the progress bar can be checked before the service start is
        // delivered.
        rows().getChildAt(0).performClick();
        screen = Robolectric.buildActivity(RadioPlaying.class, shadowOf(app).getNextStartedActivity()).setup();
        // Visible while no service start has been delivered; delivering it hides the bar.
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.progress_bar).getVisibility());
        deliverServiceStart();
        assertEquals(View.GONE, screen.get().findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aServiceGivenNoStationClosesCleanly() {
        // With no current station the player stays idle; a device's MediaPlayer refuses stop() there.
        ServiceController<RadioService> idle = Robolectric.buildService(RadioService.class).create();
        // ASSERT makes any MediaPlayer call in an invalid state throw, so destroy fails the test
        // if it stops the idle player.
        shadowOf(idle.get().mMediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        idle.destroy();
    }

    @Test
    public void pauseAndResumeFromTheScreenAndTheNotification() {
        RadioPlaying playing = tap(0);
        playing.findViewById(R.id.iv_play_pause).performClick();
        idle();
        assertFalse(playing());
        assertFalse(PlayerQueueManager.getPlayerQueueManager().isPlaying());

        // The notification's play-pause resumes what the screen paused, and a second click pauses
        // again; the screen button then resumes, so both controls act on one player.
        clickNotification(R.id.pause_play_video);
        assertTrue(playing());
        clickNotification(R.id.pause_play_video);
        assertFalse(playing());
        playing.findViewById(R.id.iv_play_pause).performClick();
        idle();
        assertTrue(playing());
    }

    @Test
    public void nextAndPreviousFromTheNotificationMoveThroughTheQueue() {
        // From the last of the eight rows, next gives "Pop One FM"; the two previous steps below
        // end one row before the starting one.
        RadioPlaying playing = tap(7);
        clickNotification(R.id.next_video);
        assertEquals("Pop One FM", text(playing, R.id.tv_name));
        assertEquals("Pop One FM", PlayerQueueManager.getPlayerQueueManager().getCurrentMusic().getTitle());
        assertTrue(playing());

        clickNotification(R.id.previous_video);
        clickNotification(R.id.previous_video);
        assertEquals("Pop Classics", text(playing, R.id.tv_name));
        assertTrue(playing());
    }

    @Test
    public void notificationReopensTheScreenAndItsStopClosesIt() throws Exception {
        tap(2);
        // Closes the screen fully so it can only reopen through the notification's content intent.
        screen.pause().stop().destroy();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // getSavedIntent returns the Intent wrapped by the content PendingIntent; its "HOME"
        // action reopens the playing station.
        Intent home = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("HOME", home.getAction());
        screen = Robolectric.buildActivity(RadioPlaying.class, home).setup();
        assertEquals("Chart Radio", text(screen.get(), R.id.tv_name));
        // Reopened while the station plays, the screen shows no progress bar.
        assertEquals(View.GONE, screen.get().findViewById(R.id.progress_bar).getVisibility());

        clickNotification(R.id.stop_service);
        // Stop from the notification finishes the open screen as well as making the service stop
        // itself.
        assertTrue(screen.get().isFinishing());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void sleepTimerStopsTheRadio() {
        RadioPlaying playing = tap(0);
        EventBus.getDefault().post(new TimeStopEvent());
        // Both effects of the event only show once the work it queued on the main looper has run.
        idle();
        assertTrue(playing.isFinishing());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void choosingAnotherStationWhileOnePlaysPlaysTheNewOne() {
        tap(0);
        assertTrue(playing());
        // A second tap while playing reuses the same service controller; the current item's video
        // id then holds the new station's stream address.
        RadioPlaying second = tap(3);
        assertEquals("Pop Mix", text(second, R.id.tv_name));
        assertTrue(playing());
        assertEquals(View.GONE, second.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("http://radio.stand-in/audio/pop4.mp3",
                PlayerQueueManager.getPlayerQueueManager().getCurrentMusic().getVideoId());

        // a station chosen while another is paused plays too
        second.findViewById(R.id.iv_play_pause).performClick();
        // Pauses the second station so the next tap shows that a station picked while paused still
        // plays.
        idle();
        RadioPlaying third = tap(5);
        assertTrue(playing());
        assertEquals(View.GONE, third.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void tappingTheFirstRowAfterAnotherKeepsTheList() {
        tap(2);
        tap(0);
        // Tapping row 0 after row 2 leaves both the list adapter and the queue at eight entries.
        assertEquals(8, rows().getAdapter().getItemCount());
        assertEquals(8, PlayerQueueManager.getPlayerQueueManager().getSize());
    }
}
