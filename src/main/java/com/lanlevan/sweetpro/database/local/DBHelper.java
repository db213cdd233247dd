/*
 * Persists folders, the video rows inside them, and search records through greenDAO DAOs taken
 * from AppContext.getDaoSession(). Each folder's kind is a folder_type string: user folders are
 * always inserted as new rows, while database and YouTube folders are inserted or updated by
 * matching their unique id. Video rows (VideoCache) point to their folder through MFolderId;
 * MusicBean is turned into VideoCache on save and rebuilt from it on read. History and Favorites
 * are user folders found by a fixed name and created the first time they are looked up. Search
 * records are keyed by their title.
 */
package com.lanlevan.sweetpro.database.local;

import com.lanlevan.sweetpro.app.AppContext;
import com.lanlevan.sweetpro.database.local.bean.Folder;
import com.lanlevan.sweetpro.database.local.bean.SearchRecord;
import com.lanlevan.sweetpro.database.local.bean.VideoCache;
import com.lanlevan.sweetpro.module.MusicBean;
import com.greendao.buildfiles.DaoSession;
import com.greendao.buildfiles.FolderDao;
import com.greendao.buildfiles.SearchRecordDao;
import com.greendao.buildfiles.VideoCacheDao;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBHelper {

    /**
     * Chooses the write path from folder_type and returns the stored folder, or null for any other
     * type; a null folder_type throws NullPointerException.
     */
    public static Folder createUserFolder(Folder folder){
        // A user folder always gets a fresh UUID, which replaces any ID the caller set, so two
        // calls with the same name give two separate folders.
        if (folder.getFolder_type().equals("FOLDER_TYPE_USER")) {
            FolderDao folderDao = AppContext.getDaoSession().getFolderDao();
            folder.setID(UUID.randomUUID().toString());
            folderDao.insert(folder);
            return folder;
        }
        else if(folder.getFolder_type().equals("FOLDER_TYPE_DATABASE")){
            FolderDao folderDao = AppContext.getDaoSession().getFolderDao();
            Folder existFolder;

            // Genre folders are also matched on db_type_id, so one unique id under two db_type_id
            // values stays as two folders; unique() expects at most one match.
            if("genres".equals(folder.getDb_type())){
                QueryBuilder<Folder> queryBuilder = folderDao.queryBuilder();
                queryBuilder.where(
                        FolderDao.Properties.Unique_id.eq(folder.getUnique_id()),
                        FolderDao.Properties.Db_type_id.eq(folder.getDb_type_id()),
                        FolderDao.Properties.Folder_type.eq("FOLDER_TYPE_DATABASE"),
                        FolderDao.Properties.Db_type.eq(folder.getDb_type())
                );
                existFolder = queryBuilder.unique();
            }else{
                QueryBuilder<Folder> queryBuilder = folderDao.queryBuilder();
                queryBuilder.where(
                        FolderDao.Properties.Unique_id.eq(folder.getUnique_id()),
                        FolderDao.Properties.Folder_type.eq("FOLDER_TYPE_DATABASE"),
                        FolderDao.Properties.Db_type.eq(folder.getDb_type())
                );
                existFolder = queryBuilder.unique();
            }

            // Upsert: on a match the existing ID is copied in, so update overwrites that row with
            // every field of the passed folder.
            if(existFolder == null){
                folder.setID(UUID.randomUUID().toString());
                folderDao.insert(folder);
            }else{
                folder.setID(existFolder.getID());
                folderDao.update(folder);
            }
            return folder;
        }
        else if(folder.getFolder_type().equals("FOLDER_TYPE_YOUTUBE")){
            // YouTube folders use the same upsert, matched on unique id and db_type, without
            // db_type_id.
            FolderDao folderDao = AppContext.getDaoSession().getFolderDao();
            QueryBuilder<Folder> queryBuilder = folderDao.queryBuilder();
            queryBuilder.where(
                    FolderDao.Properties.Unique_id.eq(folder.getUnique_id()),
                    FolderDao.Properties.Folder_type.eq("FOLDER_TYPE_YOUTUBE"),
                    FolderDao.Properties.Db_type.eq(folder.getDb_type())
            );
            Folder existFolder = queryBuilder.unique();
            if(existFolder == null){
                folder.setID(UUID.randomUUID().toString());
                folderDao.insert(folder);
            }else{
                folder.setID(existFolder.getID());
                folderDao.update(folder);
            }
            return folder;
        }

        // Unrecognised types write nothing.
        return null;
    }

    /**
     * The UUID set here is replaced again inside createUserFolder; the name must match the string
     * used by getFavoriteFolder and getFoldersToManage, or lookups miss and each call creates
     * another folder.
     */
    private static Folder createFavoriteFolder(){
        Folder folder = new Folder();
        folder.setID(UUID.randomUUID().toString());
        folder.setFolder_name("Favorites \u2665");
        folder.setCreate_time(System.currentTimeMillis()+"");
        folder.setUpdate_time(System.currentTimeMillis()+"");
        folder.setFolder_type("FOLDER_TYPE_USER");
        return createUserFolder(folder);
    }

    /**
     * Built like the favorites folder; its name "History" is the only key that getHistoryFolder
     * and getFoldersToAddMusic use to find it.
     */
    private static Folder createHistoryFolder(){
        Folder folder = new Folder();
        folder.setID(UUID.randomUUID().toString());
        folder.setFolder_name("History");
        folder.setCreate_time(System.currentTimeMillis()+"");
        folder.setUpdate_time(System.currentTimeMillis()+"");
        folder.setFolder_type("FOLDER_TYPE_USER");
        return createUserFolder(folder);
    }


    /**
     * An empty list returns before any DAO access; all rows are inserted in one transaction, and
     * nothing checks for duplicates, so saving the same list twice doubles its rows.
     */
    public static void saveListToFolder(List<MusicBean> musicBeen, Folder folder){
        if(musicBeen.size() == 0) return;
        DaoSession daoSession = AppContext.getDaoSession();
        VideoCacheDao videoCacheDao = daoSession.getVideoCacheDao();
        List<VideoCache> list = new ArrayList<>();
        for(int i = 0; i < musicBeen.size(); i++){
            MusicBean musicBean = musicBeen.get(i);
            VideoCache videoCache = new VideoCache(musicBean);
            videoCache.setMFolderId(folder.getID());
            list.add(videoCache);
        }
        videoCacheDao.insertInTx(list);
    }


    /**
     * A row is inserted only if this video is not already in the folder. An existing row takes the
     * new last-play time. The folder thumbnail is updated in both cases.
     */
    public static void saveToFolder(MusicBean musicBean, Folder folder){
        // The timestamp is set on the caller's bean before conversion, so both the new row and an
        // existing one get it; getVideoByFolder sorts on it as text, which matches numeric order
        // while millisecond counts have the same number of digits.
        musicBean.setLastPlayTime(System.currentTimeMillis()+"");
        DaoSession daoSession = AppContext.getDaoSession();
        VideoCacheDao videoCacheDao = daoSession.getVideoCacheDao();
        VideoCache videoCache = new VideoCache(musicBean);
        QueryBuilder<VideoCache> queryBuilder = videoCacheDao.queryBuilder();
        queryBuilder.where(
                VideoCacheDao.Properties.MFolderId.eq(folder.getID()),
                VideoCacheDao.Properties.MVideoId.eq(videoCache.getMVideoId())
        );
        // The lookup is on folder ID plus video ID, so the same video can sit in several folders
        // but only once in each.
        VideoCache exist = queryBuilder.unique();
        if (exist == null) {
            videoCache.setMFolderId(folder.getID());
            videoCacheDao.insert(videoCache);
        } else {
            exist.setMLastPlayTime(musicBean.getLastPlayTime());
            videoCacheDao.update(exist);
        }
        // The folder thumbnail becomes that of the video saved most recently; the update is
        // skipped if the folder has no ID.
        folder.setThumbnail(musicBean.getThumbnails());
        updateFolder(folder);
    }

    /**
     * A folder with a null ID is ignored without error.
     */
    public static void updateFolder(Folder folder){
        if (folder.getID() != null) {
            FolderDao folderDao = AppContext.getDaoSession().getFolderDao();
            folderDao.update(folder);
        }
    }

    /**
     * Creates the History folder first if it does not exist yet.
     */
    public static void saveToHistory(MusicBean musicBean){
        Folder folder = getHistoryFolder();
        saveToFolder(musicBean, folder);
    }

    public static void saveToFavorite(MusicBean musicBean){
        Folder folder = getFavoriteFolder();
        saveToFolder(musicBean, folder);
    }

    /**
     * The folder's videos are deleted first, whatever the folder type.
     */
    public static void deleteFolder(Folder folder){
        FolderDao folderDao = AppContext.getDaoSession().getFolderDao();
        VideoCacheDao videoCacheDao = AppContext.getDaoSession().getVideoCacheDao();
        // The rows are chosen only by MFolderId, loaded into a list, then deleted together in one
        // transaction before the folder row is removed by key.
        videoCacheDao.deleteInTx(videoCacheDao.queryBuilder().where(VideoCacheDao.Properties.MFolderId.eq(folder.getID())).list());
        folderDao.deleteByKey(folder.getID());
    }

    /**
     * Deleting a video that is not in the folder changes nothing.
     */
    public static void deleteVideoFromFolder(MusicBean musicBean, Folder folder){
        VideoCacheDao videoCacheDao = AppContext.getDaoSession().getVideoCacheDao();
        QueryBuilder<VideoCache> builder = videoCacheDao.queryBuilder();
        builder.where(
                VideoCacheDao.Properties.MFolderId.eq(folder.getID()),
                VideoCacheDao.Properties.MVideoId.eq(musicBean.getVideoId())
        );
        VideoCache videoCache = builder.unique();
        if (videoCache != null) {
            videoCacheDao.delete(videoCache);
        }
    }

    /**
     * Looking up the favorites folder creates it if missing, so even a delete can insert a folder
     * row.
     */
    public static void deleteFromFavorite(MusicBean musicBean){
        deleteVideoFromFolder(musicBean, getFavoriteFolder());
    }


    /**
     * 这里只有用户创建的文件夹才可以移出所有音乐
     */

    public static void deleteAllVideo(Folder folder){
        // Other folder types are left unchanged; History and Favorites are user-type folders, so
        // they can be emptied here.
        if(folder.getFolder_type().equals("FOLDER_TYPE_USER")){
            VideoCacheDao videoCacheDao = AppContext.getDaoSession().getVideoCacheDao();
            QueryBuilder<VideoCache> builder = videoCacheDao.queryBuilder();
            builder.where(VideoCacheDao.Properties.MFolderId.eq(folder.getID()));
            videoCacheDao.deleteInTx(builder.list());
        }
    }

    /**
     * Matches on name "History" and user type; the first call on an empty database inserts the
     * folder, so this getter can write.
     */
    public static Folder getHistoryFolder(){
        FolderDao folderDao = AppContext.getDaoSession().getFolderDao();
        QueryBuilder<Folder> queryBuilder = folderDao.queryBuilder();
        queryBuilder.where(
                FolderDao.Properties.Folder_name.eq("History"),
                FolderDao.Properties.Folder_type.eq("FOLDER_TYPE_USER")
        );
        Folder folder = queryBuilder.unique();
        if(folder == null){
            folder = createHistoryFolder();
        }
        return folder;
    }

    /**
     * Same lazy lookup-or-create as the history folder, keyed on the favorites name.
     */
    public static Folder getFavoriteFolder(){
        FolderDao folderDao = AppContext.getDaoSession().getFolderDao();
        QueryBuilder<Folder> queryBuilder = folderDao.queryBuilder();
        queryBuilder.where(
                FolderDao.Properties.Folder_name.eq("Favorites \u2665"),
                FolderDao.Properties.Folder_type.eq("FOLDER_TYPE_USER")
        );
        Folder folder = queryBuilder.unique();
        if(folder == null){
            folder = createFavoriteFolder();
        }
        return folder;
    }

    /**
     * Returns rows by most recent play first; when the folder has no rows the result is an empty
     * list, never null.
     */
    public static List<MusicBean> getVideoByFolder(Folder folder){
        VideoCacheDao videoCacheDao = AppContext.getDaoSession().getVideoCacheDao();
        QueryBuilder<VideoCache> queryBuilder = videoCacheDao.queryBuilder();
        queryBuilder.where(VideoCacheDao.Properties.MFolderId.eq(folder.getID()));
        queryBuilder.orderDesc(VideoCacheDao.Properties.MLastPlayTime);
        List<VideoCache> videoCaches = queryBuilder.list();
        List<MusicBean> musicBeen = new ArrayList<>();
        if (videoCaches != null) {
            for (int i = 0; i < videoCaches.size(); i++) {
                VideoCache videoCache = videoCaches.get(i);
                MusicBean musicBean = new MusicBean(videoCache);
                musicBeen.add(musicBean);
            }
        }
        return musicBeen;
    }


    /**
     * Only user folders other than History are offered, so Favorites is included.
     */
    public static List<Folder> getFoldersToAddMusic(){
        FolderDao folderDao = AppContext.getDaoSession().getFolderDao();
        QueryBuilder<Folder> queryBuilder = folderDao.queryBuilder();
        queryBuilder.where(
                FolderDao.Properties.Folder_name.notEq("History"),
                FolderDao.Properties.Folder_type.eq("FOLDER_TYPE_USER")
        );
        return queryBuilder.list();
    }

    /**
     * Any folder named "Favorites ♥" or "History" is excluded, whatever its type, and every other
     * folder of any type is listed.
     */
    public static List<Folder> getFoldersToManage(){
        FolderDao folderDao = AppContext.getDaoSession().getFolderDao();
        QueryBuilder<Folder> queryBuilder = folderDao.queryBuilder();
        queryBuilder.where(FolderDao.Properties.Folder_name.notIn("Favorites \u2665", "History"));
        return queryBuilder.list();
    }

    /**
     * The query asks for no order, so "last" is the final row in the order the database returns;
     * an empty folder gives null.
     */
    public static MusicBean getLastMusicFromFolder(Folder folder){
        VideoCacheDao videoCacheDao = AppContext.getDaoSession().getVideoCacheDao();
        QueryBuilder<VideoCache> queryBuilder = videoCacheDao.queryBuilder();
        queryBuilder.where(VideoCacheDao.Properties.MFolderId.eq(folder.getID()));
        List<VideoCache> videoCaches = queryBuilder.list();
        if(videoCaches != null && videoCaches.size() != 0) {
            return new MusicBean(videoCaches.get(videoCaches.size() - 1));
        }
        return null;
    }

    /**
     * May create the favorites folder as a side effect of getting its ID.
     */
    public static boolean isFavoriteVideo(MusicBean video){
        VideoCacheDao videoCacheDao = AppContext.getDaoSession().getVideoCacheDao();
        QueryBuilder<VideoCache> queryBuilder = videoCacheDao.queryBuilder();
        queryBuilder.where(
                VideoCacheDao.Properties.MFolderId.eq(getFavoriteFolder().getID()),
                VideoCacheDao.Properties.MVideoId.eq(video.getVideoId())
        );
        return queryBuilder.unique() != null;
    }

    public static List<SearchRecord> getAllSearchRecords() {
        SearchRecordDao searchRecordDao = AppContext.getDaoSession().getSearchRecordDao();
        return searchRecordDao.loadAll();
    }

    /**
     * Because the title is the key, saving a title that already exists replaces that record
     * instead of adding a second one.
     */
    public static void saveSearchRecord(String title) {
        SearchRecordDao searchRecordDao = AppContext.getDaoSession().getSearchRecordDao();
        searchRecordDao.insertOrReplace(new SearchRecord(title));
    }

    /**
     * Removes the record whose key is this title; a missing title deletes nothing.
     */
    public static void deleteSearchRecord(String title) {
        SearchRecordDao searchRecordDao = AppContext.getDaoSession().getSearchRecordDao();
        searchRecordDao.deleteByKey(title);
    }

    public static void deleteAllSearchRecords() {
        SearchRecordDao searchRecordDao = AppContext.getDaoSession().getSearchRecordDao();
        searchRecordDao.deleteAll();
    }
}
