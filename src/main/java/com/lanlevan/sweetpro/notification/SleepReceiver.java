/*
 * Posts a TimeStopEvent on the default EventBus whenever this broadcast arrives, giving registered
 * subscribers the same stop signal SleepService posts when its countdown ends.
 */
package com.lanlevan.sweetpro.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlevan.sweetpro.bus.TimeStopEvent;

import org.greenrobot.eventbus.EventBus;

public class SleepReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TimeStopEvent stopEvent = new TimeStopEvent();
        EventBus.getDefault().post(stopEvent);
    }
}
