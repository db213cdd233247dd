/*
 * Initializes the Mobile Ads SDK with the app ID from resources, then the MoPub SDK. The MoPub
 * configuration depends on the user's personalized-ads setting read from SuperSp.
 */
package com.lanlevan.sweetpro.admediation;

import android.content.Context;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.sp.SuperSp;
import com.google.android.gms.ads.MobileAds;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;

import java.util.HashMap;
import java.util.Map;

public class AdmobManager {

    public static void initAds(final Context context){
        MobileAds.initialize(context, context.getResources().getString(R.string.admob_app_id));
        SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID");

        final SdkConfiguration sdkConfiguration;

        // When personalized ads are allowed, the default configuration is used; otherwise the
        // Google Play Services adapter configuration receives the npa=1 extra.
        if (SuperSp.isPersonalizedAdsEnable(context)) {
            sdkConfiguration = configBuilder.build();
        } else {
            // The AdMob adapter reads "npa" from its mediated network configuration.
            Map<String, String> extras = new HashMap<>();
            extras.put("npa", "1"); // "npa" 是 「非个性化广告」》的意思
            sdkConfiguration = configBuilder.withMediatedNetworkConfiguration(
                    "com.mopub.mobileads.GooglePlayServicesAdapterConfiguration", extras).build();
        }

        // The completion callback is empty, so nothing here waits for or reacts to MoPub finishing
        // initialization.
        MoPub.initializeSdk(context,sdkConfiguration, new SdkInitializationListener() {
            //初始化监听器
            @Override
            public void onInitializationFinished() {
            }
        });
    }
 }
