/*
 * Schedules a one-shot wakeup alarm that delivers a broadcast to SleepAlarmReceiver after a given
 * delay, through a single lazily created instance. settingTimer cancels any pending alarm before
 * arming a new one, and cancelTimer removes it. Every call reuses the one PendingIntent built in
 * the constructor, and AlarmManager matches alarms by that PendingIntent.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.lanlevan.sweetpro.app.AppContext;

public class SleepAlarmTimer {
    static SleepAlarmTimer mSleepAlarmTimer;

    /**
     * Created on first call with the application context, so the instance is not tied to any
     * activity.
     */
    public static SleepAlarmTimer getAlarmTimer() {
        if (mSleepAlarmTimer == null) {
            mSleepAlarmTimer = new SleepAlarmTimer(AppContext.getAppContext(), 30 * 60 * 1000L);
        }

        return mSleepAlarmTimer;
    }

    Context mContext;
    AlarmManager mAlarmManager;
    PendingIntent pendingIntent;
    long mTriggerTime;

    private SleepAlarmTimer(Context context, long intervalTime) {
        mContext = context;
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("sleepmusicrelax.sleepmusicrelax.sleepmusicrelax.alarm.alarm_operation", null, context, SleepAlarmReceiver.class);
        // Request code 0 and the explicit receiver class identify this PendingIntent; cancel and
        // set calls match alarms against it.
        pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
    }

    public void settingTimer(long intervalTime) {
        mAlarmManager.cancel(pendingIntent);
        setAlarm(intervalTime);
    }

    public void cancelTimer() {
        mAlarmManager.cancel(pendingIntent);
    }

    public void setAlarm(long settingTime) {
        // The elapsed-realtime base keeps counting through device sleep and ignores wall-clock
        // changes; e.g. settingTime 1,800,000 ms fires 30 minutes after this call.
        mTriggerTime = SystemClock.elapsedRealtime() + settingTime;
        // From API 23, the allow-while-idle variant lets the alarm fire during Doze; older
        // versions use a plain exact alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, mTriggerTime, pendingIntent);
        } else {
            mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, mTriggerTime, pendingIntent);
        }
    }


}
