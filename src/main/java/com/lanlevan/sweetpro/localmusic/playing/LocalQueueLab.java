/*
 * Process-wide singleton that holds the play queue, the current song, the play mode, the last
 * position and the audio session id, shared by the service and the screens. Next and previous move
 * the current song by its index in the list. Mode 2 shuffles the list in place, and mode 3 keeps
 * returning the current song.
 */
package com.lanlevan.sweetpro.localmusic.playing;

import com.lanlevan.sweetpro.localmusic.local.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalQueueLab {
    private static LocalQueueLab sLocalQueueLab;
    private int timeCurrent;
    private int sessionID;
    private ArrayList<Song> mQueues;
    private Song mCurrentSong;
    private int playMode;
    private LocalQueueLab(){
        timeCurrent=0;
        sessionID=0;
        mQueues = new ArrayList<>();
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
        // The list is reordered but the pointer stays on the same song, so later next steps follow
        // the shuffled order.
        if (playMode==2){
            Collections.shuffle(mQueues);
        }
    }

    public int getSessionID() {
        return sessionID;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    public int getTimeCurrent() {
        return timeCurrent;
    }

    public void setTimeCurrent(int timeCurrent) {
        this.timeCurrent = timeCurrent;
    }
    public int getTimeTotal(){
        return mCurrentSong.duration;
    }
    public static LocalQueueLab getQueueLab(){
        if (sLocalQueueLab == null){
            sLocalQueueLab = new LocalQueueLab();
        }
        return sLocalQueueLab;
    }
    public ArrayList<Song> getQueues() {
        // Returns the live list, so changes made by a caller change the queue itself.
        return mQueues;
    }
    public void clearQueues(){
        mQueues.clear();
    }
    public void addMusicListToQueue(List<Song> songs){
        // The current song is left as it is; if it is not in the new list, indexOf gives -1 and
        // the next song is the one at index 0.
        mQueues.clear();
        mQueues.addAll(songs);
        if (playMode==2){
            Collections.shuffle(mQueues);
        }
    }
    public Song getCurrentSong(){
        return mCurrentSong;
    }

    public Song getNextSong() {
        // Mode 3 returns the current song even when the queue is empty, so null is possible only
        // if no song was ever set.
        if (playMode==3){
            return mCurrentSong;
        }
        if (mQueues.size()==0){
            return null;
        }
        // For example, with 3 songs and the current one at index 2, p becomes 3 and wraps to 0.
        int p=mQueues.indexOf(mCurrentSong)+1;
        if (p>=mQueues.size()){
            p=0;
        }
        mCurrentSong=mQueues.get(p);
        return mCurrentSong;
    }
    public Song getPreviousSong() {
        if (playMode==3){
            return mCurrentSong;
        }
        if (mQueues.size()==0){
            return null;
        }
        // A current song that is absent gives -2 here, which the clamp below turns into index 0.
        int p=mQueues.indexOf(mCurrentSong)-1;
        // Clamped at 0 instead of wrapping, so Previous on the first song replays it.
        if (p<0){
            p=0;
        }
        mCurrentSong=mQueues.get(p);
        return mCurrentSong;
    }

    public void setCurrentSong(Song currentSong) {
        mCurrentSong = currentSong;
    }

    public void delete(Song song) {
        // The pointer is not moved; if the removed song was current, the next step starts again at
        // index 0.
        mQueues.remove(song);
    }
}
