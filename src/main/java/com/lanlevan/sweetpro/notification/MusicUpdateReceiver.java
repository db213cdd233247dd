/*
 * Receives the alarm set by NotiManager.createScheduleNotification and, while music notifications
 * are enabled, shows one notification and arms the next alarm, so the chain stops once the setting
 * is off.
 */
package com.lanlevan.sweetpro.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlevan.sweetpro.sp.SuperSp;

public class MusicUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (SuperSp.getMusicNotification(context)) {
            NotiManager.createNotification(context);
            NotiManager.createScheduleNotification(context);
        }
    }
}
