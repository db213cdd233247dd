// Stands in for Google Mobile Ads' UnifiedNativeAdView: a plain FrameLayout; the asset setters do nothing.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {}

    public void setBodyView(View view) {}

    public void setIconView(View view) {}

    public void setCallToActionView(View view) {}

    public void setMediaView(MediaView view) {}

    /**
     * Ignored in this stub; the SDK binds the ad here.
     */
    public void setNativeAd(UnifiedNativeAd ad) {}
}
