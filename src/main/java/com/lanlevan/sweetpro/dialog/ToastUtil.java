/*
 * Posts each toast onto the main looper with AppContext's application context, so a call from any
 * thread is shown on the UI thread. The toast appears after the post runs, not during the call.
 */
package com.lanlevan.sweetpro.dialog;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanlevan.sweetpro.app.AppContext;

public class ToastUtil {

    /** Shows a short toast; callers may be on any thread. */
    public static void showMessage(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
