/*
 * Maps Expense objects to rows of the EXPENSE table, which has an auto-assigned _id, NOT NULL
 * columns for the date, item count and amount, and nullable columns for category, item, units,
 * payment type and status, entity, description, an optional extra amount with its description, and
 * a picture reference. The static createTable and dropTable handle the schema, bindValues copies
 * an entity into a statement, and readKey and readEntity rebuild keys and entities from a cursor
 * row. Columns have one fixed order in the table, in Properties, in bindValues and in the in-place
 * readEntity, but the Expense constructor takes its arguments in a different order, so the
 * constructor form of readEntity reads the columns out of sequence. After an insert,
 * updateKeyAfterInsert stores the new id and attachEntity gives the entity this DAO's session.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.Expense;

/** 
 * DAO for table EXPENSE.
*/
public class ExpenseDao extends AbstractDao<Expense, Long> {

    public static final String TABLENAME = "EXPENSE";

    /**
     * Properties of entity Expense.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The primitive types long, int and double mark the fields that cannot be null, matching
         * the NOT NULL columns.
         */
        public final static Property ExpDate = new Property(1, long.class, "expDate", false, "EXP_DATE");
        public final static Property ExpCategory = new Property(2, String.class, "expCategory", false, "EXP_CATEGORY");
        public final static Property ExpItem = new Property(3, String.class, "expItem", false, "EXP_ITEM");
        public final static Property NumOfItems = new Property(4, int.class, "numOfItems", false, "NUM_OF_ITEMS");
        public final static Property ItemUnits = new Property(5, String.class, "itemUnits", false, "ITEM_UNITS");
        public final static Property ExpAmount = new Property(6, double.class, "expAmount", false, "EXP_AMOUNT");
        public final static Property ExpPymtType = new Property(7, String.class, "expPymtType", false, "EXP_PYMT_TYPE");
        public final static Property ExpPymtStatus = new Property(8, String.class, "expPymtStatus", false, "EXP_PYMT_STATUS");
        public final static Property ExpEntity = new Property(9, String.class, "expEntity", false, "EXP_ENTITY");
        public final static Property ExpDesc = new Property(10, String.class, "expDesc", false, "EXP_DESC");
        /**
         * Double, not double, so the extra amount can be null, matching the nullable REAL column
         * EXP_OTHER_EXP.
         */
        public final static Property ExpOtherExp = new Property(11, Double.class, "expOtherExp", false, "EXP_OTHER_EXP");
        public final static Property ExpOtherExpDesc = new Property(12, String.class, "expOtherExpDesc", false, "EXP_OTHER_EXP_DESC");
        public final static Property ExpDescPicUrl = new Property(13, String.class, "expDescPicUrl", false, "EXP_DESC_PIC_URL");
    };

    /**
     * Set only by the two-argument constructor; otherwise attachEntity passes null to the entity.
     */
    private DaoSession daoSession;


    public ExpenseDao(DaoConfig config) {
        super(config);
    }
    
    public ExpenseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns are EXP_DATE, NUM_OF_ITEMS and EXP_AMOUNT; every other column
        // except the key may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "'EXPENSE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'EXP_DATE' INTEGER NOT NULL ," + // 1: expDate
                "'EXP_CATEGORY' TEXT ," + // 2: expCategory
                "'EXP_ITEM' TEXT ," + // 3: expItem
                "'NUM_OF_ITEMS' INTEGER NOT NULL ," + // 4: numOfItems
                "'ITEM_UNITS' TEXT ," + // 5: itemUnits
                "'EXP_AMOUNT' REAL NOT NULL ," + // 6: expAmount
                "'EXP_PYMT_TYPE' TEXT ," + // 7: expPymtType
                "'EXP_PYMT_STATUS' TEXT ," + // 8: expPymtStatus
                "'EXP_ENTITY' TEXT ," + // 9: expEntity
                "'EXP_DESC' TEXT ," + // 10: expDesc
                "'EXP_OTHER_EXP' REAL ," + // 11: expOtherExp
                "'EXP_OTHER_EXP_DESC' TEXT ," + // 12: expOtherExpDesc
                "'EXP_DESC_PIC_URL' TEXT );"); // 13: expDescPicUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXPENSE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Expense entity) {
        // Clearing is needed because the statement is reused; each nullable field left unbound
        // below is then stored as NULL instead of keeping the previous expense's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields such as the date are bound with no null check because they always have
        // a value.
        stmt.bindLong(2, entity.getExpDate());

        String expCategory = entity.getExpCategory();
        if (expCategory != null) {
            stmt.bindString(3, expCategory);
        }

        String expItem = entity.getExpItem();
        if (expItem != null) {
            stmt.bindString(4, expItem);
        }
        stmt.bindLong(5, entity.getNumOfItems());

        String itemUnits = entity.getItemUnits();
        if (itemUnits != null) {
            stmt.bindString(6, itemUnits);
        }
        // The amount is bound as a double at position 7, one higher than its column ordinal 6.
        stmt.bindDouble(7, entity.getExpAmount());

        String expPymtType = entity.getExpPymtType();
        if (expPymtType != null) {
            stmt.bindString(8, expPymtType);
        }

        String expPymtStatus = entity.getExpPymtStatus();
        if (expPymtStatus != null) {
            stmt.bindString(9, expPymtStatus);
        }

        String expEntity = entity.getExpEntity();
        if (expEntity != null) {
            stmt.bindString(10, expEntity);
        }

        String expDesc = entity.getExpDesc();
        if (expDesc != null) {
            stmt.bindString(11, expDesc);
        }

        // The boxed extra amount is checked for null first, so an expense without one leaves the
        // column NULL.
        Double expOtherExp = entity.getExpOtherExp();
        if (expOtherExp != null) {
            stmt.bindDouble(12, expOtherExp);
        }

        String expOtherExpDesc = entity.getExpOtherExpDesc();
        if (expOtherExpDesc != null) {
            stmt.bindString(13, expOtherExpDesc);
        }

        String expDescPicUrl = entity.getExpDescPicUrl();
        if (expDescPicUrl != null) {
            stmt.bindString(14, expDescPicUrl);
        }
    }

    @Override
    protected void attachEntity(Expense entity) {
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
    public Expense readEntity(Cursor cursor, int offset) {
        // The arguments follow the Expense constructor, not the column order: after the id and
        // date (columns 0 and 1), the third argument is the amount from column 6, and entity,
        // payment type and status come from columns 9, 7 and 8. Reordering these lines or the
        // constructor parameters without the other would put values into the wrong fields.
        Expense entity = new Expense( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // expDate
            cursor.getDouble(offset + 6), // expAmount
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // expCategory
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // expItem
            cursor.getInt(offset + 4), // numOfItems
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // itemUnits
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // expEntity
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // expPymtType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // expPymtStatus
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // expDesc
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // expDescPicUrl
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // expOtherExp
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // expOtherExpDesc
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Expense entity, int offset) {
        // Unlike the constructor form, this sets fields in plain column order 0 to 13, refreshing
        // an existing entity in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExpDate(cursor.getLong(offset + 1));
        entity.setExpCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExpItem(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNumOfItems(cursor.getInt(offset + 4));
        entity.setItemUnits(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExpAmount(cursor.getDouble(offset + 6));
        entity.setExpPymtType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExpPymtStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExpEntity(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExpDesc(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // A NULL extra amount becomes a null Double rather than 0.0.
        entity.setExpOtherExp(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setExpOtherExpDesc(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExpDescPicUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Expense entity, long rowId) {
        // Puts the rowid SQLite assigned, e.g. 103, on the entity so later updates find the row by
        // that key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Expense entity) {
        // Gives null for a null entity and for an expense that has not been inserted, whose id is
        // still null.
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
