/*
 * Maps LocalSongCache objects to LOCAL_SONG_CACHE, reading and writing their fields directly; the
 * key is the SQLite row id in _id. bindValues and readEntity walk the ten columns in createTable
 * order. After an insert, updateKeyAfterInsert copies the row id SQLite chose back into the
 * entity, which is how a new song gets its key. Four values are Java primitives and map to NOT
 * NULL columns, while the key and the text fields may be null.
 */
package com.greendao.buildfiles;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanlevan.sweetpro.localmusic.localdb.LocalSongCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "LOCAL_SONG_CACHE", written as greenDAO's generator writes it. */
public class LocalSongCacheDao extends AbstractDao<LocalSongCache, Long> {

    public static final String TABLENAME = "LOCAL_SONG_CACHE";

    public static class Properties {
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "_id");
        public final static Property FolderId = new Property(1, String.class, "folderId", false, "FOLDER_ID");
        /**
         * The song's own id lives in SONG_ID and is a separate value from the row key rowId in
         * _id.
         */
        public final static Property Id = new Property(2, long.class, "id", false, "SONG_ID");
        public final static Property AlbumId = new Property(3, long.class, "albumId", false, "ALBUM_ID");
        public final static Property AlbumName = new Property(4, String.class, "albumName", false, "ALBUM_NAME");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Singer = new Property(6, String.class, "singer", false, "SINGER");
        public final static Property Duration = new Property(7, int.class, "duration", false, "DURATION");
        public final static Property Size = new Property(8, long.class, "size", false, "SIZE");
        public final static Property Path = new Property(9, String.class, "path", false, "PATH");
    }

    public LocalSongCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // AUTOINCREMENT makes SQLite hand out increasing _id values that are not reused after
        // deletes; the four primitive fields are NOT NULL, matching bindValues, which always binds
        // them.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"LOCAL_SONG_CACHE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"FOLDER_ID\" TEXT,\"SONG_ID\" INTEGER NOT NULL,\"ALBUM_ID\" INTEGER NOT NULL,\"ALBUM_NAME\" TEXT,\"NAME\" TEXT,"
                + "\"SINGER\" TEXT,\"DURATION\" INTEGER NOT NULL,\"SIZE\" INTEGER NOT NULL,\"PATH\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_SONG_CACHE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalSongCache entity) {
        stmt.clearBindings();
        // A null rowId leaves parameter 1 unbound, so SQLite assigns the next _id; a set rowId
        // stores that exact value.
        if (entity.rowId != null) stmt.bindLong(1, entity.rowId);
        if (entity.folderId != null) stmt.bindString(2, entity.folderId);
        stmt.bindLong(3, entity.id);
        stmt.bindLong(4, entity.albumId);
        if (entity.albumName != null) stmt.bindString(5, entity.albumName);
        if (entity.name != null) stmt.bindString(6, entity.name);
        if (entity.singer != null) stmt.bindString(7, entity.singer);
        // duration is an int and is widened to long for binding; the column is INTEGER either way.
        stmt.bindLong(8, entity.duration);
        stmt.bindLong(9, entity.size);
        if (entity.path != null) stmt.bindString(10, entity.path);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalSongCache entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, null when the cursor holds NULL there.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public LocalSongCache readEntity(Cursor cursor, int offset) {
        LocalSongCache entity = new LocalSongCache();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalSongCache entity, int offset) {
        // rowId and the text columns turn NULL into null; the primitive fields are read straight
        // into their types with no NULL check, which the NOT NULL columns permit.
        entity.rowId = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.folderId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.id = cursor.getLong(offset + 2);
        entity.albumId = cursor.getLong(offset + 3);
        entity.albumName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.name = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.singer = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.duration = cursor.getInt(offset + 7);
        entity.size = cursor.getLong(offset + 8);
        entity.path = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalSongCache entity, long rowId) {
        // Example: inserting an entity with rowId null into an empty table gives rowId 1, which is
        // stored on the entity and returned as its key.
        entity.rowId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(LocalSongCache entity) {
        return entity != null ? entity.rowId : null;
    }

    @Override
    public boolean hasKey(LocalSongCache entity) {
        return entity.rowId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
