/*
 * Maps FLOCK_DETAIL rows, each holding a transaction type, a flock id and counts of chicks, hens
 * and cockerels, to and from FlockDetail objects on top of greenDAO's AbstractDao. createTable
 * builds the table that the other methods assume exists. On insert or update, bindValues binds an
 * entity's fields to a reused statement and updateKeyAfterInsert records the assigned id; on load,
 * readKey and readEntity read the row back by column position. Positions 0 to 5 line up across the
 * Properties ordinals, the CREATE TABLE column list, the cursor offsets and, shifted by one, the
 * bind indexes.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.FlockDetail;

/** 
 * DAO for table FLOCK_DETAIL.
*/
public class FlockDetailDao extends AbstractDao<FlockDetail, Long> {

    public static final String TABLENAME = "FLOCK_DETAIL";

    /**
     * Properties of entity FlockDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TransType = new Property(1, String.class, "transType", false, "TRANS_TYPE");
        /**
         * Columns 2 to 5 back primitive fields, so they are created NOT NULL and are always bound
         * and read without a null check.
         */
        public final static Property FlockId = new Property(2, long.class, "flockId", false, "FLOCK_ID");
        public final static Property ChickNum = new Property(3, int.class, "chickNum", false, "CHICK_NUM");
        public final static Property HenNum = new Property(4, int.class, "henNum", false, "HEN_NUM");
        public final static Property CockerelNum = new Property(5, int.class, "cockerelNum", false, "COCKEREL_NUM");
    };

    /**
     * Set only by the two-argument constructor and passed to each entity in attachEntity; with the
     * one-argument constructor it is null.
     */
    private DaoSession daoSession;


    public FlockDetailDao(DaoConfig config) {
        super(config);
    }
    
    public FlockDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FLOCK_DETAIL' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TRANS_TYPE' TEXT ," + // 1: transType
                "'FLOCK_ID' INTEGER NOT NULL ," + // 2: flockId
                "'CHICK_NUM' INTEGER NOT NULL ," + // 3: chickNum
                "'HEN_NUM' INTEGER NOT NULL ," + // 4: henNum
                "'COCKEREL_NUM' INTEGER NOT NULL );"); // 5: cockerelNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FLOCK_DETAIL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FlockDetail entity) {
        // The statement is reused between entities; clearing it means a null transType below is
        // stored as NULL, not as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String transType = entity.getTransType();
        if (transType != null) {
            stmt.bindString(2, transType);
        }
        // The int counts are widened to long for bindLong and read back with getInt; for example,
        // a henNum of 12 is stored as INTEGER 12 at index 5.
        stmt.bindLong(3, entity.getFlockId());
        stmt.bindLong(4, entity.getChickNum());
        stmt.bindLong(5, entity.getHenNum());
        stmt.bindLong(6, entity.getCockerelNum());
    }

    @Override
    protected void attachEntity(FlockDetail entity) {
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
    public FlockDetail readEntity(Cursor cursor, int offset) {
        // The constructor order is id, flockId, transType and then the three counts, so flockId is
        // read from offset + 2 before transType is read from offset + 1.
        FlockDetail entity = new FlockDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 2), // flockId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // transType
            cursor.getInt(offset + 3), // chickNum
            cursor.getInt(offset + 4), // henNum
            cursor.getInt(offset + 5) // cockerelNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FlockDetail entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTransType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFlockId(cursor.getLong(offset + 2));
        entity.setChickNum(cursor.getInt(offset + 3));
        entity.setHenNum(cursor.getInt(offset + 4));
        entity.setCockerelNum(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FlockDetail entity, long rowId) {
        // Writes the row id that SQLite assigned into the entity and returns it as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FlockDetail entity) {
        // A null entity and an entity that has no id yet both yield null.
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
