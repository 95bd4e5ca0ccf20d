/*
 * Maps VaccineItem objects to and from the two-column VACCINE_ITEM SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues fills statement parameters
 * from an entity, and readKey and the readEntity pair read rows back. Properties, the CREATE TABLE
 * text, the bind indices and the cursor offsets share one column order and must stay aligned.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.VaccineItem;

/** 
 * DAO for table VACCINE_ITEM.
*/
public class VaccineItemDao extends AbstractDao<VaccineItem, Long> {

    /**
     * Must stay equal to the table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "VACCINE_ITEM";

    /**
     * Properties of entity VaccineItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is read at offset + n and bound at index n + 1, so VaccineName uses offset + 1
         * and index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VaccineName = new Property(1, String.class, "vaccineName", false, "VACCINE_NAME");
    };

    /**
     * Set only by the two-argument constructor; otherwise null when passed to entities.
     */
    private DaoSession daoSession;


    public VaccineItemDao(DaoConfig config) {
        super(config);
    }
    
    public VaccineItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // "IF NOT EXISTS " lets repeated calls succeed when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'VACCINE_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'VACCINE_NAME' TEXT );"); // 1: vaccineName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VACCINE_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VaccineItem entity) {
        // Clearing first means a null vaccineName or id is stored as NULL. A NULL _id lets SQLite
        // assign the row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String vaccineName = entity.getVaccineName();
        if (vaccineName != null) {
            stmt.bindString(2, vaccineName);
        }
    }

    @Override
    protected void attachEntity(VaccineItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset skips columns that come before this entity's block in a combined cursor; it is 0
        // for a plain query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VaccineItem readEntity(Cursor cursor, int offset) {
        // A NULL VACCINE_NAME becomes a null vaccineName field.
        VaccineItem entity = new VaccineItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // vaccineName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VaccineItem entity, int offset) {
        // Overwrites both fields of an existing instance with the row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVaccineName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VaccineItem entity, long rowId) {
        // Records the row id SQLite assigned, so the entity can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VaccineItem entity) {
        // Returns null both for a null entity and for one that has not been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write the generated key into the entity after an
        // insert.
        return true;
    }
    
}
