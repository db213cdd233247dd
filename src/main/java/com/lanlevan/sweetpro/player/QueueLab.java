package com.lanlevan.sweetpro.player;

import com.lanlevan.sweetpro.module.MusicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton that holds the online play queue and the current video, read by
 * YTService for next and previous.
 */
public class QueueLab {
    private static QueueLab sQueueLab;
    private final ArrayList<MusicBean> mQueues = new ArrayList<>();
    private MusicBean mCurrentMusic;

    private QueueLab() {
    }

    public static QueueLab getQueueLab() {
        // Created on first call and kept for the life of the process.
        if (sQueueLab == null) {
            sQueueLab = new QueueLab();
        }
        return sQueueLab;
    }

    /**
     * The live list, so changes made through it change the queue.
     */
    public ArrayList<MusicBean> getQueues() {
        return mQueues;
    }

    public void clearQueues() {
        mQueues.clear();
    }

    /**
     * Callers may pass a subList view or their own live list, so the items are copied.
     */
    public void addMusicListToQueue(List<MusicBean> list, MusicBean current) {
        // Copying first matters when list is mQueues itself or a view of it: clearing first would
        // empty the source before addAll.
        ArrayList<MusicBean> copy = new ArrayList<>(list);
        mQueues.clear();
        mQueues.addAll(copy);
        // current is not checked against the list; if it is absent, next and previous start from
        // the first video.
        mCurrentMusic = current;
    }

    public MusicBean getCurrentMusic() {
        return mCurrentMusic;
    }

    public void setCurrentMusic(MusicBean currentMusic) {
        mCurrentMusic = currentMusic;
    }

    /**
     * Wraps to the first video after the last; null for an empty queue.
     */
    public MusicBean getNextMusic() {
        if (mQueues.size() == 0) {
            return null;
        }
        // With current at the last of three videos, p is 3 and wraps to 0. A current missing from
        // the queue gives -1 + 1 = 0.
        int p = mQueues.indexOf(mCurrentMusic) + 1;
        if (p >= mQueues.size()) {
            p = 0;
        }
        mCurrentMusic = mQueues.get(p);
        return mCurrentMusic;
    }

    /**
     * Stays on the first video instead of wrapping; null for an empty queue.
     */
    public MusicBean getPreviousMusic() {
        if (mQueues.size() == 0) {
            return null;
        }
        // A current missing from the queue gives -2, held at 0 like the first video.
        int p = Math.max(mQueues.indexOf(mCurrentMusic) - 1, 0);
        mCurrentMusic = mQueues.get(p);
        return mCurrentMusic;
    }
}
