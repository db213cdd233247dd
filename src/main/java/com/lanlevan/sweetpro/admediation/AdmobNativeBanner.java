/*
 * Loads one native ad for a unit ID into the fixed admob_native_bottom layout and swaps it into
 * the container. It reports success, or an exception while binding as failed, through the
 * AmListener. Unlike AdmobNative, it registers no media view and logs no events. It never calls
 * onAdClicked or onAdClosed.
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
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdmobNativeBanner {

    private UnifiedNativeAdView adView;
    /**
     * Assigned before loadAd is called, so the loaded callback can check isLoading.
     */
    private AdLoader adLoader;

    public void load(final Context context, final String id, final ViewGroup container, final AmListener listener) {
        if (AdmobConfig.IS_OPEN) {
            adLoader = new AdLoader.Builder(context, id)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                            @Override
                                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                                // Binds only after the loader reports that no load
                                                // is still in progress; otherwise the ad is dropped
                                                // silently.
                                                if (!adLoader.isLoading()) {
                                                    try {
                                                        // Inflated without a parent and then attached by
                                                        // addView below; a root other than
                                                        // UnifiedNativeAdView throws and is reported as
                                                        // failed.
                                                        adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                                                                .inflate(R.layout.admob_native_bottom, null);
                                                        initLayout(adView, unifiedNativeAd);
                                                        container.removeAllViews();
                                                        container.addView(adView);

                                                        listener.success();
                                                    } catch (Exception e) {
                                                        listener.failed();
                                                    }
                                                }
                                            }

                                    }
                    )
                    .withAdListener(new AdListener() {
                                        // A load failure is swallowed here, so a caller waiting on
                                        // success or failed gets neither.
                                        @Override
                                        public void onAdFailedToLoad(int errorCode) {
                                        }
                                    }
                    ).withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Same binding as AdmobNative but without a media view; the icon is registered only when the
     * ad supplies one.
     */
    private void initLayout(UnifiedNativeAdView adView, UnifiedNativeAd nativeAd) {
        TextView tvTitle = adView.findViewById(R.id.native_title);
        tvTitle.setText(nativeAd.getHeadline());
        adView.setHeadlineView(tvTitle);

        TextView tvBody = adView.findViewById(R.id.native_text);
        tvBody.setText(nativeAd.getBody());
        adView.setBodyView(tvBody);

        ImageView imageView = adView.findViewById(R.id.native_icon_image);
        if (nativeAd.getIcon() != null) {
            imageView.setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.setIconView(imageView);
        }

        TextView btnCallToAction = adView.findViewById(R.id.native_cta);
        btnCallToAction.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(btnCallToAction);

        // Registers this ad with the views bound above, so it runs last.
        adView.setNativeAd(nativeAd);

    }
}
