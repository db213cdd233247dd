/*
 * A marker type with no fields; its class is the whole message.
 */
package com.lanlevan.sweetpro.localmusic.playing.bus;

public class PlayNextEvent {
}
