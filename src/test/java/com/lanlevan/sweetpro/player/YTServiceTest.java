/*
 * Drives YTService through one lifecycle under Robolectric. A single bean is queued and
 * YTService.start records a service start, and the service is then built from that captured Intent
 * so its floating window is added to the shadow WindowManager. The test checks that the window
 * takes the stored size and then a later PlayerSizeEvent. It also checks that a TimeStopEvent
 * makes the service stop itself, and that destroying it removes the window.
 */
package com.lanlevan.sweetpro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.lanlevan.sweetpro.bus.PlayerSizeEvent;
import com.lanlevan.sweetpro.bus.TimeStopEvent;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.sp.SuperSp;
import com.lanlevan.sweetpro.util.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class YTServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandIns.install();
    }

    /**
     * Reads the views the shadow WindowManager holds; the service's window is taken as the last
     * one added.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    @Test
    public void windowTakesTheChosenSizeAndTheSleepTimerClosesIt() {
        // The assertions below expect the stored 160110 to give a window of 160 by 110 dp, and
        // 260178 later to give 260 by 178.
        SuperSp.saveSmallPlayerSize(app, 160110);
        MusicBean bean = new MusicBean();
        bean.setVideoId("sa1Wave0001");
        // The one bean is both the whole queue and its current item.
        QueueLab.getQueueLab().addMusicListToQueue(java.util.Collections.singletonList(bean), bean);
        YTService.start(app, bean);
        // Robolectric only records this start, so the controller below must be built from the
        // recorded Intent for onStartCommand to see it.
        Intent intent = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        ServiceController<YTService> service = Robolectric.buildService(YTService.class, intent).create().startCommand(0, 1);
        View window = windows().get(windows().size() - 1);
        assertEquals(Utils.convertToPx(160, app), window.getLayoutParams().width);
        assertEquals(Utils.convertToPx(110, app), window.getLayoutParams().height);

        EventBus.getDefault().post(new PlayerSizeEvent(260178));
        assertEquals(Utils.convertToPx(260, app), window.getLayoutParams().width);
        assertEquals(Utils.convertToPx(178, app), window.getLayoutParams().height);

        EventBus.getDefault().post(new TimeStopEvent());
        // Runs work the event posted to the main looper before the stop is checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.Shadows.shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // Destroying the controller is what takes the window out of the shadow WindowManager's
        // list.
        assertTrue(!windows().contains(window));
    }
}
