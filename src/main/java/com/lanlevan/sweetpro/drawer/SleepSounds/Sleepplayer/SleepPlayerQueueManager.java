/*
 * Keeps one process-wide record of the sleep track being played and the timestamps needed to
 * report elapsed and remaining time. Callers fetch the single instance with getPlayerQueueManager
 * and hand it a track through setCurrentMusic. They then record times through the start, pause and
 * resume setters and switch setPlaying, and getPlayingTime and getLeftTime work out their results
 * from those fields. Setting a track with a different URL, or calling onDestroy, clears everything
 * back to a thirty-minute total.
 */
package com.lanlevan.sweetpro.drawer.SleepSounds.Sleepplayer;

import com.lanlevan.sweetpro.drawer.SleepSounds.data.SleepMusicBean;

public class SleepPlayerQueueManager {




    /**
     * The single shared instance, created on the first call to getPlayerQueueManager and never
     * replaced afterwards.
     */
    private static SleepPlayerQueueManager sSleepPlayerQueueManager;

    /**
     * Puts every timing field and flag back to its starting value and drops the current track.
     * setCurrentMusic calls this when the URL changes, and onDestroy calls it as well.
     */
    public void resetCurrent(){
        mCurrentTotalTime = 1800000L;
        mCurrentStartTime = 0;
        mCurrentPauseTime = 0;
        mCurrentResumeTime = 0;
        isPlaying = false;
        isSameMusic = false;
        mCurrentMusic = null;
    }

    /** 单例模式  */
    private SleepPlayerQueueManager(){
    }

    /**
     * Returns the same object on every call after the first, so all callers read and write one set
     * of timing fields.
     */
    public static SleepPlayerQueueManager getPlayerQueueManager() {
        if (sSleepPlayerQueueManager == null) {
            sSleepPlayerQueueManager = new SleepPlayerQueueManager();
        }
        return sSleepPlayerQueueManager;
    }


    private SleepMusicBean mCurrentMusic;//当前播放的音乐

    public SleepMusicBean getCurrentMusic() {
        return mCurrentMusic;
    }

    /**
     * @return 返回是否一样 相同返回true不同返回false
     */
    public boolean setCurrentMusic(SleepMusicBean currentMusic) {
        // With no current track, the new one is stored as it is, and the timing fields are left
        // untouched.
        if(mCurrentMusic == null){
            mCurrentMusic = currentMusic;
            isSameMusic = false;
        }else if(!mCurrentMusic.getMusicUrl().equals(currentMusic.getMusicUrl())){
            resetCurrent();
            mCurrentMusic = currentMusic;
            isSameMusic = false;
        }else{
            // Same URL: the timing fields are kept, so playback can carry on from the recorded
            // position.
            isSameMusic = true;
        }

        return isSameMusic;
    }

    /**
     * Total session length in ms: 1800000 ms is 30 minutes. getLeftTime subtracts the played time
     * from this value.
     */
    private long mCurrentTotalTime = 1800000L;//当前总时间 m
    private long mCurrentStartTime = 0;//当前开始时间，用来记录当前时间戳
    private long mCurrentPauseTime = 0;//当前播放到的时间  第一次打开后就赋值 用来记录当前播放到哪里
    private long mCurrentResumeTime = 0;//用来记录当前如果停止了，重新播放的时间戳，用来计算剩下时间

    private boolean isPlaying = false;

    /** 设置当前总时间  */
    public void setCurrentTotalTime(long currentTotalTime) {
        mCurrentTotalTime = currentTotalTime;
    }

    /** 设置当前开始时间，用来记录当前时间戳   */
    public void setCurrentStartTime(long currentStartTime) {
        mCurrentStartTime = currentStartTime;
    }

    /** 设置当前播放时间   */
    public void setCurrentPauseTime(long currentPauseTime) {
        mCurrentPauseTime = currentPauseTime;
    }

    /**
     * Example: with start 1000, pause 5000 and resume 8000, the start moves to 1000 + (8000 -
     * 5000) = 4000, and both pause and resume become 8000.
     */
    public void setCurrentResumeTime(long currentResumeTime) {
        // The pause just ended moves the start on, so every pause is left out, not only the last.
        mCurrentStartTime += currentResumeTime - mCurrentPauseTime;
        mCurrentPauseTime = currentResumeTime;
        mCurrentResumeTime = currentResumeTime;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * 获取当前已经播放时间
     */
    public long getPlayingTime(){
        // After setCurrentResumeTime, resume and pause are equal, so stopTime is 0 and the result
        // is now minus the shifted start. For example, start 4000 at now 10000 gives 6000 ms
        // played. When not playing, the result is pause minus start, e.g. 5000 - 1000 = 4000 ms.
        if(isPlaying){
            long stopTime = mCurrentResumeTime - mCurrentPauseTime;
            /** 从开始到现在的时间 - 暂停的时间 那就是现在真正播放时间 ms */
            return (System.currentTimeMillis() - mCurrentStartTime) - stopTime;
        }else{
            /** 记录开始播放的时间 到记录当前播放的时间   */
            return mCurrentPauseTime - mCurrentStartTime;
        }
    }

    /** 获取剩下播放时间  */
    public long getLeftTime(){
        // No clamp is applied, so this goes negative once the played time passes the total.
        // Example: 1800000 - 6000 = 1794000 ms left.
        return mCurrentTotalTime - getPlayingTime();
    }

    /**
     * Result of the last setCurrentMusic call; resetCurrent sets it back to false.
     */
    private boolean isSameMusic = false;

    public boolean isSameMusic() {
        return isSameMusic;
    }

    public void onDestroy() {
        resetCurrent();
    }
}
