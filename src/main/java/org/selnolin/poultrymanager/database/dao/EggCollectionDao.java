/*
 * Maps EggCollection objects to rows of the EGG_COLLECTION table: an auto-assigned _id, four NOT
 * NULL integer columns for the collection date and egg counts, and an optional comment. The static
 * createTable and dropTable handle the schema, bindValues fills a statement from an entity, and
 * readKey and readEntity read rows back from a cursor. The NOT NULL columns match primitive
 * fields, so they are always bound and read without null checks, while id and comment can be null.
 * After an insert, updateKeyAfterInsert writes the new id into the entity and attachEntity gives
 * it this DAO's session.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.EggCollection;

/** 
 * DAO for table EGG_COLLECTION.
*/
public class EggCollectionDao extends AbstractDao<EggCollection, Long> {

    public static final String TABLENAME = "EGG_COLLECTION";

    /**
     * Properties of entity EggCollection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The primitive types long and int mark fields that cannot be null, matching the NOT NULL
         * columns in createTable.
         */
        public final static Property CollectionDate = new Property(1, long.class, "collectionDate", false, "COLLECTION_DATE");
        public final static Property GoodEggs = new Property(2, int.class, "goodEggs", false, "GOOD_EGGS");
        public final static Property BadEggs = new Property(3, int.class, "badEggs", false, "BAD_EGGS");
        public final static Property TotalCollected = new Property(4, int.class, "totalCollected", false, "TOTAL_COLLECTED");
        public final static Property Comment = new Property(5, String.class, "comment", false, "COMMENT");
    };

    /**
     * Left null if the one-argument constructor built this DAO, in which case attachEntity passes
     * null on.
     */
    private DaoSession daoSession;


    public EggCollectionDao(DaoConfig config) {
        super(config);
    }
    
    public EggCollectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the _id and COMMENT columns accept NULL; inserting without a date or counts is
        // rejected by the table.
        db.execSQL("CREATE TABLE " + constraint + "'EGG_COLLECTION' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'COLLECTION_DATE' INTEGER NOT NULL ," + // 1: collectionDate
                "'GOOD_EGGS' INTEGER NOT NULL ," + // 2: goodEggs
                "'BAD_EGGS' INTEGER NOT NULL ," + // 3: badEggs
                "'TOTAL_COLLECTED' INTEGER NOT NULL ," + // 4: totalCollected
                "'COMMENT' TEXT );"); // 5: comment
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EGG_COLLECTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EggCollection entity) {
        // The reused statement is cleared so a null comment is stored as NULL rather than the
        // previous row's comment.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive values are bound with no null check because the entity always has one.
        stmt.bindLong(2, entity.getCollectionDate());
        stmt.bindLong(3, entity.getGoodEggs());
        stmt.bindLong(4, entity.getBadEggs());
        // The total is stored exactly as the entity holds it; nothing here derives it from
        // goodEggs and badEggs, so 10 good and 2 bad with a total of 11 is stored as 11.
        stmt.bindLong(5, entity.getTotalCollected());

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(6, comment);
        }
    }

    @Override
    protected void attachEntity(EggCollection entity) {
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
    public EggCollection readEntity(Cursor cursor, int offset) {
        // Columns 1 to 4 are read without isNull since the schema keeps them NOT NULL; only id and
        // comment can come back null.
        EggCollection entity = new EggCollection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // collectionDate
            cursor.getInt(offset + 2), // goodEggs
            cursor.getInt(offset + 3), // badEggs
            cursor.getInt(offset + 4), // totalCollected
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // comment
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EggCollection entity, int offset) {
        // Updates an existing entity in place field by field, using the same offsets as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCollectionDate(cursor.getLong(offset + 1));
        entity.setGoodEggs(cursor.getInt(offset + 2));
        entity.setBadEggs(cursor.getInt(offset + 3));
        entity.setTotalCollected(cursor.getInt(offset + 4));
        entity.setComment(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EggCollection entity, long rowId) {
        // Stores the rowid SQLite assigned to the new row, e.g. 40, as the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EggCollection entity) {
        // Gives null for a null entity and for one whose id has not been set yet.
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
