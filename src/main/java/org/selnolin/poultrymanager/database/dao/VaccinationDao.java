/*
 * Maps Vaccination objects to and from the eight-column VACCINATION SQLite table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema, bindValues writes an entity
 * as statement parameters, and the readEntity methods rebuild or refill objects from cursor rows.
 * The appliedToAll flag is stored as the integer 1 or 0 and read back as "not zero". The three
 * counts are nullable Integers stored in nullable INTEGER columns. Properties, the CREATE TABLE
 * text, the bind indices and the cursor offsets share one column order and must change together.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.Vaccination;

/** 
 * DAO for table VACCINATION.
*/
public class VaccinationDao extends AbstractDao<Vaccination, Long> {

    /**
     * Must stay equal to the table name in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "VACCINATION";

    /**
     * Properties of entity Vaccination.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is read at offset + n and bound at index n + 1: VaccinatedCockerels, ordinal
         * 7, uses index 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VaccinationDate = new Property(1, long.class, "vaccinationDate", false, "VACCINATION_DATE");
        public final static Property Vaccine = new Property(2, String.class, "vaccine", false, "VACCINE");
        public final static Property Flock = new Property(3, String.class, "flock", false, "FLOCK");
        /**
         * A primitive boolean, held in an INTEGER column as 1 or 0 because SQLite has no boolean
         * type.
         */
        public final static Property AppliedToAll = new Property(4, boolean.class, "appliedToAll", false, "APPLIED_TO_ALL");
        /**
         * The three counts are boxed Integers, so null (no count) stays distinct from 0.
         */
        public final static Property VaccinatedChicks = new Property(5, Integer.class, "vaccinatedChicks", false, "VACCINATED_CHICKS");
        public final static Property VaccinatedHens = new Property(6, Integer.class, "vaccinatedHens", false, "VACCINATED_HENS");
        public final static Property VaccinatedCockerels = new Property(7, Integer.class, "vaccinatedCockerels", false, "VACCINATED_COCKERELS");
    };

    /**
     * Only the two-argument constructor assigns it; attachEntity passes it to each entity.
     */
    private DaoSession daoSession;


    public VaccinationDao(DaoConfig config) {
        super(config);
    }
    
    public VaccinationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // "IF NOT EXISTS " turns a repeated call on an existing table into a no-op instead of an
        // SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'VACCINATION' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'VACCINATION_DATE' INTEGER NOT NULL ," + // 1: vaccinationDate
                "'VACCINE' TEXT ," + // 2: vaccine
                "'FLOCK' TEXT ," + // 3: flock
                "'APPLIED_TO_ALL' INTEGER NOT NULL ," + // 4: appliedToAll
                "'VACCINATED_CHICKS' INTEGER ," + // 5: vaccinatedChicks
                "'VACCINATED_HENS' INTEGER ," + // 6: vaccinatedHens
                "'VACCINATED_COCKERELS' INTEGER );"); // 7: vaccinatedCockerels
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VACCINATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Vaccination entity) {
        // Clearing resets all parameters, so each null field skipped below is stored as NULL.
        stmt.clearBindings();

        // A null id leaves _id unbound, and SQLite then assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The date is a primitive with a NOT NULL column, so it is always bound.
        stmt.bindLong(2, entity.getVaccinationDate());

        String vaccine = entity.getVaccine();
        if (vaccine != null) {
            stmt.bindString(3, vaccine);
        }

        String flock = entity.getFlock();
        if (flock != null) {
            stmt.bindString(4, flock);
        }
        // The flag is written as 1L for true and 0L for false.
        stmt.bindLong(5, entity.getAppliedToAll() ? 1L: 0L);

        // Each Integer count is bound only when present and is widened to long for bindLong; null
        // leaves the column NULL.
        Integer vaccinatedChicks = entity.getVaccinatedChicks();
        if (vaccinatedChicks != null) {
            stmt.bindLong(6, vaccinatedChicks);
        }

        Integer vaccinatedHens = entity.getVaccinatedHens();
        if (vaccinatedHens != null) {
            stmt.bindLong(7, vaccinatedHens);
        }

        Integer vaccinatedCockerels = entity.getVaccinatedCockerels();
        if (vaccinatedCockerels != null) {
            stmt.bindLong(8, vaccinatedCockerels);
        }
    }

    @Override
    protected void attachEntity(Vaccination entity) {
        // The base class attaches the entity first, and then the entity receives this DAO's
        // session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from the first column of this entity's block, which is column offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Vaccination readEntity(Cursor cursor, int offset) {
        // The flag column is read as "not zero", so 1 gives true and 0 gives false. NULL counts
        // become null fields, not 0.
        Vaccination entity = new Vaccination( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // vaccinationDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vaccine
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // flock
            cursor.getShort(offset + 4) != 0, // appliedToAll
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // vaccinatedChicks
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // vaccinatedHens
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // vaccinatedCockerels
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Vaccination entity, int offset) {
        // Refills an existing instance, applying the same NULL and flag conversions as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVaccinationDate(cursor.getLong(offset + 1));
        entity.setVaccine(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFlock(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppliedToAll(cursor.getShort(offset + 4) != 0);
        entity.setVaccinatedChicks(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setVaccinatedHens(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setVaccinatedCockerels(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Vaccination entity, long rowId) {
        // Writes the new row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Vaccination entity) {
        // Null for a null entity or for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class modify the entity, as updateKeyAfterInsert does when
        // it sets the id.
        return true;
    }
    
}
