/*
 * Callbacks that native ad loaders use to report load results, clicks and closes.
 */
package com.lanlevan.sweetpro.admediation;

public interface AmListener {
    void success();
    void failed();
    void onAdClosed();
    void onAdClicked();

}
