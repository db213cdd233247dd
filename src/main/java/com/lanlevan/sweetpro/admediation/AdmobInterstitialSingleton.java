/*
 * Keeps one process-wide interstitial ad. The constructor builds it on the application context,
 * starts a load and attaches a listener that posts AdEvent DISPLAY and DISMISS on the EventBus and
 * reloads after each close. The show methods allow display only 30 seconds after
 * lastShowAdTimeStamp, which the listener stamps when an ad opens and callers may set directly. A
 * load failure only raises mError, and the next show call acts on it.
 */
package com.lanlevan.sweetpro.admediation;

import android.app.Activity;

import com.lanlevan.sweetpro.bus.AdEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import org.greenrobot.eventbus.EventBus;

/**
 * One process-wide interstitial; the ad object is built on the application context of the first
 * Activity passed in, so it outlives no Activity, and later activities are ignored.
 */
public class AdmobInterstitialSingleton {

    /**
     * Set by a failed load, and cleared with a reload by the next show call that passes the time
     * gate.
     */
    private boolean mError;
    /**
     * Static; created only when IS_OPEN is true at construction, otherwise it stays null.
     */
    private static InterstitialAd mInterstitialAd;
    private static AdmobInterstitialSingleton sInterstitialSingleton = null;

    /**
     * Epoch milliseconds of the last ad opening, shared across the process; the initial 0 lets the
     * first show pass the 30-second gate.
     */
    public static long lastShowAdTimeStamp = 0;

    /**
     * Unsynchronized lazy creation of the single instance on the first call.
     */
    public static AdmobInterstitialSingleton getInstance(Activity activity) {
        if (sInterstitialSingleton == null) {
            sInterstitialSingleton = new AdmobInterstitialSingleton(activity);
        }
        return sInterstitialSingleton;
    }

    public void setCurrentAdShowTime(Long time) { lastShowAdTimeStamp = time; }

    private AdmobInterstitialSingleton(Activity activity) {
        if (AdmobConfig.IS_OPEN) {
            mInterstitialAd = new InterstitialAd(activity.getApplicationContext());

            mInterstitialAd.setAdUnitId(AdmobConfig.AD_INTERSTITIAL);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(
                    new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // 关闭广告后，发送关闭事件
                            EventBus.getDefault().post(new AdEvent(AdEvent.AdStatus.DISMISS));
                            // 重新加载广告
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            mError = true;

                        }

                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when the ad is displayed.
                            EventBus.getDefault().post(new AdEvent(AdEvent.AdStatus.DISPLAY));

                            // Stamping on open starts the 30-second cooldown that both show
                            // methods check.
                            lastShowAdTimeStamp = System.currentTimeMillis();
                        }

                        @Override
                        public void onAdLeftApplication() {

                        }
                    }
            );
        }
    }

    public boolean showInterstitialNow() {
        long now = System.currentTimeMillis();

        // The gap is 30000 ms: with the last ad opened at 100000 and now at 120000, 20000 < 30000,
        // so false is returned without touching the ad.
        if (now - lastShowAdTimeStamp >= (1000 * 30) && AdmobConfig.IS_OPEN) {
            boolean isLoaded = false;

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                isLoaded = true;
            }

            // A pending load failure wins: the flag is cleared, a new load starts and false is
            // returned even if show() was just called above.
            if (mError) {
                mError = false;
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                return false;
            }
            return isLoaded;
        }
        else {
            return false;
        }
    }

    /**
     * Same time gate, show and error handling as showInterstitialNow.
     */
    public boolean showInterstitial() {
        long now = System.currentTimeMillis();

        if (now - lastShowAdTimeStamp >= (1000 * 30) && AdmobConfig.IS_OPEN) {
            boolean isLoaded = false;

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                isLoaded = true;
            }

            if (mError) {
                mError = false;
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                return false;
            }

            return isLoaded;
        }
        else {
            return false;
        }
    }
}
