/*
 * Holds one working set of the 21 DAOs for a database opened by DaoMaster. The constructor copies
 * each DaoConfig from the master's map and gives the copy its own identity scope of the requested
 * type. It then builds the DAO on that copy with this session as its owner and registers the DAO
 * under its entity class in the base session. Entity objects loaded through the session's DAOs
 * stay cached in its scopes until clear empties them. The getters return the same DAO instances
 * for the whole life of the session.
 */
package org.selnolin.poultrymanager.database.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

import org.selnolin.poultrymanager.database.AppUser;
import org.selnolin.poultrymanager.database.BirdBreed;
import org.selnolin.poultrymanager.database.BirdType;
import org.selnolin.poultrymanager.database.Customer;
import org.selnolin.poultrymanager.database.EggCollection;
import org.selnolin.poultrymanager.database.Expense;
import org.selnolin.poultrymanager.database.ExpenseCategory;
import org.selnolin.poultrymanager.database.ExpenseItem;
import org.selnolin.poultrymanager.database.FeedTrans;
import org.selnolin.poultrymanager.database.FeedType;
import org.selnolin.poultrymanager.database.FlockDetail;
import org.selnolin.poultrymanager.database.FlockHeader;
import org.selnolin.poultrymanager.database.Medication;
import org.selnolin.poultrymanager.database.MedicationItem;
import org.selnolin.poultrymanager.database.PaymentMethod;
import org.selnolin.poultrymanager.database.Sale;
import org.selnolin.poultrymanager.database.SaleItem;
import org.selnolin.poultrymanager.database.TransObl;
import org.selnolin.poultrymanager.database.Vaccination;
import org.selnolin.poultrymanager.database.VaccineItem;
import org.selnolin.poultrymanager.database.Vendor;

/**
 * Extends AbstractDaoSession, which keeps the database and the entity-to-DAO map that registerDao
 * fills in the constructor.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master's configs. Each carries the identity scope that
     * clear later empties, which is why they are kept as fields and not only passed to the DAOs.
     */
    private final DaoConfig expenseDaoConfig;
    private final DaoConfig saleDaoConfig;
    private final DaoConfig transOblDaoConfig;
    private final DaoConfig expenseCategoryDaoConfig;
    private final DaoConfig expenseItemDaoConfig;
    private final DaoConfig saleItemDaoConfig;
    private final DaoConfig vaccineItemDaoConfig;
    private final DaoConfig medicationItemDaoConfig;
    private final DaoConfig paymentMethodDaoConfig;
    private final DaoConfig customerDaoConfig;
    private final DaoConfig vendorDaoConfig;
    private final DaoConfig eggCollectionDaoConfig;
    private final DaoConfig birdTypeDaoConfig;
    private final DaoConfig feedTypeDaoConfig;
    private final DaoConfig feedTransDaoConfig;
    private final DaoConfig flockHeaderDaoConfig;
    private final DaoConfig flockDetailDaoConfig;
    private final DaoConfig vaccinationDaoConfig;
    private final DaoConfig medicationDaoConfig;
    private final DaoConfig birdBreedDaoConfig;
    private final DaoConfig appUserDaoConfig;

    /**
     * Built once in the constructor and never replaced, so every getter call returns the same
     * instance, bound to this session's config and cache.
     */
    private final ExpenseDao expenseDao;
    private final SaleDao saleDao;
    private final TransOblDao transOblDao;
    private final ExpenseCategoryDao expenseCategoryDao;
    private final ExpenseItemDao expenseItemDao;
    private final SaleItemDao saleItemDao;
    private final VaccineItemDao vaccineItemDao;
    private final MedicationItemDao medicationItemDao;
    private final PaymentMethodDao paymentMethodDao;
    private final CustomerDao customerDao;
    private final VendorDao vendorDao;
    private final EggCollectionDao eggCollectionDao;
    private final BirdTypeDao birdTypeDao;
    private final FeedTypeDao feedTypeDao;
    private final FeedTransDao feedTransDao;
    private final FlockHeaderDao flockHeaderDao;
    private final FlockDetailDao flockDetailDao;
    private final VaccinationDao vaccinationDao;
    private final MedicationDao medicationDao;
    private final BirdBreedDao birdBreedDao;
    private final AppUserDao appUserDao;

    /**
     * Expects daoConfigMap to hold an entry for each of the 21 DAO classes, as DaoMaster's
     * constructor registers them. A missing key makes get return null, and the clone call then
     * throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps this database for the generic operations it runs through the
        // registered DAOs.
        super(db);

        // Cloning leaves the master's config untouched, so initIdentityScope sets a cache on this
        // session's copy only. Without the clone, sessions would share or overwrite one scope.
        // IdentityScopeType.Session gives the copy a cache of loaded entities, while
        // IdentityScopeType.None sets up none.
        expenseDaoConfig = daoConfigMap.get(ExpenseDao.class).clone();
        expenseDaoConfig.initIdentityScope(type);

        saleDaoConfig = daoConfigMap.get(SaleDao.class).clone();
        saleDaoConfig.initIdentityScope(type);

        transOblDaoConfig = daoConfigMap.get(TransOblDao.class).clone();
        transOblDaoConfig.initIdentityScope(type);

        expenseCategoryDaoConfig = daoConfigMap.get(ExpenseCategoryDao.class).clone();
        expenseCategoryDaoConfig.initIdentityScope(type);

        expenseItemDaoConfig = daoConfigMap.get(ExpenseItemDao.class).clone();
        expenseItemDaoConfig.initIdentityScope(type);

        saleItemDaoConfig = daoConfigMap.get(SaleItemDao.class).clone();
        saleItemDaoConfig.initIdentityScope(type);

        vaccineItemDaoConfig = daoConfigMap.get(VaccineItemDao.class).clone();
        vaccineItemDaoConfig.initIdentityScope(type);

        medicationItemDaoConfig = daoConfigMap.get(MedicationItemDao.class).clone();
        medicationItemDaoConfig.initIdentityScope(type);

        paymentMethodDaoConfig = daoConfigMap.get(PaymentMethodDao.class).clone();
        paymentMethodDaoConfig.initIdentityScope(type);

        customerDaoConfig = daoConfigMap.get(CustomerDao.class).clone();
        customerDaoConfig.initIdentityScope(type);

        vendorDaoConfig = daoConfigMap.get(VendorDao.class).clone();
        vendorDaoConfig.initIdentityScope(type);

        eggCollectionDaoConfig = daoConfigMap.get(EggCollectionDao.class).clone();
        eggCollectionDaoConfig.initIdentityScope(type);

        birdTypeDaoConfig = daoConfigMap.get(BirdTypeDao.class).clone();
        birdTypeDaoConfig.initIdentityScope(type);

        feedTypeDaoConfig = daoConfigMap.get(FeedTypeDao.class).clone();
        feedTypeDaoConfig.initIdentityScope(type);

        feedTransDaoConfig = daoConfigMap.get(FeedTransDao.class).clone();
        feedTransDaoConfig.initIdentityScope(type);

        flockHeaderDaoConfig = daoConfigMap.get(FlockHeaderDao.class).clone();
        flockHeaderDaoConfig.initIdentityScope(type);

        flockDetailDaoConfig = daoConfigMap.get(FlockDetailDao.class).clone();
        flockDetailDaoConfig.initIdentityScope(type);

        vaccinationDaoConfig = daoConfigMap.get(VaccinationDao.class).clone();
        vaccinationDaoConfig.initIdentityScope(type);

        medicationDaoConfig = daoConfigMap.get(MedicationDao.class).clone();
        medicationDaoConfig.initIdentityScope(type);

        birdBreedDaoConfig = daoConfigMap.get(BirdBreedDao.class).clone();
        birdBreedDaoConfig.initIdentityScope(type);

        appUserDaoConfig = daoConfigMap.get(AppUserDao.class).clone();
        appUserDaoConfig.initIdentityScope(type);

        // All configs must be prepared before this point, because each DAO reads its table details
        // and identity scope from the config it is given. Passing this lets each DAO reach back to
        // the session that owns it.
        expenseDao = new ExpenseDao(expenseDaoConfig, this);
        saleDao = new SaleDao(saleDaoConfig, this);
        transOblDao = new TransOblDao(transOblDaoConfig, this);
        expenseCategoryDao = new ExpenseCategoryDao(expenseCategoryDaoConfig, this);
        expenseItemDao = new ExpenseItemDao(expenseItemDaoConfig, this);
        saleItemDao = new SaleItemDao(saleItemDaoConfig, this);
        vaccineItemDao = new VaccineItemDao(vaccineItemDaoConfig, this);
        medicationItemDao = new MedicationItemDao(medicationItemDaoConfig, this);
        paymentMethodDao = new PaymentMethodDao(paymentMethodDaoConfig, this);
        customerDao = new CustomerDao(customerDaoConfig, this);
        vendorDao = new VendorDao(vendorDaoConfig, this);
        eggCollectionDao = new EggCollectionDao(eggCollectionDaoConfig, this);
        birdTypeDao = new BirdTypeDao(birdTypeDaoConfig, this);
        feedTypeDao = new FeedTypeDao(feedTypeDaoConfig, this);
        feedTransDao = new FeedTransDao(feedTransDaoConfig, this);
        flockHeaderDao = new FlockHeaderDao(flockHeaderDaoConfig, this);
        flockDetailDao = new FlockDetailDao(flockDetailDaoConfig, this);
        vaccinationDao = new VaccinationDao(vaccinationDaoConfig, this);
        medicationDao = new MedicationDao(medicationDaoConfig, this);
        birdBreedDao = new BirdBreedDao(birdBreedDaoConfig, this);
        appUserDao = new AppUserDao(appUserDaoConfig, this);

        // Maps each entity class to its DAO. The base session's generic calls that take an entity
        // object or class, such as insert or load, use this map to find the right DAO. An entity
        // class not registered here cannot be handled through those calls.
        registerDao(Expense.class, expenseDao);
        registerDao(Sale.class, saleDao);
        registerDao(TransObl.class, transOblDao);
        registerDao(ExpenseCategory.class, expenseCategoryDao);
        registerDao(ExpenseItem.class, expenseItemDao);
        registerDao(SaleItem.class, saleItemDao);
        registerDao(VaccineItem.class, vaccineItemDao);
        registerDao(MedicationItem.class, medicationItemDao);
        registerDao(PaymentMethod.class, paymentMethodDao);
        registerDao(Customer.class, customerDao);
        registerDao(Vendor.class, vendorDao);
        registerDao(EggCollection.class, eggCollectionDao);
        registerDao(BirdType.class, birdTypeDao);
        registerDao(FeedType.class, feedTypeDao);
        registerDao(FeedTrans.class, feedTransDao);
        registerDao(FlockHeader.class, flockHeaderDao);
        registerDao(FlockDetail.class, flockDetailDao);
        registerDao(Vaccination.class, vaccinationDao);
        registerDao(Medication.class, medicationDao);
        registerDao(BirdBreed.class, birdBreedDao);
        registerDao(AppUser.class, appUserDao);
    }
    
    /**
     * Empties the entity cache of all 21 DAOs, so later loads read rows from the database again
     * and build new objects. Entities already handed out stay in memory, but they are no longer
     * the objects returned for their keys.
     */
    public void clear() {
        expenseDaoConfig.getIdentityScope().clear();
        saleDaoConfig.getIdentityScope().clear();
        transOblDaoConfig.getIdentityScope().clear();
        expenseCategoryDaoConfig.getIdentityScope().clear();
        expenseItemDaoConfig.getIdentityScope().clear();
        saleItemDaoConfig.getIdentityScope().clear();
        vaccineItemDaoConfig.getIdentityScope().clear();
        medicationItemDaoConfig.getIdentityScope().clear();
        paymentMethodDaoConfig.getIdentityScope().clear();
        customerDaoConfig.getIdentityScope().clear();
        vendorDaoConfig.getIdentityScope().clear();
        eggCollectionDaoConfig.getIdentityScope().clear();
        birdTypeDaoConfig.getIdentityScope().clear();
        feedTypeDaoConfig.getIdentityScope().clear();
        feedTransDaoConfig.getIdentityScope().clear();
        flockHeaderDaoConfig.getIdentityScope().clear();
        flockDetailDaoConfig.getIdentityScope().clear();
        vaccinationDaoConfig.getIdentityScope().clear();
        medicationDaoConfig.getIdentityScope().clear();
        birdBreedDaoConfig.getIdentityScope().clear();
        appUserDaoConfig.getIdentityScope().clear();
    }

    /**
     * Plain accessors run from here to the end of the class. None creates a DAO; each only hands
     * back the field set in the constructor.
     */
    public ExpenseDao getExpenseDao() {
        return expenseDao;
    }

    public SaleDao getSaleDao() {
        return saleDao;
    }

    public TransOblDao getTransOblDao() {
        return transOblDao;
    }

    public ExpenseCategoryDao getExpenseCategoryDao() {
        return expenseCategoryDao;
    }

    public ExpenseItemDao getExpenseItemDao() {
        return expenseItemDao;
    }

    public SaleItemDao getSaleItemDao() {
        return saleItemDao;
    }

    public VaccineItemDao getVaccineItemDao() {
        return vaccineItemDao;
    }

    public MedicationItemDao getMedicationItemDao() {
        return medicationItemDao;
    }

    public PaymentMethodDao getPaymentMethodDao() {
        return paymentMethodDao;
    }

    public CustomerDao getCustomerDao() {
        return customerDao;
    }

    public VendorDao getVendorDao() {
        return vendorDao;
    }

    public EggCollectionDao getEggCollectionDao() {
        return eggCollectionDao;
    }

    public BirdTypeDao getBirdTypeDao() {
        return birdTypeDao;
    }

    public FeedTypeDao getFeedTypeDao() {
        return feedTypeDao;
    }

    public FeedTransDao getFeedTransDao() {
        return feedTransDao;
    }

    public FlockHeaderDao getFlockHeaderDao() {
        return flockHeaderDao;
    }

    public FlockDetailDao getFlockDetailDao() {
        return flockDetailDao;
    }

    public VaccinationDao getVaccinationDao() {
        return vaccinationDao;
    }

    public MedicationDao getMedicationDao() {
        return medicationDao;
    }

    public BirdBreedDao getBirdBreedDao() {
        return birdBreedDao;
    }

    /**
     * Adding an entity means repeating the pattern used for every other DAO here: a config field,
     * a DAO field, a clone with initIdentityScope, a construction, a registerDao, a clear line and
     * a getter. DaoMaster also needs its createTable, dropTable and registerDaoClass lines.
     */
    public AppUserDao getAppUserDao() {
        return appUserDao;
    }

}
