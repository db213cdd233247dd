/*
 * Plays a sleep sound end to end under Robolectric and checks it from both the screen and the
 * service. setUp parses a SleepMusicBean from JSON whose URLs sit under WebStandIn.baseUrl(),
 * builds PlayingActivity with it, and takes the service start the activity recorded. It then runs
 * PlayerService by hand from that same intent. The tests read playback from
 * service.get().mMediaPlayer and what the user sees from the screen's views and notification 101.
 * A notification tap is replayed by feeding the intent it records back into the same
 * ServiceController. Timer cases advance the main looper's clock instead of waiting in real time.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.Sleepplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.drawer.SleepSounds.PlayingActivity;
import com.lanlevan.sweetpro.drawer.SleepSounds.alarm.SleepAlarmTimer;
import com.lanlevan.sweetpro.drawer.SleepSounds.data.SleepMusicBean;
import com.lanlevan.sweetpro.view.WheelView;

import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandIns;
import standin.WebStandIn;

/** Jobs 2 and 3: a sound plays from PlayingActivity through PlayerService; the wheel's timer stops it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both controllers are kept as fields so tearDown can destroy whatever setUp built, including
     * in tests that end with the screen already gone.
     */
    private ActivityController<PlayingActivity> screen;
    private ServiceController<PlayerService> service;

    @Before
    public void setUp() throws Exception {
        StandIns.install();
        // The app keeps the alarm timer for the whole process; each test has a new application.
        Field timer = SleepAlarmTimer.class.getDeclaredField("mSleepAlarmTimer");
        timer.setAccessible(true);
        // A null target is accepted for a static field. Clearing it makes the next use of
        // SleepAlarmTimer build a new timer for this test's application rather than reuse one from
        // an earlier test.
        timer.set(null, null);
        String web = WebStandIn.baseUrl();
        // Going through Gson fills the bean from the same JSON keys the app reads (title,
        // music_url, thumb_url, banner_url); the audio and both images all share one base URL.
        SleepMusicBean rain = new Gson().fromJson("{\"title\":\"Rain\",\"music_url\":\"" + web + "/audio/rain.wav\","
                + "\"thumb_url\":\"" + web + "/img/rain.png\",\"banner_url\":\"" + web + "/img/rain_b.png\"}", SleepMusicBean.class);
        // setup() runs the activity through create, start and resume, which is where it asks for
        // the player service; the bean travels under the "MUSIC_BEAN" extra.
        screen = Robolectric.buildActivity(PlayingActivity.class,
                new Intent(context, PlayingActivity.class).putExtra("MUSIC_BEAN", rain)).setup();
        // Robolectric only records started services, so the test checks that the recorded intent
        // targets PlayerService and builds the service from it, letting the service see the extras
        // the screen put in.
        Intent started = shadowOf(screen.get()).getNextStartedService();
        assertEquals(PlayerService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1 for the first start; every later delivery in tapNotification uses
        // start id 2.
        service = Robolectric.buildService(PlayerService.class, started).create().startCommand(0, 1);
        // Runs the work the screen and service posted to the main looper, so the player is playing
        // and the UI is updated before any test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // alarmPausesTheSoundWhenTheScreenIsGone destroys the screen itself, and a second destroy
        // would fail, so the check skips it then.
        if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        service.destroy();
    }

    private View view(int id) {
        return screen.get().findViewById(id);
    }

    private int shownIcon(View image) {
        // Robolectric records the resource id each drawable came from, so icons can be compared
        // with R.drawable ids.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private View notificationButton(int id) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // The notification is looked up by id 101, so this only works while the service posts
        // under that id.
        Notification n = shadowOf(nm).getNotification(101);
        // Inflates the notification's RemoteViews into a throwaway FrameLayout so its buttons can
        // be found and clicked like ordinary views.
        return n.contentView.apply(context, new FrameLayout(context)).findViewById(id);
    }

    /** Taps a notification button: its PendingIntent starts the service with the button's action. */
    private void tapNotification(int id) {
        notificationButton(id).performClick();
        // The click records a started-service intent carrying the button's action; delivering it
        // to the running service is what the system would do on a real device.
        service.withIntent(shadowOf(service.get()).getNextStartedService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsLoopingPausesAndResumesFromScreenAndNotificationAndClosesFromIt() {
        // Right after setUp the sound plays and loops, the loading spinner is gone and the timer
        // label shows its default of 30 minutes.
        assertTrue(service.get().mMediaPlayer.isPlaying());
        assertTrue(service.get().mMediaPlayer.isLooping());
        assertEquals(View.GONE, view(R.id.progressbar).getVisibility());
        assertEquals("30:00", ((TextView) view(R.id.tv_time_count)).getText().toString());
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // The channel is looked up by PlayerService's canonical class name and must be low
        // importance.
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                nm.getNotificationChannel(PlayerService.class.getCanonicalName()).getImportance());

        view(R.id.iv_play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.get().mMediaPlayer.isPlaying());
        assertEquals(R.drawable.play_play_icon, shownIcon(view(R.id.iv_play_pause)));

        // Resuming from the notification also flips the screen's icon back to pause, so the screen
        // follows the service and not only its own clicks.
        tapNotification(R.id.iv_play_pause);
        assertTrue(service.get().mMediaPlayer.isPlaying());
        assertEquals(R.drawable.play_pause_btn, shownIcon(view(R.id.iv_play_pause)));

        tapNotification(R.id.iv_play_close);
        // Close from the notification both stops the service and finishes the screen.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(screen.get().isFinishing());
    }

    private void pickFiveMinutes() {
        // Opens the wheel by tapping the time label. The wheel starts on "30", scrolling to offset
        // 0 moves it to its top item, and the confirm tap turns that into a label of "05:00".
        view(R.id.tv_time_count).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.ll_wheel_layout).getVisibility());
        WheelView wheel = (WheelView) view(R.id.wheel_view);
        assertEquals("30", wheel.getSeletedItem());
        wheel.scrollTo(0, 0);
        view(R.id.icon_select).performClick();
        assertEquals("05:00", ((TextView) view(R.id.tv_time_count)).getText().toString());
    }

    @Test
    public void wheelTimerCountsDownAndPausesTheSoundAtZero() {
        pickFiveMinutes();
        // 61 s rather than 60 s leaves a margin for the one-minute tick, so the label has moved
        // from 05:00 to 04:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("04:00", ((TextView) view(R.id.tv_time_count)).getText().toString());
        // 61 + 245 = 306 s, past the 300 s picked, so the countdown has reached zero and paused
        // the sound. Both the screen and the notification then show their play icons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(245));
        assertFalse(service.get().mMediaPlayer.isPlaying());
        assertEquals(R.drawable.play_play_icon, shownIcon(view(R.id.iv_play_pause)));
        assertEquals(R.drawable.ic_noti_play, shownIcon(notificationButton(R.id.iv_play_pause)));
    }

    @Test
    public void alarmPausesTheSoundWhenTheScreenIsGone() {
        // With auto-schedule on, ShadowAlarmManager fires alarms when the looper clock reaches
        // them. This lets the alarm path pause the sound after the screen and its countdown are
        // destroyed.
        ShadowAlarmManager.setAutoSchedule(true);
        pickFiveMinutes();
        screen.pause().stop().destroy();
        // At 4 of the 5 minutes the sound still plays; the further minute reaches the alarm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(service.get().mMediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(service.get().mMediaPlayer.isPlaying());
    }

    @Test
    public void aServiceWhosePlayerNeverLoadedClosesCleanly() {
        // With no current track the player stays idle; a device's MediaPlayer refuses stop() there.
        SleepPlayerQueueManager.getPlayerQueueManager().resetCurrent();
        // Built without an intent and without startCommand, so only onCreate runs and the player
        // never gets a data source.
        ServiceController<PlayerService> idle = Robolectric.buildService(PlayerService.class).create();
        // ASSERT makes any MediaPlayer call made in an invalid state throw, so destroy() fails the
        // test if it calls such a method on the idle player.
        shadowOf(idle.get().mMediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        idle.destroy();
    }

    @Test
    public void timeLeftLeavesOutThePause() {
        // Played 60 s, paused 60 s, played 60 s, paused 60 s, playing again now: 28 of the 30
        // minutes are left.
        SleepPlayerQueueManager queue = SleepPlayerQueueManager.getPlayerQueueManager();
        long now = System.currentTimeMillis();
        // The calls run in time order, because each pause and resume is paired with the one before
        // it. The 1000 ms delta covers the clock moving between the now above and getLeftTime().
        queue.setCurrentStartTime(now - 240_000);
        queue.setCurrentPauseTime(now - 180_000);
        queue.setCurrentResumeTime(now - 120_000);
        queue.setCurrentPauseTime(now - 60_000);
        queue.setCurrentResumeTime(now);
        assertEquals(28 * 60_000, queue.getLeftTime(), 1000);
    }
}
