/*
 * Wraps the MusicBean of the video being switched to, which is passed in the constructor and
 * returned by getVideo.
 */
package com.lanlevan.sweetpro.bus.busforplay;

import com.lanlevan.sweetpro.module.MusicBean;

public class PlayVideoChangeEvent {
    public PlayVideoChangeEvent(MusicBean video) {
        mVideo = video;
    }

    public MusicBean getVideo() {
        return mVideo;
    }
    MusicBean mVideo;
}
