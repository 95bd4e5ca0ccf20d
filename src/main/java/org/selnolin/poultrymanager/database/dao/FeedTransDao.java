/*
 * Maps FEED_TRANS rows, which record a feeding date, feed type, bird type, a quantity and a
 * comment, to and from FeedTrans objects on top of greenDAO's AbstractDao. The table must be
 * created with createTable before any insert or query. bindValues feeds an entity into a reused
 * statement, updateKeyAfterInsert writes the new row id back, and readKey plus the two readEntity
 * methods read values from a cursor by position. Positions 0 to 5 are the same in the Properties
 * ordinals, the CREATE TABLE column order, the cursor offsets and, plus one, the bind indexes.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.FeedTrans;

/** 
 * DAO for table FEED_TRANS.
*/
public class FeedTransDao extends AbstractDao<FeedTrans, Long> {

    public static final String TABLENAME = "FEED_TRANS";

    /**
     * Properties of entity FeedTrans.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position: the cursor offset is offset plus the ordinal, and
         * the bind index is the ordinal plus one; for example, FeedQuantity at 4 binds at index 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FeedingDate = new Property(1, long.class, "feedingDate", false, "FEEDING_DATE");
        public final static Property FeedType = new Property(2, String.class, "feedType", false, "FEED_TYPE");
        public final static Property BirdType = new Property(3, String.class, "birdType", false, "BIRD_TYPE");
        public final static Property FeedQuantity = new Property(4, double.class, "feedQuantity", false, "FEED_QUANTITY");
        public final static Property FeedComment = new Property(5, String.class, "feedComment", false, "FEED_COMMENT");
    };

    /**
     * Only the two-argument constructor sets this; with the other constructor it stays null, and
     * attachEntity passes null on to entities.
     */
    private DaoSession daoSession;


    public FeedTransDao(DaoConfig config) {
        super(config);
    }
    
    public FeedTransDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive fields (feeding date, quantity) are NOT NULL; the three text
        // columns accept NULL and map to null strings.
        db.execSQL("CREATE TABLE " + constraint + "'FEED_TRANS' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'FEEDING_DATE' INTEGER NOT NULL ," + // 1: feedingDate
                "'FEED_TYPE' TEXT ," + // 2: feedType
                "'BIRD_TYPE' TEXT ," + // 3: birdType
                "'FEED_QUANTITY' REAL NOT NULL ," + // 4: feedQuantity
                "'FEED_COMMENT' TEXT );"); // 5: feedComment
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FEED_TRANS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FeedTrans entity) {
        // Clearing first keeps a previous entity's values out of parameters that a null field
        // below leaves unbound; those parameters stay NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id, parameter 1 stays NULL and SQLite assigns a fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFeedingDate());

        String feedType = entity.getFeedType();
        if (feedType != null) {
            stmt.bindString(3, feedType);
        }

        String birdType = entity.getBirdType();
        if (birdType != null) {
            stmt.bindString(4, birdType);
        }
        // The quantity is a primitive double and is bound every time, so 0.0 is stored as 0.0,
        // never as NULL.
        stmt.bindDouble(5, entity.getFeedQuantity());

        String feedComment = entity.getFeedComment();
        if (feedComment != null) {
            stmt.bindString(6, feedComment);
        }
    }

    @Override
    protected void attachEntity(FeedTrans entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; the key is the first of
        // them and is null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FeedTrans readEntity(Cursor cursor, int offset) {
        FeedTrans entity = new FeedTrans( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // feedingDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // feedType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // birdType
            cursor.getDouble(offset + 4), // feedQuantity
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // feedComment
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FeedTrans entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, using the same mapping as
        // the constructor form above, so no field keeps a stale value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFeedingDate(cursor.getLong(offset + 1));
        entity.setFeedType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBirdType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFeedQuantity(cursor.getDouble(offset + 4));
        entity.setFeedComment(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FeedTrans entity, long rowId) {
        // Stores the id that SQLite assigned on insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FeedTrans entity) {
        // A null entity and an entity that has not yet been inserted both give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
