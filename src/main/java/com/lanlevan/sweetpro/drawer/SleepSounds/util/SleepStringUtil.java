/*
 * Formats a millisecond duration as a zero-padded minutes:seconds countdown label.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.util;

import java.util.concurrent.TimeUnit;

public class SleepStringUtil {
    public static String getTimeCountDown(long timeMls) {
        // Seconds are total seconds minus whole minutes; e.g. 125,000 ms gives 2 and 125 − 120 =
        // 5, so 02:05. Minutes are not capped, so 3,600,000 ms gives 60:00.
        String timeCountDown = String.format("%02d:%02d"
                , TimeUnit.MILLISECONDS.toMinutes(timeMls)
                , TimeUnit.MILLISECONDS.toSeconds(timeMls) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeMls))
        );
        return timeCountDown;
    }
}
