/*
 * Holds the hot search keywords for music as one string.
 */
package com.lanlevan.sweetpro.module;

/**
 * 音乐的配置
 */
public class MusicConfig {
    private String hot_search_keys;

    public String getHot_search_keys() {
        return hot_search_keys;
    }
}
