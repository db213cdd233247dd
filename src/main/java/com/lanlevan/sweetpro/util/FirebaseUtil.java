/*
 * Sends app usage events to Firebase Analytics, with one static method per user action. Each
 * method builds a Bundle with a single string parameter and logs it under a fixed event name. All
 * of them get the analytics instance from AppContext.getAppContext(), so callers pass no Context.
 */
package com.lanlevan.sweetpro.util;

import android.os.Bundle;

import com.lanlevan.sweetpro.app.AppContext;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseUtil {



    public static void addUserFacebookEvent(){
        Bundle bundle = new Bundle();
        bundle.putString("user_from_fb", "fb_user");
        FirebaseAnalytics.getInstance(AppContext.getAppContext())
                .logEvent("user", bundle);
    }

    /**
     * Maps the type code to a label: 2 gives "caption", 1 gives "video", and every other value,
     * such as 0, 3 or -1, falls through to "audio".
     */
    public static void addDownloadEvent(int type){
        Bundle bundle = new Bundle();
        String downloadType;
        if (type == 2){
            downloadType = "caption";
        } else if(type == 1){
            downloadType = "video";
        } else {
            downloadType = "audio";
        }
        bundle.putString("download_music_type", downloadType);
        FirebaseAnalytics.getInstance(AppContext.getAppContext())
                .logEvent("download_music", bundle);
    }


    /**
     * The search text is logged exactly as given, with no trimming and no length check.
     */
    public static void addSearchEvent(String content){
        Bundle bundle = new Bundle();
        bundle.putString("search_key", content);
        FirebaseAnalytics.getInstance(AppContext.getAppContext())
                .logEvent("search_music", bundle);
    }

    public static void addLaunchLocalEvent(){
        Bundle bundle = new Bundle();
        bundle.putString("open_local_music", "launch_local");
        FirebaseAnalytics.getInstance(AppContext.getAppContext())
                .logEvent("local_music", bundle);
    }

    public static void addClickRadioEvent(){
        Bundle bundle = new Bundle();
        bundle.putString("open_radio_music", "launch_radio");
        FirebaseAnalytics.getInstance(AppContext.getAppContext())
                .logEvent("radio_music", bundle);
    }


    /**
     * Both outcomes log the same event name. They are told apart only by which parameter key is
     * set: the click key or the success key.
     */
    public static void addYoutubeFetchEvent(boolean click){
        Bundle bundle = new Bundle();
        if(click){
        bundle.putString("youtube_fetch_click", "fetch_click");}
        else{
            bundle.putString("youtube_fetch_success", "fetch_success");
        }
        FirebaseAnalytics.getInstance(AppContext.getAppContext())
                .logEvent("fetch_youtube_music", bundle);
    }


}
