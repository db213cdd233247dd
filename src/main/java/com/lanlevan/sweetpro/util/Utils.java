package com.lanlevan.sweetpro.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;

public class Utils {

    public static int convertToPx(int dp, Context context) {
        // The cast truncates: 10 dp at density 2.625 is 26.25, which gives 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** When the app was first installed, or now when the package cannot be read. */
    public static long getAppFirstInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return System.currentTimeMillis();
        }
    }
}
