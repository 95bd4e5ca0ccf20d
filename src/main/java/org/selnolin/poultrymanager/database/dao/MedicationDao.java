/*
 * Maps MEDICATION rows, which record a medication date, the medication and flock as text, whether
 * it was applied to all birds, and optional counts of medicated chicks, hens and cockerels, to and
 * from Medication objects on top of greenDAO's AbstractDao. The table comes from createTable.
 * bindValues writes an entity into a reused statement, updateKeyAfterInsert stores the row id that
 * SQLite assigns, and readKey and the readEntity methods read values back from the cursor by
 * position. Positions 0 to 7 agree across the Properties ordinals, the CREATE TABLE list, the
 * cursor offsets and, shifted by one, the bind indexes.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.Medication;

/** 
 * DAO for table MEDICATION.
*/
public class MedicationDao extends AbstractDao<Medication, Long> {

    public static final String TABLENAME = "MEDICATION";

    /**
     * Properties of entity Medication.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MedicationDate = new Property(1, long.class, "medicationDate", false, "MEDICATION_DATE");
        public final static Property Medication = new Property(2, String.class, "medication", false, "MEDICATION");
        public final static Property Flock = new Property(3, String.class, "flock", false, "FLOCK");
        /**
         * A boolean kept in an INTEGER column holding 1 or 0.
         */
        public final static Property AppliedToAll = new Property(4, boolean.class, "appliedToAll", false, "APPLIED_TO_ALL");
        /**
         * The three count properties are boxed Integers, so null is stored as NULL and stays
         * distinct from a count of 0.
         */
        public final static Property MedicatedChicks = new Property(5, Integer.class, "medicatedChicks", false, "MEDICATED_CHICKS");
        public final static Property MedicatedHens = new Property(6, Integer.class, "medicatedHens", false, "MEDICATED_HENS");
        public final static Property MedicatedCockerels = new Property(7, Integer.class, "medicatedCockerels", false, "MEDICATED_COCKERELS");
    };

    /**
     * Set by the two-argument constructor only; with the other constructor it is null, and
     * attachEntity passes that null to each entity.
     */
    private DaoSession daoSession;


    public MedicationDao(DaoConfig config) {
        super(config);
    }
    
    public MedicationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MEDICATION' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'MEDICATION_DATE' INTEGER NOT NULL ," + // 1: medicationDate
                "'MEDICATION' TEXT ," + // 2: medication
                "'FLOCK' TEXT ," + // 3: flock
                "'APPLIED_TO_ALL' INTEGER NOT NULL ," + // 4: appliedToAll
                "'MEDICATED_CHICKS' INTEGER ," + // 5: medicatedChicks
                "'MEDICATED_HENS' INTEGER ," + // 6: medicatedHens
                "'MEDICATED_COCKERELS' INTEGER );"); // 7: medicatedCockerels
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEDICATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Medication entity) {
        // The statement is reused, so earlier bindings are cleared; any nullable field left
        // unbound below is then stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // With a null id, parameter 1 stays NULL and SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMedicationDate());

        String medication = entity.getMedication();
        if (medication != null) {
            stmt.bindString(3, medication);
        }

        String flock = entity.getFlock();
        if (flock != null) {
            stmt.bindString(4, flock);
        }
        // true binds 1 and false binds 0; readEntity uses getShort != 0, so a stored 1 becomes
        // true again.
        stmt.bindLong(5, entity.getAppliedToAll() ? 1L: 0L);

        Integer medicatedChicks = entity.getMedicatedChicks();
        // The Integer is unboxed and widened to long for bindLong, and a null count stays unbound
        // and NULL; for example, a count of 15 binds as 15 at index 6.
        if (medicatedChicks != null) {
            stmt.bindLong(6, medicatedChicks);
        }

        Integer medicatedHens = entity.getMedicatedHens();
        if (medicatedHens != null) {
            stmt.bindLong(7, medicatedHens);
        }

        Integer medicatedCockerels = entity.getMedicatedCockerels();
        if (medicatedCockerels != null) {
            stmt.bindLong(8, medicatedCockerels);
        }
    }

    @Override
    protected void attachEntity(Medication entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first of this entity's columns, starting at offset, and is null when
        // that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Medication readEntity(Cursor cursor, int offset) {
        // Each count is checked with isNull before getInt so that a NULL column yields null rather
        // than a number.
        Medication entity = new Medication( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // medicationDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // medication
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // flock
            cursor.getShort(offset + 4) != 0, // appliedToAll
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // medicatedChicks
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // medicatedHens
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // medicatedCockerels
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Medication entity, int offset) {
        // Refills every field of an existing entity with the same position mapping as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMedicationDate(cursor.getLong(offset + 1));
        entity.setMedication(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFlock(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppliedToAll(cursor.getShort(offset + 4) != 0);
        entity.setMedicatedChicks(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMedicatedHens(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMedicatedCockerels(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Medication entity, long rowId) {
        // The row id from the insert becomes the entity's id and its returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Medication entity) {
        // A null entity and an entity with no id yet both produce a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports to the base class that the entity is mutable, consistent with the setters used
        // above.
        return true;
    }
    
}
