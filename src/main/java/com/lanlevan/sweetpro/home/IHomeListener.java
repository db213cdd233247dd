package com.lanlevan.sweetpro.home;

import com.lanlevan.sweetpro.module.PlaylistBean;

/**
 * Callbacks from the home page's playlist tiles.
 */
public interface IHomeListener {
    void onViewAllClick(String title);

    /**
     * Called with the playlist of the tapped tile.
     */
    void onPlaylistItemClick(PlaylistBean item);
}
