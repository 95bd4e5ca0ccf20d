/*
 * Maps ExpenseCategory objects to rows of the EXPENSE_CATEGORY table, which holds an auto-assigned
 * _id and a CAT_NAME text column. The static createTable and dropTable handle the schema;
 * bindValues copies an entity into a statement, and readKey and readEntity turn a cursor row back
 * into a key or an entity. After an insert, updateKeyAfterInsert puts the new id on the entity,
 * and attachEntity gives it the session this DAO holds.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.ExpenseCategory;

/** 
 * DAO for table EXPENSE_CATEGORY.
*/
public class ExpenseCategoryDao extends AbstractDao<ExpenseCategory, Long> {

    /**
     * Has to stay in step with the table name repeated in createTable and dropTable.
     */
    public static final String TABLENAME = "EXPENSE_CATEGORY";

    /**
     * Properties of entity ExpenseCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 is both the column position of CAT_NAME and its offset in readEntity; binding
         * uses position 2 because statement parameters start at 1.
         */
        public final static Property CatName = new Property(1, String.class, "catName", false, "CAT_NAME");
    };

    /**
     * Null unless the two-argument constructor was used, and passed as is to each attached entity.
     */
    private DaoSession daoSession;


    public ExpenseCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public ExpenseCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EXPENSE_CATEGORY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'CAT_NAME' TEXT );"); // 1: catName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXPENSE_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExpenseCategory entity) {
        // Reused statements keep old bindings, so they are cleared first; a null catName then
        // stays unbound and is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String catName = entity.getCatName();
        if (catName != null) {
            stmt.bindString(2, catName);
        }
    }

    @Override
    protected void attachEntity(ExpenseCategory entity) {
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
    public ExpenseCategory readEntity(Cursor cursor, int offset) {
        // Reads the id and name at offset and offset + 1, turning NULL columns into null fields.
        ExpenseCategory entity = new ExpenseCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // catName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExpenseCategory entity, int offset) {
        // Refreshes an existing entity in place rather than making a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCatName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExpenseCategory entity, long rowId) {
        // The inserted row's id, e.g. 5, becomes the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExpenseCategory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, telling the base class that entities of this type can be changed in place,
        // as updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}
