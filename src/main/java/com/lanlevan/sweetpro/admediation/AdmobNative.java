/*
 * Loads one native ad for a given unit ID. When the ad arrives, it inflates a caller-chosen
 * layout, binds the ad's assets into it and swaps it into the container. Results go to the
 * AmListener: success after the view is attached, and failed on a load error or any exception
 * while binding. Clicks and closes are forwarded to the listener as well. Impressions and clicks
 * are also logged through NativeEventUtil, but only for the splash unit ID. When IS_OPEN is false,
 * nothing is loaded and no callback fires.
 */
package com.lanlevan.sweetpro.admediation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.sweetpro.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdmobNative {

    private UnifiedNativeAdView adView;
    /**
     * Assigned before loadAd is called, so the loaded callback can read its isLoading state.
     */
    private AdLoader adLoader;

    public void load(final Context context, final String id, final ViewGroup container, final int layoutId, final AmListener listener) {
        if (AdmobConfig.IS_OPEN) {
            adLoader = new AdLoader.Builder(context, id)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Binds only once the loader reports that no load is still in
                            // progress; otherwise the ad is dropped without any callback.
                            if (!adLoader.isLoading()) {
                                try {
                                    // The layout root must be a UnifiedNativeAdView; any other
                                    // root throws ClassCastException, which is caught below and
                                    // reported as failed.
                                    adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                                            .inflate(layoutId, null);
                                    initLayout(adView, unifiedNativeAd);
                                    // Clearing first leaves the new ad view as the container's
                                    // only child.
                                    container.removeAllViews();
                                    container.addView(adView);

                                    listener.success();
                                } catch (Exception e) {
                                    listener.failed();
                                }
                            }
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode){
                            listener.failed();
                        }

                        @Override
                        public void onAdImpression() {
                            // Comparing against the splash unit ID limits event logging to splash
                            // ads.
                            if (AdmobConfig.AD_NATIVE_SPLASH.equals(id)){
                                NativeEventUtil myFBLogger = NativeEventUtil.getLogger(context);
                                myFBLogger.logNativeImpression();
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            if (AdmobConfig.AD_NATIVE_SPLASH.equals(id)){
                                NativeEventUtil myFBLogger = NativeEventUtil.getLogger(context);
                                myFBLogger.logNativeClick();
                            }
                            listener.onAdClicked();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            listener.onAdClosed();
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Expects the layout to hold views with the ids used here; a missing one throws
     * NullPointerException, which the loaded callback reports as failed.
     */
    private void initLayout(UnifiedNativeAdView adView, UnifiedNativeAd nativeAd) {
        TextView tvTitle = adView.findViewById(R.id.native_title);
        tvTitle.setText(nativeAd.getHeadline());
        adView.setHeadlineView(tvTitle);

        TextView tvBody = adView.findViewById(R.id.native_text);
        tvBody.setText(nativeAd.getBody());
        adView.setBodyView(tvBody);

        ImageView imageView = adView.findViewById(R.id.native_icon_image);
        // Without an icon, the image view keeps its layout content and is not registered as the
        // icon view.
        if (nativeAd.getIcon() != null) {
            imageView.setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.setIconView(imageView);
        }

        TextView btnCallToAction = adView.findViewById(R.id.native_cta);
        btnCallToAction.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(btnCallToAction);

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Called after all asset views are registered, so the ad is tied to them.
        adView.setNativeAd(nativeAd);

    }
}
