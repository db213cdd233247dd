// Stands in for Google Mobile Ads (play-services-ads): nothing to initialise, ads never fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "stand-in initialised for " + applicationCode + "; ads never fill");
    }
}
