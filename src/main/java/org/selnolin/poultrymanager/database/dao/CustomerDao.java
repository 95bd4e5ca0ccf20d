/*
 * Maps Customer objects to rows of the CUSTOMER table: an auto-assigned _id and four nullable text
 * columns for name, address, phone and email. The static createTable and dropTable handle the
 * schema; bindValues copies an entity into a statement, and readKey and readEntity read it back
 * from a cursor row. Statement parameters are counted from 1 and cursor columns from 0, so each
 * field sits one higher in bindValues than in Properties, and the two must be changed together.
 * After insert, updateKeyAfterInsert stores the new id, and attachEntity gives the entity this
 * DAO's session.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.Customer;

/** 
 * DAO for table CUSTOMER.
*/
public class CustomerDao extends AbstractDao<Customer, Long> {

    public static final String TABLENAME = "CUSTOMER";

    /**
     * Properties of entity Customer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument, 0 to 4, is both the table column position and the cursor offset used
         * by readEntity; Id alone is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CustomerName = new Property(1, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property CustomerAddress = new Property(2, String.class, "customerAddress", false, "CUSTOMER_ADDRESS");
        public final static Property CustomerPhone = new Property(3, String.class, "customerPhone", false, "CUSTOMER_PHONE");
        public final static Property CustomerEmail = new Property(4, String.class, "customerEmail", false, "CUSTOMER_EMAIL");
    };

    /**
     * Set only by the two-argument constructor; with the other one attachEntity hands the entity
     * null.
     */
    private DaoSession daoSession;


    public CustomerDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint makes the statement fail if CUSTOMER already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CUSTOMER' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'CUSTOMER_NAME' TEXT ," + // 1: customerName
                "'CUSTOMER_ADDRESS' TEXT ," + // 2: customerAddress
                "'CUSTOMER_PHONE' TEXT ," + // 3: customerPhone
                "'CUSTOMER_EMAIL' TEXT );"); // 4: customerEmail
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CUSTOMER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Customer entity) {
        // Clearing is needed because the statement is reused; without it, a null email would keep
        // the previous entity's bound email instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String customerName = entity.getCustomerName();
        if (customerName != null) {
            // Position 2 here matches Property ordinal 1, since statement parameters start at 1.
            stmt.bindString(2, customerName);
        }

        String customerAddress = entity.getCustomerAddress();
        if (customerAddress != null) {
            stmt.bindString(3, customerAddress);
        }

        String customerPhone = entity.getCustomerPhone();
        if (customerPhone != null) {
            stmt.bindString(4, customerPhone);
        }

        String customerEmail = entity.getCustomerEmail();
        if (customerEmail != null) {
            stmt.bindString(5, customerEmail);
        }
    }

    @Override
    protected void attachEntity(Customer entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns begin in the cursor, which need not be 0 when
        // other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Customer readEntity(Cursor cursor, int offset) {
        // The constructor receives the columns in table order, id through customerEmail, each NULL
        // column becoming a null field.
        Customer entity = new Customer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // customerName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // customerAddress
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // customerPhone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // customerEmail
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Customer entity, int offset) {
        // Overwrites every field of an existing Customer in place, including the id, instead of
        // creating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomerName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustomerAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCustomerPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustomerEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Customer entity, long rowId) {
        // Sets the id SQLite assigned, e.g. 21, so the entity can later be found by that key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Customer entity) {
        // Gives null both for a null entity and for one not yet inserted, whose id is still null.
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
