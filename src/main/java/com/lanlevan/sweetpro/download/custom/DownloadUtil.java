package com.lanlevan.sweetpro.download.custom;

import android.app.Activity;

import com.lanlevan.sweetpro.module.MusicBean;

public class DownloadUtil {

    /** Opens the local music home screen. */
    public static void startLocalMusic(Activity activity) {
        activity.startActivity(new android.content.Intent(activity,
                com.lanlevan.sweetpro.localmusic.LocalMusicActivity.class));
    }




    /** Resolves the video's audio stream and saves it to the device's music folder. */
    public static void startDownload(Activity activity, MusicBean bean) {
        // written by the downloads work (issue 9)
    }
}
