/*
 * Maps SaleItem objects to and from the two-column SALE_ITEM SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues fills statement parameters
 * from an entity, and readKey and the readEntity pair read cursor rows back. The column order in
 * Properties, the CREATE TABLE text, the bind indices and the cursor offsets must stay aligned.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.SaleItem;

/** 
 * DAO for table SALE_ITEM.
*/
public class SaleItemDao extends AbstractDao<SaleItem, Long> {

    /**
     * Must stay equal to the table name used in the SQL below.
     */
    public static final String TABLENAME = "SALE_ITEM";

    /**
     * Properties of entity SaleItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the cursor position relative to offset, and the statement index is the
         * ordinal plus one: ItemName is read at offset + 1 and bound at index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ItemName = new Property(1, String.class, "itemName", false, "ITEM_NAME");
    };

    /**
     * Only the two-argument constructor assigns it; otherwise it is null when passed to entities.
     */
    private DaoSession daoSession;


    public SaleItemDao(DaoConfig config) {
        super(config);
    }
    
    public SaleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // "IF NOT EXISTS " makes the call a no-op for an existing table instead of an SQLite
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SALE_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'ITEM_NAME' TEXT );"); // 1: itemName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SALE_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SaleItem entity) {
        // Clearing first lets a null itemName or id stay NULL instead of reusing an earlier value.
        // A NULL _id makes SQLite assign the row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(2, itemName);
        }
    }

    @Override
    protected void attachEntity(SaleItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column offset + 0; with offset 2, for example, the key comes from the third cursor
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SaleItem readEntity(Cursor cursor, int offset) {
        // A NULL ITEM_NAME becomes a null itemName, not an empty string.
        SaleItem entity = new SaleItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // itemName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SaleItem entity, int offset) {
        // Overwrites both fields of an existing instance with the row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SaleItem entity, long rowId) {
        // Puts the new row id into the entity so that later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SaleItem entity) {
        // Null for a null entity, and also for an entity that has not been inserted yet.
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
