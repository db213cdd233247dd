package com.lanlevan.sweetpro.adapter;

import com.lanlevan.sweetpro.module.MusicBean;

/** Taps on a song row of a folder: the row, its heart and its "more" button. */
public interface IVideoItemListener {
    void onItemClick(MusicBean musicBean);

    void onLovedClick(boolean isLove, MusicBean musicBean);

    void onMoreItemClick(MusicBean musicBean);
}
