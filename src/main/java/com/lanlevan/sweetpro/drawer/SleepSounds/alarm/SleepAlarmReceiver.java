/*
 * Receives the sleep alarm's broadcast and turns it into a SleepMusicStopEvent on the default
 * EventBus.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanlevan.sweetpro.drawer.SleepSounds.Sleepbus.SleepMusicStopEvent;

import org.greenrobot.eventbus.EventBus;

public class SleepAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AlarmReceiver", "onReceive: stop songs " + intent.getAction());
        // Posting on the default bus reaches whichever subscribers are registered for this event;
        // the receiver itself holds no reference to any player.
        EventBus.getDefault().post(new SleepMusicStopEvent());

    }
}
