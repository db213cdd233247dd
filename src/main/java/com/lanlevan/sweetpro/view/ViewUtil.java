package com.lanlevan.sweetpro.view;

import android.app.Activity;
import android.view.WindowManager;

public class ViewUtil {

    /** Lets the screen's content run under a see-through status bar. */
    public static void setWindowTranslucentStatus(Activity activity) {
        // Content then starts under the status bar, so layouts must leave room for it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
