/*
 * Maps MEDICATION_ITEM rows, each an auto-assigned id plus an optional medication name, to and
 * from MedicationItem objects on top of greenDAO's AbstractDao. Once createTable has made the
 * table, bindValues writes an entity into a reused statement and updateKeyAfterInsert copies the
 * new row id back into it. readKey and the readEntity methods read positions 0 and 1, which is the
 * same order as the CREATE TABLE columns, the Properties ordinals and, shifted by one, the bind
 * indexes.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.MedicationItem;

/** 
 * DAO for table MEDICATION_ITEM.
*/
public class MedicationItemDao extends AbstractDao<MedicationItem, Long> {

    public static final String TABLENAME = "MEDICATION_ITEM";

    /**
     * Properties of entity MedicationItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MedicationName = new Property(1, String.class, "medicationName", false, "MEDICATION_NAME");
    };

    /**
     * Assigned only by the two-argument constructor; otherwise null, and it is handed to entities
     * in attachEntity either way.
     */
    private DaoSession daoSession;


    public MedicationItemDao(DaoConfig config) {
        super(config);
    }
    
    public MedicationItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix keeps execSQL from throwing when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MEDICATION_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'MEDICATION_NAME' TEXT );"); // 1: medicationName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEDICATION_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MedicationItem entity) {
        // Clearing old bindings means a null medication name below is written as NULL instead of
        // the previous entity's name.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 NULL for a null id lets SQLite choose the AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null name is stored as NULL and read back as null through the isNull checks in
        // readEntity.
        String medicationName = entity.getMedicationName();
        if (medicationName != null) {
            stmt.bindString(2, medicationName);
        }
    }

    @Override
    protected void attachEntity(MedicationItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the row; a NULL there gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MedicationItem readEntity(Cursor cursor, int offset) {
        MedicationItem entity = new MedicationItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // medicationName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MedicationItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMedicationName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MedicationItem entity, long rowId) {
        // Writes the id that SQLite assigned on insert into the entity, so the entity holds its
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MedicationItem entity) {
        // The result is null for a null entity and for an entity that has not yet been inserted.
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
