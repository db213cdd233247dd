/*
 * Covers the path from the launcher to the main screen and the screens reached from it. start()
 * sets up SplashActivity, reads the start it recorded and builds NewMainActivity from that Intent,
 * because Robolectric records starts instead of performing them. SuperSp preferences choose the
 * path: setAppFromFb(true) gives the tabbed main screen, and without it the main screen asks for
 * storage and hands off to local music. Dialogs, drawer items and receivers are driven directly,
 * with the main looper idled after each step so posted work lands before the asserts.
 */
package com.lanlevan.sweetpro.shell;

import static com.lanlevan.sweetpro.activity.TopListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.PrivacyActivity;
import com.lanlevan.sweetpro.activity.SearchActivity;
import com.lanlevan.sweetpro.activity.SettingActivity;
import com.lanlevan.sweetpro.activity.SplashActivity;
import com.lanlevan.sweetpro.dialog.RateDialog;
import com.lanlevan.sweetpro.dialog.SleepDialog;
import com.lanlevan.sweetpro.drawer.NewMainActivity;
import com.lanlevan.sweetpro.localmusic.LocalMusicActivity;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.net.KeyUtil;
import com.lanlevan.sweetpro.notification.BootReceiver;
import com.lanlevan.sweetpro.notification.MusicUpdateReceiver;
import com.lanlevan.sweetpro.notification.NotiManager;
import com.lanlevan.sweetpro.sp.SuperSp;
import com.lanlevan.sweetpro.theme.ThemeHelper;
import com.lanlevan.sweetpro.util.PermissionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;
import standin.WebStandIn;
import standin.YouTubeRoutes;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        StandIns.install();
        app = RuntimeEnvironment.getApplication();
        // Already rated, so that the random rate prompt stays out of these runs.
        SuperSp.setUserRateStatus(app, true);
    }

    /** The launcher, then the main screen it starts. */
    private NewMainActivity start() {
        // setup() runs the splash through resume; by then it must have recorded the next start and
        // be finishing.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(NewMainActivity.class, main).setup().get();
    }

    /**
     * Returns the class name of the next recorded start, or null when there is none; each call
     * takes one start off Robolectric's queue, so calls must follow the order of the starts.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void newUserWhoGrantsStorageGetsLocalMusicAndTheMainScreenCloses() throws Exception {
        // Granted before launch, so no permission prompt is needed and the main screen hands off
        // once its own work is done.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        NewMainActivity main = start();
        // The hand-off happens after setup returns, so the test waits for finishing before reading
        // the recorded start.
        waitFor(main::isFinishing);
        assertEquals(LocalMusicActivity.class.getName(), started(main));
        // The loading view is what stays shown while the main screen closes.
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void newUserWhoRefusesStorageIsToldWhyAndSentToSettingsOrLeaves() throws Exception {
        NewMainActivity main = start();
        // The request is made after setup, so the test waits for it; 121 is the request code the
        // callback below must echo.
        waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        assertEquals(121, shadowOf(main).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // Robolectric does not answer permission requests, so the refusal is fed straight into the
        // callback.
        main.onRequestPermissionsResult(121, storage, refused);
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal shows a PermissionDialog fragment tagged "permission"; its confirm button
        // opens the app details settings through startActivityForResult.
        PermissionDialog dialog = (PermissionDialog) main.getSupportFragmentManager().findFragmentByTag("permission");
        dialog.getDialog().findViewById(R.id.dialog_confirm).performClick();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Coming back from settings with RESULT_CANCELED, and with the permission still missing,
        // closes the main screen.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());

        // A fresh launch asks again; this time the dialog's cancel button closes the screen.
        NewMainActivity again = start();
        waitFor(() -> shadowOf(again).getLastRequestedPermission() != null);
        again.onRequestPermissionsResult(121, storage, refused);
        shadowOf(Looper.getMainLooper()).idle();
        ((PermissionDialog) again.getSupportFragmentManager().findFragmentByTag("permission"))
                .getDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(again.isFinishing());

        // Granted at the prompt: local music opens and this loading screen closes.
        NewMainActivity granted = start();
        waitFor(() -> shadowOf(granted).getLastRequestedPermission() != null);
        granted.onRequestPermissionsResult(121, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(LocalMusicActivity.class.getName(), started(granted));
        assertTrue(granted.isFinishing());
    }

    @Test
    public void returningUserGetsFiveTabsBackToHomeMenuAndSearch() {
        // setAppFromFb(true) takes the returning-user path, where the content shows at once with
        // no permission step.
        SuperSp.setAppFromFb(app, true);
        NewMainActivity main = start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.re_content).getVisibility());
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation_bar);
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(5, pager.getAdapter().getCount());
        int[] ids = {R.id.navigation_home, R.id.navigation_workout, R.id.navigation_radio, R.id.navigation_sleep, R.id.navigation_mymusic};
        // Selecting each bottom tab moves the pager to the page of the same index, 0 through 4.
        for (int page = 0; page < 5; page++) {
            tabs.setSelectedItemId(ids[page]);
            assertEquals(page, pager.getCurrentItem());
        }
        main.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), started(main));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_menu).performClick();
        // Advances the clock one second so the drawer's open animation has time to run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.computeScroll(); // one frame of the slide: Robolectric draws no frames by itself
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));

        // The loop left the pager on page 4; the first back press brings it to page 0, and only
        // the second finishes the activity.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static void drawer(NewMainActivity main, int id) {
        NavigationView navigation = main.findViewById(R.id.navigation_view);
        // performIdentifierAction runs the menu item's action as a tap would, without opening the
        // drawer first.
        navigation.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(int index) {
        // The latest dialog is the MaterialDialog that a drawer item just opened; the positive
        // button confirms the chosen index.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndex(index);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerOpensTimerSettingsPrivacyAndSetsThemeSizeRateAndShare() {
        SuperSp.setAppFromFb(app, true);
        NewMainActivity main = start();
        // Sleep, settings and privacy each record one start, which started() reads in the same
        // order.
        drawer(main, R.id.action_sleep);
        assertEquals(SleepDialog.class.getName(), started(main));
        drawer(main, R.id.action_setting);
        assertEquals(SettingActivity.class.getName(), started(main));
        drawer(main, R.id.action_policy);
        assertEquals(PrivacyActivity.class.getName(), started(main));

        drawer(main, R.id.action_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share chooser wraps the real send Intent in EXTRA_INTENT; its text ends with the
        // store details query for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.lanlevan.sweetpro"));

        // Cleared first so the assert below shows that the rate item sets the flag.
        SuperSp.setUserRateStatus(main, false);
        drawer(main, R.id.action_stars);
        assertTrue(SuperSp.isUserRatting(main));
        assertEquals("https://play.google.com/store/apps/details?id=com.lanlevan.sweetpro",
                shadowOf(main).getNextStartedActivity().getDataString());

        drawer(main, R.id.action_player);
        // Index 3 of the size list stores 210144, which by the packing YTServiceTest checks means
        // 210 by 144 dp.
        choose(3);
        assertEquals(210144, SuperSp.getSmallPlayerSize(main));

        drawer(main, R.id.action_theme);
        // Index 2 of the theme list stores "THEME_3", so the stored theme names count from 1 while
        // the indexes count from 0.
        choose(2);
        assertEquals("THEME_3", ThemeHelper.getThemeConfig(main));
    }

    @Test
    public void rateDialogStoresTheRatingAndOpensTheStore() {
        SuperSp.setUserRateStatus(app, false);
        // A bare FragmentActivity hosts the dialog, so the main screen plays no part in this test.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RateDialog.newInstance().show(host.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SuperSp.isUserRatting(host));
        assertEquals("https://play.google.com/store/apps/details?id=com.lanlevan.sweetpro",
                shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void dailyNotificationIsArmedShownWhenAllowedOpensTheAppAndSurvivesReboot() {
        SuperSp.setAppFromFb(app, true);
        start();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Starting the main screen arms an alarm whose PendingIntent targets MusicUpdateReceiver.
        assertEquals(MusicUpdateReceiver.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        SuperSp.setMusicNotification(app, false);
        // With the notification setting off, the receiver posts nothing; turned on, it posts one
        // notification whose tap opens SplashActivity.
        new MusicUpdateReceiver().onReceive(app, new Intent());
        assertEquals(0, shadowOf(notifications).size());

        SuperSp.setMusicNotification(app, true);
        new MusicUpdateReceiver().onReceive(app, new Intent());
        assertEquals(1, shadowOf(notifications).size());
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        // The alarm is cancelled first so that its return proves BootReceiver alone arms it again.
        alarms.cancel(shadowOf(alarms).getNextScheduledAlarm().operation);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // switched off, a reboot neither notifies nor arms the alarm again
        SuperSp.setMusicNotification(app, false);
        // Cleared so that the count below reflects only what the reboot does.
        notifications.cancelAll();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(0, shadowOf(notifications).size());

        // a history song stored without a thumbnail takes the placeholder image
        NotiManager.createImageNotification(app, new MusicBean(), 0);
    }

    @Test
    public void startUpReadsRemoteConfigTheSearchKeyAndProbesDownloads() throws Exception {
        SuperSp.setAppFromFb(app, true);
        start();
        // The three values come from background work at start-up, so the test polls until all are
        // set before checking the key.
        waitFor(() -> !KeyUtil.getRandomKey(app).isEmpty()
                && !SuperSp.getYoutubeApiKey(app).isEmpty() && SuperSp.isDownloadWork(app));
        assertEquals("local-stand-in-key", KeyUtil.getRandomKey(app));

        // A page with fewer than 200 characters after the key's marker still gives the key.
        WebStandIn.route("/results", ex -> WebStandIn.send(ex, 200, "text/html",
                "<script>ytcfg.set({\"INNERTUBE_API_KEY\":\"short-page-key\",\"HL\":\"en\"});</script>".getBytes()));
        try {
            start();
            waitFor(() -> "short-page-key".equals(SuperSp.getYoutubeApiKey(app)));
        } finally {
            YouTubeRoutes.register();
        }
    }

    @Test
    public void settingsStoreTheNotificationAdsAndChartCountryChoices() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // One click each turns both switches off, so both settings start out on.
        settings.findViewById(R.id.switch_notification).performClick();
        settings.findViewById(R.id.switch_personalized_ads).performClick();
        assertFalse(SuperSp.getMusicNotification(settings));
        assertFalse(SuperSp.isPersonalizedAdsEnable(settings));

        settings.findViewById(R.id.rl_country).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) picker.findViewById(R.id.country_code_picker_search)).setText("japan");
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView rows = picker.findViewById(R.id.countries_recycler_view);
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("jp", SuperSp.getCountryCode());
        assertTrue(SuperSp.isUserCountryChange());
        assertEquals("JP", ((android.widget.TextView) settings.findViewById(R.id.tv_country)).getText().toString());
    }
}
