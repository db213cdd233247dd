/*
 * Maps LocalFolder objects to the three-column LOCAL_FOLDER table, keyed by a caller-supplied text
 * ID. values() lists the fields in column order for bindValues, and readEntity reads them back
 * from a cursor offset in that same order. Properties holds the matching ordinals, so these and
 * createTable change together.
 */
package com.greendao.buildfiles;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanlevan.sweetpro.localmusic.localdb.LocalFolder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "LOCAL_FOLDER", written as greenDAO's generator writes it. */
public class LocalFolderDao extends AbstractDao<LocalFolder, String> {

    public static final String TABLENAME = "LOCAL_FOLDER";

    public static class Properties {
        public final static Property ID = new Property(0, String.class, "ID", true, "ID");
        public final static Property Folder_name = new Property(1, String.class, "folder_name", false, "FOLDER_NAME");
        public final static Property Create_time = new Property(2, String.class, "create_time", false, "CREATE_TIME");
    }

    public LocalFolderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // ID is the only NOT NULL column; FOLDER_NAME and CREATE_TIME may be NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"LOCAL_FOLDER\" (\"ID\" TEXT PRIMARY KEY NOT NULL,"
                + "\"FOLDER_NAME\" TEXT,\"CREATE_TIME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_FOLDER\"");
    }

    private static String[] values(LocalFolder entity) {
        return new String[]{entity.getID(), entity.getFolder_name(), entity.getCreate_time()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalFolder entity) {
        stmt.clearBindings();
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            // Index i binds parameter i + 1: ID to 1, folder_name to 2, create_time to 3. Nulls
            // stay unbound and so NULL, which the key column rejects on insert.
            if (values[i] != null) stmt.bindString(i + 1, values[i]);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalFolder entity) {
        // Routes platform statements into the shared DatabaseStatement binding.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public LocalFolder readEntity(Cursor cursor, int offset) {
        LocalFolder entity = new LocalFolder();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalFolder entity, int offset) {
        // Offsets 0 to 2 follow the column order of createTable; a NULL column becomes a null
        // field.
        entity.setID(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setFolder_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreate_time(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(LocalFolder entity, long rowId) {
        // The stored key is the ID the caller chose, not the SQLite rowId, so nothing is written
        // back.
        return entity.getID();
    }

    @Override
    public String getKey(LocalFolder entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(LocalFolder entity) {
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
