/*
 * Maps VideoCache objects to VIDEO_CACHE, whose key is the SQLite row id in _id and whose eight
 * other columns are nullable TEXT. values() lists those eight fields in column order without the
 * id. bindValues puts the id first and the array after it, and readEntity reads all nine back from
 * a cursor offset. After an insert, updateKeyAfterInsert stores the row id SQLite chose on the
 * entity.
 */
package com.greendao.buildfiles;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanlevan.sweetpro.database.local.bean.VideoCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "VIDEO_CACHE", written as greenDAO's generator writes it. */
public class VideoCacheDao extends AbstractDao<VideoCache, Long> {

    public static final String TABLENAME = "VIDEO_CACHE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MFolderId = new Property(1, String.class, "mFolderId", false, "M_FOLDER_ID");
        public final static Property MVideoId = new Property(2, String.class, "mVideoId", false, "M_VIDEO_ID");
        public final static Property MTitle = new Property(3, String.class, "mTitle", false, "M_TITLE");
        public final static Property MChannelTitle = new Property(4, String.class, "mChannelTitle", false, "M_CHANNEL_TITLE");
        public final static Property MThumbnails = new Property(5, String.class, "mThumbnails", false, "M_THUMBNAILS");
        public final static Property MDuration = new Property(6, String.class, "mDuration", false, "M_DURATION");
        public final static Property MViewCount = new Property(7, String.class, "mViewCount", false, "M_VIEW_COUNT");
        public final static Property MLastPlayTime = new Property(8, String.class, "mLastPlayTime", false, "M_LAST_PLAY_TIME");
    }

    public VideoCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // AUTOINCREMENT lets SQLite give each new row an increasing _id that is not reused after
        // deletes; only _id has a constraint.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"VIDEO_CACHE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"M_FOLDER_ID\" TEXT,\"M_VIDEO_ID\" TEXT,\"M_TITLE\" TEXT,\"M_CHANNEL_TITLE\" TEXT,\"M_THUMBNAILS\" TEXT,"
                + "\"M_DURATION\" TEXT,\"M_VIEW_COUNT\" TEXT,\"M_LAST_PLAY_TIME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_CACHE\"");
    }

    /**
     * Index 0 here is column 2 of the table, because the id is bound separately ahead of this
     * array.
     */
    private static String[] values(VideoCache entity) {
        return new String[]{entity.getMFolderId(), entity.getMVideoId(), entity.getMTitle(), entity.getMChannelTitle(),
                entity.getMThumbnails(), entity.getMDuration(), entity.getMViewCount(), entity.getMLastPlayTime()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoCache entity) {
        stmt.clearBindings();
        // A null id leaves parameter 1 unbound, so SQLite chooses the _id on insert.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            // The shift of 2 skips the id at parameter 1: mFolderId at index 0 binds to parameter
            // 2 (M_FOLDER_ID) and mLastPlayTime at index 7 to parameter 9 (M_LAST_PLAY_TIME). Null
            // strings stay unbound and so NULL.
            if (values[i] != null) stmt.bindString(i + 2, values[i]);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoCache entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, null when the cursor holds NULL there.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public VideoCache readEntity(Cursor cursor, int offset) {
        VideoCache entity = new VideoCache();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoCache entity, int offset) {
        // Offsets follow createTable: offset itself is _id and offset + 1 through offset + 8 are
        // the text columns; a NULL column becomes null.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setMFolderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMVideoId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMChannelTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMThumbnails(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMDuration(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMViewCount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMLastPlayTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoCache entity, long rowId) {
        // Writes the new row id into the entity, so the same object can afterwards be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoCache entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(VideoCache entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
