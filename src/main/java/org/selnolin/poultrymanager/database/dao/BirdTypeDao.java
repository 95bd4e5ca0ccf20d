/*
 * Maps BirdType objects to rows of the BIRD_TYPE table, made of an auto-assigned _id and a
 * BIRD_NAME text column. Schema setup and removal go through the static createTable and dropTable,
 * bindValues fills a statement from an entity, and readKey and readEntity rebuild a key or an
 * entity from a cursor row. Once a row is inserted, updateKeyAfterInsert writes the new id back,
 * and attachEntity gives the entity this DAO's session.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.BirdType;

/** 
 * DAO for table BIRD_TYPE.
*/
public class BirdTypeDao extends AbstractDao<BirdType, Long> {

    /**
     * Kept equal to the name used in the SQL strings of createTable and dropTable.
     */
    public static final String TABLENAME = "BIRD_TYPE";

    /**
     * Properties of entity BirdType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 and 1 are the column positions that readEntity adds to its offset; Id is the
         * primary key column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BirdName = new Property(1, String.class, "birdName", false, "BIRD_NAME");
    };

    /**
     * Only the two-argument constructor sets this; otherwise attachEntity passes null to the
     * entity.
     */
    private DaoSession daoSession;


    public BirdTypeDao(DaoConfig config) {
        super(config);
    }
    
    public BirdTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are not reused after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "'BIRD_TYPE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'BIRD_NAME' TEXT );"); // 1: birdName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BIRD_TYPE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BirdType entity) {
        // Clearing drops values bound for the previous entity; a null birdName is left unbound and
        // so is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String birdName = entity.getBirdName();
        if (birdName != null) {
            stmt.bindString(2, birdName);
        }
    }

    @Override
    protected void attachEntity(BirdType entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column is NULL, which is how a row without a key is told apart
        // from id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BirdType readEntity(Cursor cursor, int offset) {
        BirdType entity = new BirdType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // birdName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BirdType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBirdName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BirdType entity, long rowId) {
        // Copies the new rowid into the entity, so a BirdType inserted with a null id leaves with
        // its assigned id, e.g. 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BirdType entity) {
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
