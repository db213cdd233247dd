/*
 * Turns a song into a stored row. The MusicBean constructor copies the song's display and playback
 * fields. The row's id and its folder id stay null, so the caller must set the folder id before
 * saving, and the store assigns the id.
 */
package com.lanlevan.sweetpro.database.local.bean;

import com.lanlevan.sweetpro.module.MusicBean;

/**
 * One song stored in a folder: a copy of the MusicBean fields plus the folder id, keyed by its own
 * auto-increment id. Stored by {@link com.greendao.buildfiles.VideoCacheDao}.
 */
public class VideoCache {
    /**
     * A Long rather than a long, so a new row can have a null id and the store gives it the next
     * auto-increment value.
     */
    private Long id;
    /**
     * Ties the song to its folder by the folder's ID string. The same video can appear in several
     * rows, one for each folder.
     */
    private String mFolderId;
    private String mVideoId;
    private String mTitle;
    private String mChannelTitle;
    private String mThumbnails;
    /**
     * Kept as the text the MusicBean gives, with no parsing.
     */
    private String mDuration;
    private String mViewCount;
    private String mLastPlayTime;

    /**
     * Used by the store when it loads rows.
     */
    public VideoCache() {
    }

    /**
     * Copies seven fields from the bean. The id and folder id are left unset on purpose, so the
     * same bean can be saved into any folder.
     */
    public VideoCache(MusicBean musicBean) {
        mVideoId = musicBean.getVideoId();
        mTitle = musicBean.getTitle();
        mChannelTitle = musicBean.getChannelTitle();
        mThumbnails = musicBean.getThumbnails();
        mDuration = musicBean.getDuration();
        mViewCount = musicBean.getViewCount();
        mLastPlayTime = musicBean.getLastPlayTime();
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getMFolderId() { return mFolderId; }
    public void setMFolderId(String mFolderId) { this.mFolderId = mFolderId; }
    public String getMVideoId() { return mVideoId; }
    public void setMVideoId(String mVideoId) { this.mVideoId = mVideoId; }
    public String getMTitle() { return mTitle; }
    public void setMTitle(String mTitle) { this.mTitle = mTitle; }
    public String getMChannelTitle() { return mChannelTitle; }
    public void setMChannelTitle(String mChannelTitle) { this.mChannelTitle = mChannelTitle; }
    public String getMThumbnails() { return mThumbnails; }
    public void setMThumbnails(String mThumbnails) { this.mThumbnails = mThumbnails; }
    public String getMDuration() { return mDuration; }
    public void setMDuration(String mDuration) { this.mDuration = mDuration; }
    public String getMViewCount() { return mViewCount; }
    public void setMViewCount(String mViewCount) { this.mViewCount = mViewCount; }
    public String getMLastPlayTime() { return mLastPlayTime; }
    public void setMLastPlayTime(String mLastPlayTime) { this.mLastPlayTime = mLastPlayTime; }
}
