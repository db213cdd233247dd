package com.lanlevan.sweetpro.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/** The storage permission that local music needs. */
public class Permission {

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked.
     */
    public static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens this app's system settings; the result comes back to the activity with request code 444. */
    public static void requestPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // Opening the settings screen returns no grant result. When request 444 comes back, the
        // caller has to call checkPermission again.
        activity.startActivityForResult(intent, 444);
    }
}
