/*
 * Defines the database schema at version 1 as 21 entity tables and builds sessions over one open
 * SQLiteDatabase. createAllTables and dropAllTables pass one fixed list of DAOs to each DAO's
 * static createTable or dropTable. The open helpers call them from Android's onCreate and
 * onUpgrade callbacks. The constructor registers every DAO class with the base master, which fills
 * the daoConfigMap that newSession hands to each DaoSession. Open the database through a helper,
 * wrap it in a DaoMaster, then call newSession to get working DAOs.
 */
package org.selnolin.poultrymanager.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper and to the base master. Raising it makes Android call onUpgrade
     * on devices whose stored database has a lower version, and with DevOpenHelper that wipes all
     * tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ExpenseDao.createTable(db, ifNotExists);
        SaleDao.createTable(db, ifNotExists);
        TransOblDao.createTable(db, ifNotExists);
        ExpenseCategoryDao.createTable(db, ifNotExists);
        ExpenseItemDao.createTable(db, ifNotExists);
        SaleItemDao.createTable(db, ifNotExists);
        VaccineItemDao.createTable(db, ifNotExists);
        MedicationItemDao.createTable(db, ifNotExists);
        PaymentMethodDao.createTable(db, ifNotExists);
        CustomerDao.createTable(db, ifNotExists);
        VendorDao.createTable(db, ifNotExists);
        EggCollectionDao.createTable(db, ifNotExists);
        BirdTypeDao.createTable(db, ifNotExists);
        FeedTypeDao.createTable(db, ifNotExists);
        FeedTransDao.createTable(db, ifNotExists);
        FlockHeaderDao.createTable(db, ifNotExists);
        FlockDetailDao.createTable(db, ifNotExists);
        VaccinationDao.createTable(db, ifNotExists);
        MedicationDao.createTable(db, ifNotExists);
        BirdBreedDao.createTable(db, ifNotExists);
        AppUserDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ExpenseDao.dropTable(db, ifExists);
        SaleDao.dropTable(db, ifExists);
        TransOblDao.dropTable(db, ifExists);
        ExpenseCategoryDao.dropTable(db, ifExists);
        ExpenseItemDao.dropTable(db, ifExists);
        SaleItemDao.dropTable(db, ifExists);
        VaccineItemDao.dropTable(db, ifExists);
        MedicationItemDao.dropTable(db, ifExists);
        PaymentMethodDao.dropTable(db, ifExists);
        CustomerDao.dropTable(db, ifExists);
        VendorDao.dropTable(db, ifExists);
        EggCollectionDao.dropTable(db, ifExists);
        BirdTypeDao.dropTable(db, ifExists);
        FeedTypeDao.dropTable(db, ifExists);
        FeedTransDao.dropTable(db, ifExists);
        FlockHeaderDao.dropTable(db, ifExists);
        FlockDetailDao.dropTable(db, ifExists);
        VaccinationDao.dropTable(db, ifExists);
        MedicationDao.dropTable(db, ifExists);
        BirdBreedDao.dropTable(db, ifExists);
        AppUserDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because SQLiteOpenHelper's onUpgrade is abstract, so a subclass must decide
     * how to move data between schema versions.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Android calls this once, when the database file is first created, so no earlier tables
         * can exist here.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Called when the stored version is below SCHEMA_VERSION. Every row in all 21 tables is
         * lost, and onCreate then rebuilds them empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each registerDaoClass builds a DaoConfig for that DAO and stores it in daoConfigMap under
     * the DAO class. A DAO left out here has no entry, so DaoSession's lookup of it would return
     * null.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ExpenseDao.class);
        registerDaoClass(SaleDao.class);
        registerDaoClass(TransOblDao.class);
        registerDaoClass(ExpenseCategoryDao.class);
        registerDaoClass(ExpenseItemDao.class);
        registerDaoClass(SaleItemDao.class);
        registerDaoClass(VaccineItemDao.class);
        registerDaoClass(MedicationItemDao.class);
        registerDaoClass(PaymentMethodDao.class);
        registerDaoClass(CustomerDao.class);
        registerDaoClass(VendorDao.class);
        registerDaoClass(EggCollectionDao.class);
        registerDaoClass(BirdTypeDao.class);
        registerDaoClass(FeedTypeDao.class);
        registerDaoClass(FeedTransDao.class);
        registerDaoClass(FlockHeaderDao.class);
        registerDaoClass(FlockDetailDao.class);
        registerDaoClass(VaccinationDao.class);
        registerDaoClass(MedicationDao.class);
        registerDaoClass(BirdBreedDao.class);
        registerDaoClass(AppUserDao.class);
    }
    
    /**
     * Session scope gives the new session its own entity cache, so loading the same key twice
     * through it yields the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Each call builds a fresh DaoSession. Sessions do not share caches because DaoSession clones
     * every config it takes from daoConfigMap.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
