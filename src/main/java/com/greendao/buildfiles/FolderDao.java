/*
 * Maps Folder objects to the FOLDER table, where all ten columns are TEXT and the caller-supplied
 * ID is the primary key. Writing goes through values(), whose array order is the column order, and
 * then bindValues, which binds that array into greenDAO's prepared statements. Reading goes the
 * other way through readEntity at a cursor offset. Properties records the same order as ordinals,
 * so adding, removing or moving a column means changing createTable, Properties, values() and
 * readEntity together.
 */
package com.greendao.buildfiles;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanlevan.sweetpro.database.local.bean.Folder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "FOLDER", written as greenDAO's generator writes it (the generator is a Gradle plugin). */
public class FolderDao extends AbstractDao<Folder, String> {

    public static final String TABLENAME = "FOLDER";

    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, whether it is the primary key,
         * and column name; the ordinal equals the column's position in createTable.
         */
        public final static Property ID = new Property(0, String.class, "ID", true, "ID");
        public final static Property Folder_name = new Property(1, String.class, "folder_name", false, "FOLDER_NAME");
        public final static Property Folder_type = new Property(2, String.class, "folder_type", false, "FOLDER_TYPE");
        public final static Property Create_time = new Property(3, String.class, "create_time", false, "CREATE_TIME");
        public final static Property Update_time = new Property(4, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property Thumbnail = new Property(5, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Playlist_id = new Property(6, String.class, "playlist_id", false, "PLAYLIST_ID");
        public final static Property Unique_id = new Property(7, String.class, "unique_id", false, "UNIQUE_ID");
        public final static Property Db_type = new Property(8, String.class, "db_type", false, "DB_TYPE");
        public final static Property Db_type_id = new Property(9, String.class, "db_type_id", false, "DB_TYPE_ID");
    }

    public FolderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Only ID is NOT NULL; the other nine columns accept NULL, matching bindValues, which
        // leaves null fields unbound.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"FOLDER\" (\"ID\" TEXT PRIMARY KEY NOT NULL,"
                + "\"FOLDER_NAME\" TEXT,\"FOLDER_TYPE\" TEXT,\"CREATE_TIME\" TEXT,\"UPDATE_TIME\" TEXT,\"THUMBNAIL\" TEXT,"
                + "\"PLAYLIST_ID\" TEXT,\"UNIQUE_ID\" TEXT,\"DB_TYPE\" TEXT,\"DB_TYPE_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLDER\"");
    }

    /**
     * The array order must stay the column order, because bindValues turns index i into statement
     * parameter i + 1.
     */
    private static String[] values(Folder entity) {
        return new String[]{entity.getID(), entity.getFolder_name(), entity.getFolder_type(), entity.getCreate_time(),
                entity.getUpdate_time(), entity.getThumbnail(), entity.getPlaylist_id(), entity.getUnique_id(),
                entity.getDb_type(), entity.getDb_type_id()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Folder entity) {
        stmt.clearBindings();
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            // SQLite parameters are numbered from 1, so folder_name at index 1 goes to parameter
            // 2, the FOLDER_NAME column. A null is skipped and stays NULL after clearBindings, so
            // a null ID leaves the NOT NULL key unbound and the insert fails.
            if (values[i] != null) stmt.bindString(i + 1, values[i]);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Folder entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, so it is read at offset itself.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public Folder readEntity(Cursor cursor, int offset) {
        Folder entity = new Folder();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Folder entity, int offset) {
        // Columns are read at offset + 0 through offset + 9, in the order values() writes them;
        // offset lets the entity start past other columns in a joined cursor.
        entity.setID(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setFolder_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFolder_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreate_time(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdate_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbnail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlaylist_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnique_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDb_type(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDb_type_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final String updateKeyAfterInsert(Folder entity, long rowId) {
        // The key is the string ID the caller set, so the SQLite rowId is ignored and the entity
        // is left unchanged.
        return entity.getID();
    }

    @Override
    public String getKey(Folder entity) {
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(Folder entity) {
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
