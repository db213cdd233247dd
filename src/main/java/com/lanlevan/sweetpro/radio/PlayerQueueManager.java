/*
 * Holds one process-wide playback state: the current station, a playing flag, a same-station flag
 * and a list of queued MusicBean items. getPlayerQueueManager creates the single instance the
 * first time it is called. setCurrentMusic compares video ids to tell the caller whether the
 * requested item is already current. The list methods let screens replace, extend, clear and index
 * the queue.
 */
package com.lanlevan.sweetpro.radio;

import com.lanlevan.sweetpro.module.MusicBean;

import java.util.ArrayList;
import java.util.List;

public class PlayerQueueManager {
    private static PlayerQueueManager sPlayerQueueManager ;
    private MusicBean mCurrentMusic ;
    private boolean isPlaying ;
    private boolean isSameMusic ;
    private List<MusicBean> musicBeanList;

    private PlayerQueueManager ()
    {
        isPlaying = false ;
        isSameMusic = false ;
        if (musicBeanList==null)
        {
            musicBeanList = new ArrayList<>();
        }
    }

    public void resetCurrent(){
        isPlaying = false ;
        isSameMusic = false ;
        mCurrentMusic = null ;
    }

    public static  PlayerQueueManager getPlayerQueueManager (){
        if(sPlayerQueueManager == null){
            sPlayerQueueManager = new PlayerQueueManager() ;
        }
        return sPlayerQueueManager ;
    }

    public MusicBean getCurrentMusic(){
        return mCurrentMusic ;
    }

    /**
     * Returns true when the given item has the same video id as the current one and leaves the
     * state untouched. A different id resets the playing state, makes the new item current and
     * returns false. Example: if the current id is A, a call with A returns true, while a call
     * with B clears isPlaying and returns false.
     */
    public boolean setCurrentMusic(MusicBean musicBean){
        if(mCurrentMusic == null){
            mCurrentMusic = musicBean;
            isSameMusic = false ;
        }else{
            try{
                if (!mCurrentMusic.getVideoId().equals(musicBean.getVideoId())){
                    resetCurrent();
                    mCurrentMusic = musicBean ;
                    isSameMusic = false ;
                }else{
                    isSameMusic = true ;
                }
            }catch (Exception e){
                isSameMusic = true ;
            }
        }
        return isSameMusic ;
    }

    public boolean isPlaying(){
        return isPlaying ;
    }

    public void setPlaying(boolean playing){
        isPlaying = playing ;
    }

    public boolean isSameMusic(){
        return isSameMusic;
    }


    public void setCurrentPauseTime(long time) {

    }

    public void setCurrentResumeTime(long time) {

    }

    public void setCurrentStartTime(long currentTimeMillis) {

    }

    /**
     * Clears only the current item and its flags; the queue list is kept.
     */
    public void onDestroy() {
        resetCurrent();
    }

    /**
     * Keeps a copy of the caller's list, so later adds and clears never touch the list an adapter
     * shows. It must not be null.
     */
    public void setMusicBeanList(List<MusicBean> musicBeanList) {
        this.musicBeanList = new ArrayList<>(musicBeanList);
    }

    /**
     * Presence is checked with equals, so an item already in the list is not added twice; the
     * check scans the whole list.
     */
    public void updateMusicBeanList(MusicBean bean) {
        if(!musicBeanList.contains(bean)) {
            musicBeanList.add(bean);
        }
    }

    public void clearMusicBeanList() {
        musicBeanList.clear();
    }

    /**
     * Returns null for an index outside the list instead of throwing.
     */
    public  MusicBean getBeanByIndex(int index) {
        try {
            return musicBeanList.get(index);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns -1 when the item is not in the list.
     */
    public int getIndexByBean(MusicBean bean) {
        return musicBeanList.indexOf(bean);
    }

    public int getSize() {
        return musicBeanList.size();
    }
}
