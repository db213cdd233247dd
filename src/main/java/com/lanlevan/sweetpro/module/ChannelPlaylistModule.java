/*
 * Models one page of a channel's playlists: each item carries an id and a snippet holding its
 * title, and nextPageToken is the cursor for requesting the following page.
 */
package com.lanlevan.sweetpro.module;

import java.util.List;

/**
 * 频道中的歌单
 */
public class ChannelPlaylistModule {
    private List<ChannelPlaylist> items;
    private String nextPageToken;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<ChannelPlaylist> getItems() {
        return items;
    }

    public class ChannelPlaylist {
        String id;
        Snippet snippet;

        public String getId() {
            return id;
        }

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Snippet {
        public String getTitle() {
            return title;
        }

        private String title;

    }
}
