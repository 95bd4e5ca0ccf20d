/*
 * Maps BirdBreed objects to rows of the BIRD_BREED table, which has an auto-assigned _id and one
 * text column. The static createTable and dropTable set up and remove the schema, bindValues
 * writes an entity into a statement for insert or update, and readKey and the two readEntity
 * methods turn a cursor row back into a key or an entity. After an insert, updateKeyAfterInsert
 * copies the new row id into the entity, and attachEntity hands it the session this DAO was built
 * with.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.BirdBreed;

/** 
 * DAO for table BIRD_BREED.
*/
public class BirdBreedDao extends AbstractDao<BirdBreed, Long> {

    /**
     * Must match the table name written out literally in createTable and dropTable.
     */
    public static final String TABLENAME = "BIRD_BREED";

    /**
     * Properties of entity BirdBreed.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position and equals the cursor offset used in
         * readEntity; only Id is flagged as the primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BirdBreed = new Property(1, String.class, "birdBreed", false, "BIRD_BREED");
    };

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then gives the entity
     * a null session.
     */
    private DaoSession daoSession;


    public BirdBreedDao(DaoConfig config) {
        super(config);
    }
    
    public BirdBreedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BIRD_BREED' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'BIRD_BREED' TEXT );"); // 1: birdBreed
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BIRD_BREED'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BirdBreed entity) {
        // The statement is reused, so old values are cleared first; a null field is left unbound
        // and goes in as SQL NULL, and a null id lets SQLite pick the next _id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String birdBreed = entity.getBirdBreed();
        if (birdBreed != null) {
            stmt.bindString(2, birdBreed);
        }
    }

    @Override
    protected void attachEntity(BirdBreed entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor, so with offset 3 the id comes
        // from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BirdBreed readEntity(Cursor cursor, int offset) {
        BirdBreed entity = new BirdBreed( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // birdBreed
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BirdBreed entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBirdBreed(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BirdBreed entity, long rowId) {
        // rowId is the _id SQLite just assigned, e.g. 7, which becomes both the entity's id and
        // the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BirdBreed entity) {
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
