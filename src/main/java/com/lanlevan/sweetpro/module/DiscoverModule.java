/*
 * Groups the sections of a discover screen: a banner, several PlaylistBean lists, hot MusicBean
 * items and top ArtistBean entries, each starting as an empty list or object rather than null.
 * Only the chart, country and genre lists have getters.
 */
package com.lanlevan.sweetpro.module;

import java.util.ArrayList;
import java.util.List;

public class DiscoverModule {
    /*banner*/
    HomeBanner banner = new HomeBanner();
    List<PlaylistBean> top_country = new ArrayList<>();
    /*歌单列表*/
    List<PlaylistBean> top_playlist = new ArrayList<>();
    List<PlaylistBean> genres = new ArrayList<>();
    List<PlaylistBean> artists = new ArrayList<>();
    List<PlaylistBean> topcharts = new ArrayList<>();
    /*热排榜*/
    List<MusicBean> hot_video = new ArrayList<>();
    List<ArtistBean> top_artists = new ArrayList<>();

    public List<PlaylistBean> getTopcharts() {
        return topcharts;
    }

    public List<PlaylistBean> getTop_country() {
        return top_country;
    }

    public List<PlaylistBean> getGenres() {
        return genres;
    }
}
