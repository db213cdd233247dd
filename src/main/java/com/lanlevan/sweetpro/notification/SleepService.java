/*
 * Counts down a sleep timer in a foreground service. onCreate creates the channel and ongoing
 * notification; onStartCommand reads the seconds from the "sleep_time" extra and starts a
 * one-second Timer whose ticks decrement the shared counter and refresh the text. At zero the task
 * clears the notification, posts a TimeStopEvent on EventBus and stops the service; onDestroy
 * resets the running flag, timer and notification.
 */
package com.lanlevan.sweetpro.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.bus.TimeStopEvent;
import com.lanlevan.sweetpro.dialog.SleepDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class SleepService extends Service {
    private Timer timer;
    /**
     * Static so other code can read the countdown and running state without binding to the
     * service.
     */
    public static int remainingSeconds = 0;
    public static boolean isRunning = false;
    private NotificationCompat.Builder notificationBuilder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra gives 0, which ends the timer on the first tick.
            remainingSeconds = intent.getIntExtra("sleep_time", 0);
            startTimer();
        } else {
            cancelTimer();
            stopSelf();
        }
        // A killed service is restarted with the same intent, so the countdown restarts from the
        // original sleep_time.
        return Service.START_REDELIVER_INTENT;
    }

    private void startTimer() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The first tick runs with no delay, so 90 shows 01:29 at once and stops about 89
                // seconds later; the clamp turns a start of 0 into 0 rather than -1.
                remainingSeconds--;
                updateNotification();
                if (remainingSeconds <= 0) {
                    remainingSeconds = 0;
                    // Cancelling inside the task lets this run finish but stops further ticks.
                    cancelTimer();
                    deleteNotification();
                    TimeStopEvent stopEvent = new TimeStopEvent();
                    EventBus.getDefault().post(stopEvent);
                    stopSelf();
                }
            }
        };
        // A second start replaces the running Timer, so only one countdown ticks.
        cancelTimer();
        timer = new Timer();
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    /**
     * The cancelled Timer stays in the field; cancelling it again has no effect, so onDestroy can
     * call this after the countdown ended.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onCreate() {
        isRunning = true;
        // The channel must exist before startForeground posts to it on Android O and later.
        createNotificationChannel();
        createNotification();
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        cancelTimer();
        deleteNotification();
    }

    private void createNotification() {
        Intent notificationIntent = new Intent(this, SleepDialog.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Sleep Timer By Music");
        builder.setSmallIcon(R.drawable.ic_sleep_timer);
        builder.setContentTitle(getString(R.string.sleep_timer));
        // onCreate runs before onStartCommand, so this first text shows the counter's previous
        // value until the first tick.
        builder.setContentText(formatSeconds(remainingSeconds));
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(false);
        this.notificationBuilder = builder;
        // Update and delete use this same id, so they change this foreground notification.
        startForeground(48745415, builder.build());
    }

    private void updateNotification() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationBuilder.setContentText(formatSeconds(remainingSeconds));
        notificationManagerCompat.notify(48745415, notificationBuilder.build());
    }

    private void deleteNotification() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationManagerCompat.cancel(48745415);
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "sleep timer music";
            String description = "sleep timer music";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("Sleep Timer By Music", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private String formatSeconds(int second) {
        // 3725 gives 1 h, 2 m, 5 s and prints 01:02:05; under an hour, 125 prints 02:05.
        int h = second / 3600;
        int m = (second % 3600) / 60;
        int s = (second % 60);
        if (h == 0) {
            return String.format("%02d:%02d", m, s);
        }
        return String.format("%02d:%02d:%02d", h, m, s);
    }
}
