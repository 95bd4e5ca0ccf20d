/*
 * Maps TransObl objects to and from the five-column TRANS_OBL SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues converts an entity to
 * statement parameters, the readEntity methods convert cursor rows back, and updateKeyAfterInsert
 * stores the new key. Only the date is a NOT NULL primitive. The reference and the two amounts are
 * boxed and may be null, and a null value is stored as SQL NULL and read back as null, not 0. The
 * column order in Properties, the CREATE TABLE text, the bind indices and the cursor offsets must
 * stay aligned.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.TransObl;

/** 
 * DAO for table TRANS_OBL.
*/
public class TransOblDao extends AbstractDao<TransObl, Long> {

    /**
     * Must stay equal to the table name in createTable and dropTable.
     */
    public static final String TABLENAME = "TRANS_OBL";

    /**
     * Properties of entity TransObl.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The statement index is the ordinal plus one: Credit, ordinal 4, is bound at index 5 and
         * read at offset + 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TransDate = new Property(1, long.class, "transDate", false, "TRANS_DATE");
        public final static Property TransRef = new Property(2, Long.class, "transRef", false, "TRANS_REF");
        /**
         * Debit and Credit are boxed Double, so either can be absent; this matches their nullable
         * REAL columns.
         */
        public final static Property Debit = new Property(3, Double.class, "debit", false, "DEBIT");
        public final static Property Credit = new Property(4, Double.class, "credit", false, "CREDIT");
    };

    /**
     * Set only through the two-argument constructor and given to each attached entity.
     */
    private DaoSession daoSession;


    public TransOblDao(DaoConfig config) {
        super(config);
    }
    
    public TransOblDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // "IF NOT EXISTS " prevents an SQLite error when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TRANS_OBL' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TRANS_DATE' INTEGER NOT NULL ," + // 1: transDate
                "'TRANS_REF' INTEGER ," + // 2: transRef
                "'DEBIT' REAL ," + // 3: debit
                "'CREDIT' REAL );"); // 4: credit
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRANS_OBL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TransObl entity) {
        // Clearing resets every parameter, so a skipped binding below stores NULL rather than a
        // value from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The date is a primitive long and its column is NOT NULL, so it is bound without a check.
        stmt.bindLong(2, entity.getTransDate());

        // Each nullable value is bound only when present. For example, an entity with debit 5.0
        // and credit null stores 5.0 and NULL.
        Long transRef = entity.getTransRef();
        if (transRef != null) {
            stmt.bindLong(3, transRef);
        }

        Double debit = entity.getDebit();
        if (debit != null) {
            stmt.bindDouble(4, debit);
        }

        Double credit = entity.getCredit();
        if (credit != null) {
            stmt.bindDouble(5, credit);
        }
    }

    @Override
    protected void attachEntity(TransObl entity) {
        // The base class attaches the entity first, and then the entity gets this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at this entity's first column within the cursor; for a plain single-table
        // query it is 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TransObl readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL reference and amount columns as null instead of turning them
        // into 0.
        TransObl entity = new TransObl( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // transDate
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // transRef
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // debit
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4) // credit
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TransObl entity, int offset) {
        // Refills an existing instance, resetting nullable fields to null where the row holds
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTransDate(cursor.getLong(offset + 1));
        entity.setTransRef(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDebit(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setCredit(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TransObl entity, long rowId) {
        // Stores SQLite's assigned row id on the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TransObl entity) {
        // Null for a null entity or one that has not been inserted.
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
