/*
 * Builds the database schema and hands out sessions. OpenHelper creates every table on a fresh
 * database through createAllTables. A DaoMaster over the opened Database registers each DAO class,
 * so newSession can give a DaoSession the shared config map. SCHEMA_VERSION goes to both the
 * helper and the master.
 */
package com.greendao.buildfiles;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Creates the schema and sessions, written as greenDAO's generator writes it. */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true each statement gets IF NOT EXISTS, so rerunning on existing tables is
     * harmless; with false SQLite raises an error for a table that already exists.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        FolderDao.createTable(db, ifNotExists);
        VideoCacheDao.createTable(db, ifNotExists);
        SearchRecordDao.createTable(db, ifNotExists);
        LocalFolderDao.createTable(db, ifNotExists);
        LocalSongCacheDao.createTable(db, ifNotExists);
    }

    /**
     * DaoSession looks up a config for each of these five classes, so a DAO left out here makes
     * its daoConfigMap.get return null and the session constructor fail.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FolderDao.class);
        registerDaoClass(VideoCacheDao.class);
        registerDaoClass(SearchRecordDao.class);
        registerDaoClass(LocalFolderDao.class);
        registerDaoClass(LocalSongCacheDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Opens the database and creates the tables on first use. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
