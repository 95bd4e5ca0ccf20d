/*
 * Maps Sale objects to and from the eleven-column SALE SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity's fields
 * as statement parameters, the two readEntity methods rebuild or refill an object from a cursor
 * row, and updateKeyAfterInsert gives a new row its key. The date, amount and item count are
 * primitives with NOT NULL columns and are always written; the text fields and the id may be null
 * and are then left unbound. The same column order is used by Properties, the CREATE TABLE text,
 * the bind indices and the cursor offsets, so all four must change together.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.Sale;

/** 
 * DAO for table SALE.
*/
public class SaleDao extends AbstractDao<Sale, Long> {

    /**
     * Must stay equal to the literal table name in createTable and dropTable.
     */
    public static final String TABLENAME = "SALE";

    /**
     * Properties of entity Sale.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in this entity's cursor block, and its statement
         * index is the ordinal plus one: SaleDescPicUrl, ordinal 10, is bound at index 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive types here, such as long, double and int, go with NOT NULL columns; boxed or
         * String types go with nullable ones.
         */
        public final static Property SaleDate = new Property(1, long.class, "saleDate", false, "SALE_DATE");
        public final static Property SaleAmount = new Property(2, double.class, "saleAmount", false, "SALE_AMOUNT");
        public final static Property SaleItem = new Property(3, String.class, "saleItem", false, "SALE_ITEM");
        public final static Property NumOfItems = new Property(4, int.class, "numOfItems", false, "NUM_OF_ITEMS");
        public final static Property ItemUnits = new Property(5, String.class, "itemUnits", false, "ITEM_UNITS");
        public final static Property SaleEntity = new Property(6, String.class, "saleEntity", false, "SALE_ENTITY");
        public final static Property SalePymtType = new Property(7, String.class, "salePymtType", false, "SALE_PYMT_TYPE");
        public final static Property SalePymtStatus = new Property(8, String.class, "salePymtStatus", false, "SALE_PYMT_STATUS");
        public final static Property SaleDesc = new Property(9, String.class, "saleDesc", false, "SALE_DESC");
        public final static Property SaleDescPicUrl = new Property(10, String.class, "saleDescPicUrl", false, "SALE_DESC_PIC_URL");
    };

    /**
     * Assigned only by the two-argument constructor and handed to each entity in attachEntity.
     */
    private DaoSession daoSession;


    public SaleDao(DaoConfig config) {
        super(config);
    }
    
    public SaleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // "IF NOT EXISTS " lets a repeated call on an existing database succeed without an SQLite
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns match the primitive fields that bindValues always binds, so an
        // insert cannot leave them empty.
        db.execSQL("CREATE TABLE " + constraint + "'SALE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SALE_DATE' INTEGER NOT NULL ," + // 1: saleDate
                "'SALE_AMOUNT' REAL NOT NULL ," + // 2: saleAmount
                "'SALE_ITEM' TEXT ," + // 3: saleItem
                "'NUM_OF_ITEMS' INTEGER NOT NULL ," + // 4: numOfItems
                "'ITEM_UNITS' TEXT ," + // 5: itemUnits
                "'SALE_ENTITY' TEXT ," + // 6: saleEntity
                "'SALE_PYMT_TYPE' TEXT ," + // 7: salePymtType
                "'SALE_PYMT_STATUS' TEXT ," + // 8: salePymtStatus
                "'SALE_DESC' TEXT ," + // 9: saleDesc
                "'SALE_DESC_PIC_URL' TEXT );"); // 10: saleDescPicUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SALE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Sale entity) {
        // Clearing removes values left by the previous entity, so each skipped binding below stays
        // NULL.
        stmt.clearBindings();

        // A null id leaves _id unbound, and SQLite then assigns a fresh row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The date, amount and count are primitives, so they are bound without a null check,
        // matching their NOT NULL columns.
        stmt.bindLong(2, entity.getSaleDate());
        stmt.bindDouble(3, entity.getSaleAmount());

        // Each nullable text field is bound only when present; otherwise its column is stored as
        // NULL.
        String saleItem = entity.getSaleItem();
        if (saleItem != null) {
            stmt.bindString(4, saleItem);
        }
        // The int count is widened to long for bindLong.
        stmt.bindLong(5, entity.getNumOfItems());

        String itemUnits = entity.getItemUnits();
        if (itemUnits != null) {
            stmt.bindString(6, itemUnits);
        }

        String saleEntity = entity.getSaleEntity();
        if (saleEntity != null) {
            stmt.bindString(7, saleEntity);
        }

        String salePymtType = entity.getSalePymtType();
        if (salePymtType != null) {
            stmt.bindString(8, salePymtType);
        }

        String salePymtStatus = entity.getSalePymtStatus();
        if (salePymtStatus != null) {
            stmt.bindString(9, salePymtStatus);
        }

        String saleDesc = entity.getSaleDesc();
        if (saleDesc != null) {
            stmt.bindString(10, saleDesc);
        }

        String saleDescPicUrl = entity.getSaleDescPicUrl();
        if (saleDescPicUrl != null) {
            stmt.bindString(11, saleDescPicUrl);
        }
    }

    @Override
    protected void attachEntity(Sale entity) {
        // The base class attaches the entity first, and then the entity receives this DAO's
        // session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 the key comes from column 0; a larger offset skips columns that belong to
        // other tables in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Sale readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order. NULL text becomes null, and the NOT
        // NULL primitive columns are read without a check.
        Sale entity = new Sale( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // saleDate
            cursor.getDouble(offset + 2), // saleAmount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // saleItem
            cursor.getInt(offset + 4), // numOfItems
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // itemUnits
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // saleEntity
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // salePymtType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // salePymtStatus
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // saleDesc
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // saleDescPicUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Sale entity, int offset) {
        // Refills an existing object in place and overwrites every field, including setting null
        // for NULL text columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSaleDate(cursor.getLong(offset + 1));
        entity.setSaleAmount(cursor.getDouble(offset + 2));
        entity.setSaleItem(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNumOfItems(cursor.getInt(offset + 4));
        entity.setItemUnits(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSaleEntity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSalePymtType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSalePymtStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSaleDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSaleDescPicUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Sale entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity and also returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Sale entity) {
        // Returns null for a null entity and for an entity whose id has not been set yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write into the entity, as updateKeyAfterInsert does
        // with the new row id.
        return true;
    }
    
}
