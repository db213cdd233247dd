/*
 * Stores search strings in SEARCH_RECORD, a table whose only column, RECORD, is also the primary
 * key, so each distinct text is one row. The key is the record itself: getKey, readKey and
 * updateKeyAfterInsert all return the string, never the SQLite row id.
 */
package com.greendao.buildfiles;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanlevan.sweetpro.database.local.bean.SearchRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "SEARCH_RECORD", written as greenDAO's generator writes it. */
public class SearchRecordDao extends AbstractDao<SearchRecord, String> {

    public static final String TABLENAME = "SEARCH_RECORD";

    public static class Properties {
        public final static Property Record = new Property(0, String.class, "record", true, "RECORD");
    }

    public SearchRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Being the primary key, RECORD is unique: a plain insert of a string already stored
        // violates the constraint, and a null record violates NOT NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SEARCH_RECORD\" (\"RECORD\" TEXT PRIMARY KEY NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_RECORD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchRecord entity) {
        stmt.clearBindings();
        // The record is the only parameter, 1; when it is null nothing is bound.
        if (entity.getRecord() != null) stmt.bindString(1, entity.getRecord());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public SearchRecord readEntity(Cursor cursor, int offset) {
        // Builds the entity through its one-argument constructor instead of filling an empty one.
        return new SearchRecord(cursor.isNull(offset) ? null : cursor.getString(offset));
    }

    @Override
    public void readEntity(Cursor cursor, SearchRecord entity, int offset) {
        entity.setRecord(cursor.isNull(offset) ? null : cursor.getString(offset));
    }

    @Override
    protected final String updateKeyAfterInsert(SearchRecord entity, long rowId) {
        // Nothing is written back, since the key is the text the caller set.
        return entity.getRecord();
    }

    @Override
    public String getKey(SearchRecord entity) {
        return entity != null ? entity.getRecord() : null;
    }

    @Override
    public boolean hasKey(SearchRecord entity) {
        return entity.getRecord() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
