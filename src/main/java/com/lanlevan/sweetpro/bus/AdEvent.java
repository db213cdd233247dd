/*
 * Holds whether an ad is being displayed or dismissed, in a public field.
 */
package com.lanlevan.sweetpro.bus;

public class AdEvent {
    public enum AdStatus{
        DISPLAY,DISMISS
    }
    public AdStatus mAdStatus;
    public AdEvent(AdStatus adStatus) {
        mAdStatus = adStatus;
    }
}
