// Stands in for Google Mobile Ads' AdListener; every load ends in onAdFailedToLoad (no fill).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdListener {
    public void onAdClosed() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdLeftApplication() {}

    public void onAdOpened() {}

    public void onAdLoaded() {}

    public void onAdClicked() {}

    public void onAdImpression() {}

    /** Posts a no-fill to the main thread; the listener is read when the post runs. */
    static void postNoFill(java.util.function.Supplier<AdListener> listener, Runnable done) {
        // Always no fill in this stub; the real SDK can load ads.
        new Handler(Looper.getMainLooper()).post(() -> {
            done.run();
            AdListener l = listener.get();
            if (l != null) {
                l.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                l.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill (stand-in)."));
            }
        });
    }
}
