/*
 * Maps Vendor entities to rows of the VENDOR table for greenDAO: the static methods create and
 * drop the table, and the overrides convert between an entity and a statement or cursor row. One
 * column order runs through all of them and must stay in step: the Properties ordinals 0 to 4, the
 * CREATE TABLE columns, the bind indexes 1 to 5 and the cursor offsets +0 to +4. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity. attachEntity hands each entity
 * the session given to the two-argument constructor.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.Vendor;

/** 
 * DAO for table VENDOR.
*/
public class VendorDao extends AbstractDao<Vendor, Long> {

    public static final String TABLENAME = "VENDOR";

    /**
     * Properties of entity Vendor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and in readEntity's offsets. The
         * true flag marks the primary key, stored in column _id as an autoincrement integer.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VendorName = new Property(1, String.class, "vendorName", false, "VENDOR_NAME");
        public final static Property VendorAddress = new Property(2, String.class, "vendorAddress", false, "VENDOR_ADDRESS");
        public final static Property VendorPhone = new Property(3, String.class, "vendorPhone", false, "VENDOR_PHONE");
        public final static Property VendorEmail = new Property(4, String.class, "vendorEmail", false, "VENDOR_EMAIL");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * the entity.
     */
    private DaoSession daoSession;


    public VendorDao(DaoConfig config) {
        super(config);
    }
    
    public VendorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'VENDOR' (...), so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'VENDOR' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'VENDOR_NAME' TEXT ," + // 1: vendorName
                "'VENDOR_ADDRESS' TEXT ," + // 2: vendorAddress
                "'VENDOR_PHONE' TEXT ," + // 3: vendorPhone
                "'VENDOR_EMAIL' TEXT );"); // 4: vendorEmail
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VENDOR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Vendor entity) {
        // A null field below is skipped rather than bound, so clearing first makes that parameter
        // NULL instead of a value left from an earlier bind.
        stmt.clearBindings();

        // Bind indexes sit one above the property ordinals because SQLite numbers parameters from
        // 1. For example, id (ordinal 0) goes to 1 and vendorEmail (ordinal 4) goes to 5. A null
        // id leaves parameter 1 NULL, so the autoincrement key chooses the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String vendorName = entity.getVendorName();
        if (vendorName != null) {
            stmt.bindString(2, vendorName);
        }

        String vendorAddress = entity.getVendorAddress();
        if (vendorAddress != null) {
            stmt.bindString(3, vendorAddress);
        }

        String vendorPhone = entity.getVendorPhone();
        if (vendorPhone != null) {
            stmt.bindString(4, vendorPhone);
        }

        String vendorEmail = entity.getVendorEmail();
        if (vendorEmail != null) {
            stmt.bindString(5, vendorEmail);
        }
    }

    @Override
    protected void attachEntity(Vendor entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is at offset +
        // 0. The isNull check keeps a NULL column as a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Vendor readEntity(Cursor cursor, int offset) {
        // Reads the five columns from offset in Properties order into a new Vendor, and each NULL
        // column becomes a null field.
        Vendor entity = new Vendor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vendorName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vendorAddress
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vendorPhone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // vendorEmail
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Vendor entity, int offset) {
        // Overwrites every field of an existing entity from the same five columns, so a field
        // whose column is NULL is reset to null rather than kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVendorName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVendorAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVendorPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVendorEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Vendor entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so later updates and deletes through
        // this entity reach its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Vendor entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows stored Vendor rows to be updated from changed entities.
        return true;
    }
    
}
