/*
 * Maps FLOCK_HEADER rows, one per flock, holding an acquire date, name, breed, source, bird count,
 * description, a retired flag and an optional retired date, to and from FlockHeader objects on top
 * of greenDAO's AbstractDao. createTable must run before the other methods touch the table. Writes
 * pass through bindValues and, on insert, updateKeyAfterInsert; reads pass through readKey and the
 * readEntity methods. Column positions 0 to 8 are shared by the Properties ordinals, the CREATE
 * TABLE order, the cursor offsets and, plus one, the bind indexes, so a new column must be added
 * in all four places.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.FlockHeader;

/** 
 * DAO for table FLOCK_HEADER.
*/
public class FlockHeaderDao extends AbstractDao<FlockHeader, Long> {

    public static final String TABLENAME = "FLOCK_HEADER";

    /**
     * Properties of entity FlockHeader.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AcquireDate = new Property(1, long.class, "acquireDate", false, "ACQUIRE_DATE");
        public final static Property FlockName = new Property(2, String.class, "flockName", false, "FLOCK_NAME");
        public final static Property FlockBreed = new Property(3, String.class, "flockBreed", false, "FLOCK_BREED");
        public final static Property FlockSource = new Property(4, String.class, "flockSource", false, "FLOCK_SOURCE");
        public final static Property FlockNumOfBirds = new Property(5, int.class, "flockNumOfBirds", false, "FLOCK_NUM_OF_BIRDS");
        public final static Property FlockDescription = new Property(6, String.class, "flockDescription", false, "FLOCK_DESCRIPTION");
        /**
         * Kept in an INTEGER column as 1 for true and 0 for false; the retired date below is a
         * boxed Long and may be null.
         */
        public final static Property FlockRetired = new Property(7, boolean.class, "flockRetired", false, "FLOCK_RETIRED");
        public final static Property FlockRetiredDate = new Property(8, Long.class, "flockRetiredDate", false, "FLOCK_RETIRED_DATE");
    };

    /**
     * Only the two-argument constructor assigns this; otherwise attachEntity gives each entity a
     * null session.
     */
    private DaoSession daoSession;


    public FlockHeaderDao(DaoConfig config) {
        super(config);
    }
    
    public FlockHeaderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only FLOCK_RETIRED_DATE and the text columns accept NULL; the acquire date, bird count
        // and retired flag are NOT NULL because their fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "'FLOCK_HEADER' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'ACQUIRE_DATE' INTEGER NOT NULL ," + // 1: acquireDate
                "'FLOCK_NAME' TEXT ," + // 2: flockName
                "'FLOCK_BREED' TEXT ," + // 3: flockBreed
                "'FLOCK_SOURCE' TEXT ," + // 4: flockSource
                "'FLOCK_NUM_OF_BIRDS' INTEGER NOT NULL ," + // 5: flockNumOfBirds
                "'FLOCK_DESCRIPTION' TEXT ," + // 6: flockDescription
                "'FLOCK_RETIRED' INTEGER NOT NULL ," + // 7: flockRetired
                "'FLOCK_RETIRED_DATE' INTEGER );"); // 8: flockRetiredDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FLOCK_HEADER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FlockHeader entity) {
        // Clearing the reused statement makes every parameter that is skipped below NULL instead
        // of a leftover value from the last entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, letting SQLite assign an AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAcquireDate());

        String flockName = entity.getFlockName();
        if (flockName != null) {
            stmt.bindString(3, flockName);
        }

        String flockBreed = entity.getFlockBreed();
        if (flockBreed != null) {
            stmt.bindString(4, flockBreed);
        }

        String flockSource = entity.getFlockSource();
        if (flockSource != null) {
            stmt.bindString(5, flockSource);
        }
        stmt.bindLong(6, entity.getFlockNumOfBirds());

        String flockDescription = entity.getFlockDescription();
        if (flockDescription != null) {
            stmt.bindString(7, flockDescription);
        }
        // The boolean is written as 1 or 0, and readEntity turns any non-zero value back into
        // true.
        stmt.bindLong(8, entity.getFlockRetired() ? 1L: 0L);

        Long flockRetiredDate = entity.getFlockRetiredDate();
        // A flock without a retired date leaves parameter 9 NULL, which reads back as a null Long
        // rather than 0.
        if (flockRetiredDate != null) {
            stmt.bindLong(9, flockRetiredDate);
        }
    }

    @Override
    protected void attachEntity(FlockHeader entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks the first of this entity's columns in the row; the key is read there and is
        // null for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FlockHeader readEntity(Cursor cursor, int offset) {
        // Each argument is read at its own column position; for the retired flag, a stored 1 gives
        // getShort 1, and 1 != 0 yields true.
        FlockHeader entity = new FlockHeader( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // acquireDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // flockName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // flockBreed
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // flockSource
            cursor.getInt(offset + 5), // flockNumOfBirds
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // flockDescription
            cursor.getShort(offset + 7) != 0, // flockRetired
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // flockRetiredDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FlockHeader entity, int offset) {
        // Overwrites all nine fields of an existing entity using the same position mapping as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAcquireDate(cursor.getLong(offset + 1));
        entity.setFlockName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFlockBreed(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFlockSource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFlockNumOfBirds(cursor.getInt(offset + 5));
        entity.setFlockDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFlockRetired(cursor.getShort(offset + 7) != 0);
        entity.setFlockRetiredDate(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FlockHeader entity, long rowId) {
        // Stores the id that SQLite assigned on insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FlockHeader entity) {
        // Null is returned both for a null entity and for an entity that has not yet been
        // inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports to the base class that the entity is mutable, which matches the setter calls in
        // readEntity and updateKeyAfterInsert.
        return true;
    }
    
}
