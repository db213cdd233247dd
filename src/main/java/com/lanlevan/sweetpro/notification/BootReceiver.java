package com.lanlevan.sweetpro.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Alarms do not survive a reboot, so the schedule is set again here along with an
        // immediate notification.
        NotiManager.createNotification(context);
        NotiManager.createScheduleNotification(context);
    }
}
