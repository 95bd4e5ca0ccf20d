/*
 * Maps AppUser objects to rows of the APP_USER SQLite table through greenDAO's AbstractDao. The
 * Properties ordinals, the column order in createTable, the bind positions in bindValues and the
 * cursor offsets in both readEntity methods follow one order: id, PIN, securityQuestion,
 * securityAnswer. Adding or moving a column therefore means changing each of them together. After
 * an insert, updateKeyAfterInsert copies the new row id into the entity. attachEntity hands the
 * entity the DAO's session so its active methods work.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.selnolin.poultrymanager.database.AppUser;

/** 
 * DAO for table APP_USER.
*/
public class AppUserDao extends AbstractDao<AppUser, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "APP_USER";

    /**
     * Properties of entity AppUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column index used by readKey and readEntity (offset plus ordinal);
         * true marks the primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column is spelled P_I_N, so raw SQL and query conditions on this field must use that
         * name.
         */
        public final static Property PIN = new Property(1, String.class, "PIN", false, "P_I_N");
        public final static Property SecurityQuestion = new Property(2, String.class, "securityQuestion", false, "SECURITY_QUESTION");
        public final static Property SecurityAnswer = new Property(3, String.class, "securityAnswer", false, "SECURITY_ANSWER");
    };

    /**
     * Stays null when the one-argument constructor is used; attachEntity then passes null on and
     * leaves entities detached.
     */
    private DaoSession daoSession;


    public AppUserDao(DaoConfig config) {
        super(config);
    }
    
    public AppUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never hand out the id of a deleted row again; the other three
        // columns are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "'APP_USER' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'P_I_N' TEXT ," + // 1: PIN
                "'SECURITY_QUESTION' TEXT ," + // 2: securityQuestion
                "'SECURITY_ANSWER' TEXT );"); // 3: securityAnswer
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APP_USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AppUser entity) {
        // The compiled statement is reused across entities, and cleared parameters read as NULL,
        // so skipping a null field below stores NULL instead of a value left from the previous
        // entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, one above each ordinal: securityAnswer, ordinal 3, binds
            // at position 4.
            stmt.bindLong(1, id);
        }

        String pin = entity.getPIN();
        if (pin != null) {
            stmt.bindString(2, pin);
        }

        String securityQuestion = entity.getSecurityQuestion();
        if (securityQuestion != null) {
            stmt.bindString(3, securityQuestion);
        }

        String securityAnswer = entity.getSecurityAnswer();
        if (securityAnswer != null) {
            stmt.bindString(4, securityAnswer);
        }
    }

    @Override
    protected void attachEntity(AppUser entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so its delete, update and refresh have a DAO to
        // call.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain query, or for
        // example 5 in a joined cursor, which puts id at column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AppUser readEntity(Cursor cursor, int offset) {
        // Builds a new entity, turning each SQL NULL into a Java null rather than 0 or an empty
        // string.
        AppUser entity = new AppUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PIN
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // securityQuestion
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // securityAnswer
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppUser entity, int offset) {
        // Fills an existing object in place with the same column mapping as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPIN(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSecurityQuestion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSecurityAnswer(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AppUser entity, long rowId) {
        // Copies the SQLite row id into the entity, so an entity inserted with a null id holds its
        // new key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AppUser entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets this DAO update and refresh existing rows for these entities.
        return true;
    }
    
}
