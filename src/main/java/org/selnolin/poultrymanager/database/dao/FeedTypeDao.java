/*
 * Maps FEED_TYPE rows, each an auto-assigned id plus an optional feed name, to and from FeedType
 * objects on top of greenDAO's AbstractDao. After createTable has built the table, bindValues
 * writes an entity's fields into a reused statement and updateKeyAfterInsert stores the assigned
 * id back. readEntity reads the fields from cursor positions 0 and 1, which is the same order as
 * the CREATE TABLE columns and the Properties ordinals.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.FeedType;

/** 
 * DAO for table FEED_TYPE.
*/
public class FeedTypeDao extends AbstractDao<FeedType, Long> {

    public static final String TABLENAME = "FEED_TYPE";

    /**
     * Properties of entity FeedType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FeedName = new Property(1, String.class, "feedName", false, "FEED_NAME");
    };

    /**
     * Assigned only in the two-argument constructor; otherwise null, and attachEntity hands that
     * null to every entity.
     */
    private DaoSession daoSession;


    public FeedTypeDao(DaoConfig config) {
        super(config);
    }
    
    public FeedTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already has the table without
        // execSQL throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FEED_TYPE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'FEED_NAME' TEXT );"); // 1: feedName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FEED_TYPE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FeedType entity) {
        // Bindings from the previous use of this statement are cleared so that unbound parameters
        // below end up NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then picks the next AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null feed name is left unbound and so stored as NULL, which readEntity turns back into
        // null.
        String feedName = entity.getFeedName();
        if (feedName != null) {
            stmt.bindString(2, feedName);
        }
    }

    @Override
    protected void attachEntity(FeedType entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FeedType readEntity(Cursor cursor, int offset) {
        FeedType entity = new FeedType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // feedName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FeedType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFeedName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FeedType entity, long rowId) {
        // Puts the insert's row id into the entity so that it carries its key from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FeedType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports to the base class that entities of this type are mutable, which matches the
        // setters that readEntity and updateKeyAfterInsert use.
        return true;
    }
    
}
