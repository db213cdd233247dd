/*
 * Tests the sleep timer. SleepDialog starts SleepService with a number of seconds, and a reopened
 * dialog shows the countdown and can cancel it. At zero, the service stops the local player and
 * then itself. The start helper keeps one service controller in the timer field, creating it on
 * first use and redelivering later intents to it, and tearDown destroys it so a running countdown
 * does not carry into the next test.
 */
package com.lanlevan.sweetpro.dialog;

import static com.lanlevan.sweetpro.drawer.SleepSounds.SleepSoundFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.localmusic.local.Song;
import com.lanlevan.sweetpro.localmusic.playing.LocalPlayingService;
import com.lanlevan.sweetpro.localmusic.playing.LocalQueueLab;
import com.lanlevan.sweetpro.notification.SleepService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import standin.StandIns;

/** Job 4: the drawer's sleep timer, SleepDialog and SleepService. */
@RunWith(RobolectricTestRunner.class)
public class SleepDialogTest {

    /**
     * Shared by start and tearDown. It stays null until the first start and is set back to null
     * when a new service is wanted.
     */
    private ServiceController<SleepService> timer;

    @Before
    public void setUp() {
        StandIns.install();
    }

    @After
    public void tearDown() {
        if (timer != null) timer.destroy();
    }

    private ServiceController<SleepService> start(Intent intent) {
        if (timer == null) timer = Robolectric.buildService(SleepService.class, intent).create();
        // Delivers the intent as a start command, so a second call reaches the already created
        // service.
        return timer.withIntent(intent).startCommand(0, 1);
    }

    @Test
    public void pickedMinutesStartTheTimerWhichShowsCancelsAndEndsAtZero() throws Exception {
        SleepDialog dialog = Robolectric.buildActivity(SleepDialog.class).setup().get();
        dialog.findViewById(R.id.btn_sleep_start).performClick();
        Intent started = shadowOf(dialog).getNextStartedService();
        assertEquals(SleepService.class.getName(), started.getComponent().getClassName());
        // With no other choice made, the dialog sends 30 minutes as 1800 seconds in the sleep_time
        // extra.
        assertEquals(30 * 60, started.getIntExtra("sleep_time", 0));
        assertTrue(dialog.isFinishing());

        start(started);
        ActivityController<SleepDialog> reopened = Robolectric.buildActivity(SleepDialog.class).setup();
        TextView left = reopened.get().findViewById(R.id.tv_sleep_left);
        // The countdown has run for a moment from 30:00, so the label reads somewhere from 29:50
        // to 29:59.
        assertTrue(left.getText().toString().startsWith("Stops music in 29:5"));
        reopened.get().findViewById(R.id.btn_sleep_cancel).performClick();
        assertEquals(SleepService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        timer.destroy();
        // Pausing and resuming makes the dialog read the timer state again, and with the service
        // destroyed the label hides.
        reopened.pause().resume();
        assertEquals(View.GONE, left.getVisibility());

        // At zero the timer stops the local music player.
        Song song = new Song();
        song.name = "Night";
        song.path = "/music/night.mp3";
        LocalQueueLab.getQueueLab().setCurrentSong(song);
        ServiceController<LocalPlayingService> local = Robolectric.buildService(LocalPlayingService.class).create();
        // Clearing the field makes start build a new service for the two-second run, whose
        // controller tearDown then destroys.
        timer = null;
        start(new Intent(RuntimeEnvironment.getApplication(), SleepService.class).putExtra("sleep_time", 2));
        waitFor(() -> shadowOf(local.get()).isStoppedBySelf());
        // remainingSeconds is static, so the test reads the countdown without binding to the
        // service.
        assertEquals(0, SleepService.remainingSeconds);
        assertTrue(shadowOf(timer.get()).isStoppedBySelf());
        assertTrue(shadowOf(local.get()).isStoppedBySelf());
        local.destroy();
    }

    @Test
    public void aSecondStartReplacesTheRunningCountdown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SleepService.class).putExtra("sleep_time", 100);
        start(intent);
        start(intent);
        long begin = System.currentTimeMillis();
        Thread.sleep(3000);
        long seconds = (System.currentTimeMillis() - begin) / 1000;
        // Two starts with 100 seconds must leave a single countdown. After about 3 s, the drop
        // from 100 may exceed the elapsed seconds by at most 2; a second countdown running
        // alongside would push it further.
        assertTrue(100 - SleepService.remainingSeconds <= seconds + 2);
    }
}
