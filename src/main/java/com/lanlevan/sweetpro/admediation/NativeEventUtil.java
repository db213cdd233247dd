/*
 * Wraps an app-events logger to record native ad impressions and clicks as named events.
 */
package com.lanlevan.sweetpro.admediation;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

//Facebook统计用类
public class NativeEventUtil {
    /**
     * Created in the constructor from the given context.
     */
    private AppEventsLogger logger;
    private static NativeEventUtil mUtils;

    //The constructor
    public NativeEventUtil(Context context) {
        if (logger == null) {
            logger = AppEventsLogger.newLogger(context);
        }
    }
    /**
     * Returns the stored instance when one is set; otherwise it builds a new instance on each call
     * without storing it.
     */
    public static NativeEventUtil getLogger(Context context) {
        if(mUtils != null) {
            return mUtils;
        }else {
            return new NativeEventUtil(context);
        }
    }

    //logNativeImpression
    public void logNativeImpression() {
        //统计广告展示数据
        logger.logEvent("Native impression");

    }
    //logNativeClick
    public void logNativeClick() {
        //统计广告点击数据
        logger.logEvent("Native Click");
    }

}
