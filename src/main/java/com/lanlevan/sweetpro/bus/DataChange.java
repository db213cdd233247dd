/*
 * Event type whose constructor takes a play flag and a list position.
 */
package com.lanlevan.sweetpro.bus;

public class DataChange {

    public DataChange(boolean isPlayVideo,int position) {
    }
}
