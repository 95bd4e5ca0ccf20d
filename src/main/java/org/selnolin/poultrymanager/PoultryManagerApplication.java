/*
 * Sets up process-wide state when the app starts: it blanks the stored PIN preference, obtains the
 * app's PoultryManagerTimer, and opens the greenDAO database once to build a single DaoSession.
 * Every screen reaches that session through this object. The DAO getters take per-table DAOs from
 * the session and cache them in fields on first use. The timer methods only forward to the timer
 * held here. isRunningInBackground lets callers ask whether the process currently has a screen in
 * front.
 */
package org.selnolin.poultrymanager;

import android.app.ActivityManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import org.selnolin.poultrymanager.database.dao.AppUserDao;
import org.selnolin.poultrymanager.database.dao.BirdBreedDao;
import org.selnolin.poultrymanager.database.dao.BirdTypeDao;
import org.selnolin.poultrymanager.database.dao.CustomerDao;
import org.selnolin.poultrymanager.database.dao.DaoMaster;
import org.selnolin.poultrymanager.database.dao.DaoSession;
import org.selnolin.poultrymanager.database.dao.EggCollectionDao;
import org.selnolin.poultrymanager.database.dao.ExpenseCategoryDao;
import org.selnolin.poultrymanager.database.dao.ExpenseDao;
import org.selnolin.poultrymanager.database.dao.ExpenseItemDao;
import org.selnolin.poultrymanager.database.dao.FeedTransDao;
import org.selnolin.poultrymanager.database.dao.FeedTypeDao;
import org.selnolin.poultrymanager.database.dao.FlockDetailDao;
import org.selnolin.poultrymanager.database.dao.FlockHeaderDao;
import org.selnolin.poultrymanager.database.dao.MedicationDao;
import org.selnolin.poultrymanager.database.dao.MedicationItemDao;
import org.selnolin.poultrymanager.database.dao.PaymentMethodDao;
import org.selnolin.poultrymanager.database.dao.SaleDao;
import org.selnolin.poultrymanager.database.dao.SaleItemDao;
import org.selnolin.poultrymanager.database.dao.TransOblDao;
import org.selnolin.poultrymanager.database.dao.VaccinationDao;
import org.selnolin.poultrymanager.database.dao.VaccineItemDao;
import org.selnolin.poultrymanager.database.dao.VendorDao;
import org.selnolin.poultrymanager.timer.PoultryManagerTimer;
import org.selnolin.poultrymanager.utils.Constants;

/**
 * Android creates this object before any activity, and activities cast getApplication() to this
 * type to reach the shared session, as BackupRestoreActivity does.
 */
public class PoultryManagerApplication extends Application{

    /**
     * resetTimer replaces this field with whatever PoultryManagerTimer.resetTimer returns, so a
     * reference taken earlier may no longer be the one in use.
     */
    private PoultryManagerTimer poultryManagerTimer;
    /**
     * Built once in initORM and null until onCreate has run; every DAO getter dereferences it.
     */
    private DaoSession daoSession;
    /**
     * Each DAO field starts null, is filled by its getter the first time it is asked for, and is
     * reused after that.
     */
    private ExpenseDao expenseDao;
    private SaleDao saleDao;
    private TransOblDao transOblDao;
    private PaymentMethodDao paymentMethodDao;
    private ExpenseItemDao expenseItemDao;
    private ExpenseCategoryDao expenseCategoryDao;
    private SaleItemDao saleItemDao;
    private EggCollectionDao eggCollectionDao;
    private BirdTypeDao birdTypeDao;
    private FeedTypeDao feedTypeDao;
    private FeedTransDao feedTransDao;
    private CustomerDao customerDao;
    private VendorDao vendorDao;
    private FlockHeaderDao flockHeaderDao;
    private FlockDetailDao flockDetailDao;
    private AppUserDao appUserDao;
    private VaccinationDao vaccinationDao;
    private VaccineItemDao vaccineItemDao;
    private MedicationDao medicationDao;
    private MedicationItemDao medicationItemDao;
    private BirdBreedDao birdBreedDao;

    @Override
    public void onCreate() {
        // Runs before the timer and database are set up, because it needs only preferences and
        // resources, which the Application context already provides at this point.
        logOut();

        poultryManagerTimer = PoultryManagerTimer.getTimer(this);
        // Must complete before any activity asks for a DAO, since the getters assume daoSession is
        // set.
        initORM();

        super.onCreate();
    }

    /**
     * The file name Constants.DATABASE_NAME must match the name BackupRestoreActivity copies to and
     * from. greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
     * so stored data does not survive a schema upgrade.
     */
    private void initORM(){
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
                Constants.DATABASE_NAME, null);
        // Opening a writable database creates the file and tables on the first run, or runs the
        // helper's upgrade path, before the session is built on top of it.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        // Only one session is created per process, and its identity scope caches loaded entities,
        // which is why BackupRestoreActivity clears it after a restore.
        daoSession = daoMaster.newSession();
    }

    /**
     * Returns null if called before onCreate; BackupRestoreActivity uses it to clear cached
     * entities once a restore succeeds.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Every getter below follows this lazy pattern, so the DAO object handed out first keeps being
     * returned, and clearing the session later does not replace it.
     */
    public ExpenseDao getExpenseDao(){
        if (expenseDao == null) {
            expenseDao = daoSession.getExpenseDao();
        }
        return expenseDao;
    }

    public SaleDao getSaleDao(){
        if (saleDao == null) {
            saleDao = daoSession.getSaleDao();
        }
        return saleDao;
    }

    public TransOblDao getTransOblDao(){
        if (transOblDao == null) {
            transOblDao = daoSession.getTransOblDao();
        }
        return transOblDao;
    }

    public PaymentMethodDao getPaymentMethodDao(){
        if (paymentMethodDao == null) {
            paymentMethodDao = daoSession.getPaymentMethodDao();
        }
        return paymentMethodDao;
    }

    public ExpenseItemDao getExpenseItemDao(){
        if (expenseItemDao == null) {
            expenseItemDao = daoSession.getExpenseItemDao();
        }
        return expenseItemDao;
    }

    public ExpenseCategoryDao getExpenseCategoryDao(){
        if (expenseCategoryDao == null) {
            expenseCategoryDao = daoSession.getExpenseCategoryDao();
        }
        return expenseCategoryDao;
    }

    public SaleItemDao getSaleItemDao(){
        if (saleItemDao == null) {
            saleItemDao = daoSession.getSaleItemDao();
        }
        return saleItemDao;
    }

    public EggCollectionDao getEggCollectionDao(){
        if (eggCollectionDao == null) {
            eggCollectionDao = daoSession.getEggCollectionDao();
        }
        return eggCollectionDao;
    }

    public BirdTypeDao getBirdTypeDao(){
        if (birdTypeDao == null) {
            birdTypeDao = daoSession.getBirdTypeDao();
        }
        return birdTypeDao;
    }

    public FeedTypeDao getFeedTypeDao(){
        if (feedTypeDao == null) {
            feedTypeDao = daoSession.getFeedTypeDao();
        }
        return feedTypeDao;
    }

    public FeedTransDao getFeedTransDao(){
        if (feedTransDao == null) {
            feedTransDao = daoSession.getFeedTransDao();
        }
        return feedTransDao;
    }

    public CustomerDao getCustomerDao(){
        if (customerDao == null) {
            customerDao = daoSession.getCustomerDao();
        }
        return customerDao;
    }

    public VendorDao getVendorDao(){
        if (vendorDao == null) {
            vendorDao = daoSession.getVendorDao();
        }
        return vendorDao;
    }

    public FlockHeaderDao getFlockHeaderDao(){
        if (flockHeaderDao == null) {
            flockHeaderDao = daoSession.getFlockHeaderDao();
        }
        return flockHeaderDao;
    }

    public FlockDetailDao getFlockDetailDao(){
        if (flockDetailDao == null) {
            flockDetailDao = daoSession.getFlockDetailDao();
        }
        return flockDetailDao;
    }

    public AppUserDao getAppUserDao(){
        if (appUserDao == null) {
            appUserDao = daoSession.getAppUserDao();
        }
        return appUserDao;
    }

    public VaccinationDao getVaccinationDao(){
        if (vaccinationDao == null) {
            vaccinationDao = daoSession.getVaccinationDao();
        }
        return vaccinationDao;
    }

    public VaccineItemDao getVaccineItemDao(){
        if (vaccineItemDao == null) {
            vaccineItemDao = daoSession.getVaccineItemDao();
        }
        return vaccineItemDao;
    }

    public MedicationDao getMedicationDao(){
        if (medicationDao == null) {
            medicationDao = daoSession.getMedicationDao();
        }
        return medicationDao;
    }

    public MedicationItemDao getMedicationItemDao(){
        if (medicationItemDao == null) {
            medicationItemDao = daoSession.getMedicationItemDao();
        }
        return medicationItemDao;
    }

    public BirdBreedDao getBirdBreedDao(){
        if (birdBreedDao == null) {
            birdBreedDao = daoSession.getBirdBreedDao();
        }
        return birdBreedDao;
    }

    /**
     * The timer returned by resetTimer is stored, so the new timeout applies to whatever object
     * that call hands back, which may be a new one.
     */
    public void resetTimer(int timeOutInMin) {
        poultryManagerTimer = poultryManagerTimer.resetTimer(timeOutInMin);
    }

    /**
     * Like cancelTimer, only forwards to the timer held in the field, the one last returned by
     * getTimer or resetTimer.
     */
    public void restartTimer(){
        poultryManagerTimer.restart();
    }

    /**
     * Writes an empty string under the PIN key rather than removing the key, so readers find the
     * key present but blank; apply saves to disk asynchronously and returns at once.
     */
    public void logOut(){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The key comes from a string resource, so it matches any other code that reads the value
        // under R.string.preference_pin.
        String passwordKey = getResources().getString(R.string.preference_pin);
        settings.edit().putString(passwordKey, "").apply();
    }

    public void cancelTimer(){
        poultryManagerTimer.cancel();
    }

    /**
     * Asks the platform how important this process is now, and reports background unless one of
     * its screens is in the foreground, as after the user switches to the home screen.
     */
    public boolean isRunningInBackground(){
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        // Any importance other than IMPORTANCE_FOREGROUND, including IMPORTANCE_VISIBLE, counts as
        // background here.
        boolean inBackground = processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;

        return inBackground;
    }
}
