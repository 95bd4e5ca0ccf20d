/*
 * Maps PaymentMethod objects to and from rows of the two-column PAYMENT_METHOD SQLite table
 * through greenDAO's AbstractDao. The static createTable and dropTable manage the schema.
 * bindValues turns an entity into statement parameters, and readKey and the readEntity pair turn
 * cursor rows back into keys and objects. Properties, the CREATE TABLE text, the bind indices and
 * the cursor offsets all share one column order, so adding or moving a column means changing all
 * four together.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.PaymentMethod;

/** 
 * DAO for table PAYMENT_METHOD.
*/
public class PaymentMethodDao extends AbstractDao<PaymentMethod, Long> {

    /**
     * Must stay equal to the table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "PAYMENT_METHOD";

    /**
     * Properties of entity PaymentMethod.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is bound at statement index n + 1 and read at cursor offset + n: for example,
         * ordinal 1 is bound at index 2 and read at offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MethodName = new Property(1, String.class, "methodName", false, "METHOD_NAME");
    };

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity then passes null on.
     */
    private DaoSession daoSession;


    public PaymentMethodDao(DaoConfig config) {
        super(config);
    }
    
    public PaymentMethodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call is a no-op; without it, SQLite fails when the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PAYMENT_METHOD' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'METHOD_NAME' TEXT );"); // 1: methodName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PAYMENT_METHOD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PaymentMethod entity) {
        // Clearing first means a field that is null below stays NULL rather than keeping the
        // previous entity's value. A null id lets SQLite pick the row id itself.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String methodName = entity.getMethodName();
        if (methodName != null) {
            stmt.bindString(2, methodName);
        }
    }

    @Override
    protected void attachEntity(PaymentMethod entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in a wider cursor: with offset 3 the key is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PaymentMethod readEntity(Cursor cursor, int offset) {
        PaymentMethod entity = new PaymentMethod( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // methodName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PaymentMethod entity, int offset) {
        // Refills an existing instance in place, writing null wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMethodName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PaymentMethod entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes can find
        // it by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PaymentMethod entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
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
