/*
 * Holds one DAO per table for a single session. The constructor copies each DAO's config out of
 * the master's map and gives the copy an identity scope of the requested type. It then builds the
 * DAO against this session and registers it under its entity class, so the base session's
 * entity-level calls reach it. Each getter returns that same DAO instance for the session's
 * lifetime.
 */
package com.greendao.buildfiles;

import com.lanlevan.sweetpro.database.local.bean.Folder;
import com.lanlevan.sweetpro.database.local.bean.SearchRecord;
import com.lanlevan.sweetpro.database.local.bean.VideoCache;
import com.lanlevan.sweetpro.localmusic.localdb.LocalFolder;
import com.lanlevan.sweetpro.localmusic.localdb.LocalSongCache;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/** The session over the app's five tables, written as greenDAO's generator writes it. */
public class DaoSession extends AbstractDaoSession {

    private final FolderDao folderDao;
    private final VideoCacheDao videoCacheDao;
    private final SearchRecordDao searchRecordDao;
    private final LocalFolderDao localFolderDao;
    private final LocalSongCacheDao localSongCacheDao;

    /**
     * daoConfigMap must hold an entry for all five DAO classes, as DaoMaster's constructor
     * registers them; a missing one fails with a NullPointerException at clone().
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps the identity scope made here private to this session, so two sessions from
        // one master do not share cached entities.
        DaoConfig folderDaoConfig = daoConfigMap.get(FolderDao.class).clone();
        folderDaoConfig.initIdentityScope(type);
        DaoConfig videoCacheDaoConfig = daoConfigMap.get(VideoCacheDao.class).clone();
        videoCacheDaoConfig.initIdentityScope(type);
        DaoConfig searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);

        folderDao = new FolderDao(folderDaoConfig, this);
        videoCacheDao = new VideoCacheDao(videoCacheDaoConfig, this);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);
        DaoConfig localFolderDaoConfig = daoConfigMap.get(LocalFolderDao.class).clone();
        localFolderDaoConfig.initIdentityScope(type);
        localFolderDao = new LocalFolderDao(localFolderDaoConfig, this);
        DaoConfig localSongCacheDaoConfig = daoConfigMap.get(LocalSongCacheDao.class).clone();
        localSongCacheDaoConfig.initIdentityScope(type);
        localSongCacheDao = new LocalSongCacheDao(localSongCacheDaoConfig, this);

        // Keyed by entity class: a generic call such as insert(entity) finds its DAO through this
        // map, so a new table needs its entity registered here too.
        registerDao(Folder.class, folderDao);
        registerDao(VideoCache.class, videoCacheDao);
        registerDao(SearchRecord.class, searchRecordDao);
        registerDao(LocalFolder.class, localFolderDao);
        registerDao(LocalSongCache.class, localSongCacheDao);
    }

    public FolderDao getFolderDao() {
        return folderDao;
    }

    public VideoCacheDao getVideoCacheDao() {
        return videoCacheDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }

    public LocalFolderDao getLocalFolderDao() {
        return localFolderDao;
    }

    public LocalSongCacheDao getLocalSongCacheDao() {
        return localSongCacheDao;
    }
}
