package com.lanlevan.sweetpro.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlevan.sweetpro.sp.SuperSp;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Alarms do not survive a reboot, so the schedule is set again here along with an
        // immediate notification, while the user allows music notifications.
        if (SuperSp.getMusicNotification(context)) {
            NotiManager.createNotification(context);
            NotiManager.createScheduleNotification(context);
        }
    }
}
