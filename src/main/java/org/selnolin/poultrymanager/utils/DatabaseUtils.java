/*
 * Seeds the local database with starter lookup data: payment methods, expense categories, sale
 * items, bird types, feed types, a placeholder customer and vendor, expense items, vaccines,
 * medications, bird breeds and an app user with the default code. Each loader fetches its DAO from
 * the application object and writes hard-coded rows one at a time through insertOrReplace, passing
 * null as each entity's first argument. Nothing here catches exceptions, so a failing write stops
 * initializeDefaults and skips every later loader.
 */
package org.selnolin.poultrymanager.utils;

import android.content.Context;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.database.BirdBreed;
import org.selnolin.poultrymanager.database.BirdType;
import org.selnolin.poultrymanager.database.Customer;
import org.selnolin.poultrymanager.database.ExpenseCategory;
import org.selnolin.poultrymanager.database.ExpenseItem;
import org.selnolin.poultrymanager.database.FeedType;
import org.selnolin.poultrymanager.database.MedicationItem;
import org.selnolin.poultrymanager.database.PaymentMethod;
import org.selnolin.poultrymanager.database.SaleItem;
import org.selnolin.poultrymanager.database.VaccineItem;
import org.selnolin.poultrymanager.database.Vendor;
import org.selnolin.poultrymanager.database.dao.AppUserDao;
import org.selnolin.poultrymanager.database.dao.BirdBreedDao;
import org.selnolin.poultrymanager.database.dao.BirdTypeDao;
import org.selnolin.poultrymanager.database.dao.CustomerDao;
import org.selnolin.poultrymanager.database.dao.ExpenseCategoryDao;
import org.selnolin.poultrymanager.database.dao.ExpenseItemDao;
import org.selnolin.poultrymanager.database.dao.FeedTypeDao;
import org.selnolin.poultrymanager.database.dao.MedicationItemDao;
import org.selnolin.poultrymanager.database.dao.PaymentMethodDao;
import org.selnolin.poultrymanager.database.dao.SaleItemDao;
import org.selnolin.poultrymanager.database.dao.VaccineItemDao;
import org.selnolin.poultrymanager.database.dao.VendorDao;
import org.selnolin.poultrymanager.service.SecurityService;

public class DatabaseUtils {

    /**
     * Runs twelve loaders in a fixed order; expense categories are written before expense items,
     * and the app user is written last. Requires a context whose application object is a
     * PoultryManagerApplication, since every loader casts to it. Calling this again repeats every
     * insertOrReplace call with the same values.
     */
    public static void initializeDefaults(Context context) {
        loadDefaultPaymentMethods(context);
        loadDefaultExpenseCategories(context);
        loadDefaultSaleItems(context);
        loadDefaultBirdTypes(context);
        loadDefaultFeedTypes(context);
        loadDefaultCustomer(context);
        loadDefaultVendor(context);
        loadDefaultExpenseItems(context);
        loadDefaultVaccines(context);
        loadDefaultMedicationDrugs(context);
        loadDefaultBirdBreeds(context);
        loadAppUser(context);
    }

    /**
     * Writes four payment methods, reusing one variable; each object is handed to the DAO before
     * the variable is reassigned, so later rows do not alter earlier ones.
     */
    private static void loadDefaultPaymentMethods(Context context) {
        // Going through getApplicationContext lets callers pass any Context, such as an activity,
        // and still reach the application object that provides the DAOs.
        PaymentMethodDao paymentMethodDao = ((PoultryManagerApplication)context.getApplicationContext()).getPaymentMethodDao();
        PaymentMethod paymentMethod = new PaymentMethod(null,"Cash");
        paymentMethodDao.insertOrReplace(paymentMethod);
        paymentMethod = new PaymentMethod(null,"Cheque");
        paymentMethodDao.insertOrReplace(paymentMethod);
        paymentMethod = new PaymentMethod(null,"Deposit");
        paymentMethodDao.insertOrReplace(paymentMethod);
        paymentMethod = new PaymentMethod(null,"Electronic Transfer");
        paymentMethodDao.insertOrReplace(paymentMethod);
    }

    /**
     * Writes six expense categories in the order shown, from Feeds through to Miscellaneous.
     */
    private static void loadDefaultExpenseCategories(Context context) {
        ExpenseCategoryDao expenseCategoryDao = ((PoultryManagerApplication)context.getApplicationContext()).getExpenseCategoryDao();
        ExpenseCategory expenseCategory = new ExpenseCategory(null,"Feeds");
        expenseCategoryDao.insertOrReplace(expenseCategory);
        expenseCategory = new ExpenseCategory(null,"Vaccines");
        expenseCategoryDao.insertOrReplace(expenseCategory);
        expenseCategory = new ExpenseCategory(null,"Medications");
        expenseCategoryDao.insertOrReplace(expenseCategory);
        expenseCategory = new ExpenseCategory(null,"Service");
        expenseCategoryDao.insertOrReplace(expenseCategory);
        expenseCategory = new ExpenseCategory(null,"Utilities");
        expenseCategoryDao.insertOrReplace(expenseCategory);
        expenseCategory = new ExpenseCategory(null,"Miscellaneous");
        expenseCategoryDao.insertOrReplace(expenseCategory);

    }

    /**
     * Writes three sale items: eggs and two kinds of bird.
     */
    private static void loadDefaultSaleItems(Context context) {
        SaleItemDao saleItemDao = ((PoultryManagerApplication)context.getApplicationContext()).getSaleItemDao();
        SaleItem saleItem = new SaleItem(null,"Eggs");
        saleItemDao.insertOrReplace(saleItem);
        saleItem = new SaleItem(null,"Cockerel");
        saleItemDao.insertOrReplace(saleItem);
        saleItem = new SaleItem(null,"Layer");
        saleItemDao.insertOrReplace(saleItem);
    }

    /**
     * Writes five bird types; Kienyeji also appears later as a breed, but that row goes to a
     * separate table through a different DAO.
     */
    private static void loadDefaultBirdTypes(Context context) {
        BirdTypeDao birdTypeDao = ((PoultryManagerApplication)context.getApplicationContext()).getBirdTypeDao();
        BirdType birdType = new BirdType(null,"Kienyeji");
        birdTypeDao.insertOrReplace(birdType);
        birdType = new BirdType(null,"Layers");
        birdTypeDao.insertOrReplace(birdType);
        birdType = new BirdType(null,"Broilers");
        birdTypeDao.insertOrReplace(birdType);
        birdType = new BirdType(null,"Chicks");
        birdTypeDao.insertOrReplace(birdType);
        birdType = new BirdType(null,"Others");
        birdTypeDao.insertOrReplace(birdType);
    }

    /**
     * Writes six feed types. Several of these names repeat as expense items below; the two lists
     * are stored separately and nothing here links them.
     */
    private static void loadDefaultFeedTypes(Context context) {
        FeedTypeDao feedTypeDao = ((PoultryManagerApplication)context.getApplicationContext()).getFeedTypeDao();
        FeedType feedType = new FeedType(null,"Chick & Duck Mash");
        feedTypeDao.insertOrReplace(feedType);
        feedType = new FeedType(null,"Layers Mash");
        feedTypeDao.insertOrReplace(feedType);
        feedType = new FeedType(null,"Growers Mash");
        feedTypeDao.insertOrReplace(feedType);
        feedType = new FeedType(null,"Kienyeji Mash");
        feedTypeDao.insertOrReplace(feedType);
        feedType = new FeedType(null,"Kienyeji Growers Mix");
        feedTypeDao.insertOrReplace(feedType);
        feedType = new FeedType(null,"Kienyeji Layers Mix");
        feedTypeDao.insertOrReplace(feedType);
    }

    /**
     * Writes a single placeholder customer: a null first argument, a name, and three filler
     * contact strings.
     */
    private static void loadDefaultCustomer(Context context) {
        CustomerDao customerDao = ((PoultryManagerApplication)context.getApplicationContext()).getCustomerDao();
        Customer customer = new Customer(null, "Default Customer", "P.O Box 001 Nairobi", "+254-000-000000", "info@farm.example");
        customerDao.insertOrReplace(customer);
    }

    /**
     * Writes a single placeholder vendor with the same filler contact strings as the default
     * customer.
     */
    private static void loadDefaultVendor(Context context) {
        VendorDao vendorDao = ((PoultryManagerApplication)context.getApplicationContext()).getVendorDao();
        Vendor vendor = new Vendor(null, "Default Vendor", "P.O Box 001 Nairobi", "+254-000-000000", "info@farm.example");
        vendorDao.insertOrReplace(vendor);
    }

    /**
     * Writes five expense items, each with the same literal 1L as its second constructor argument;
     * that value is fixed here, not read back from any category row written earlier. The first
     * item is a generic Default Item and the rest are feed names.
     */
    private static void loadDefaultExpenseItems(Context context) {
        ExpenseItemDao expenseItemDao = ((PoultryManagerApplication)context.getApplicationContext()).getExpenseItemDao();
        ExpenseItem expenseItem = new ExpenseItem(null, 1L,"Default Item");
        expenseItemDao.insertOrReplace(expenseItem);
        expenseItem = new ExpenseItem(null, 1L,"Layers Mash");
        expenseItemDao.insertOrReplace(expenseItem);
        expenseItem = new ExpenseItem(null, 1L,"Kienyeji Mash");
        expenseItemDao.insertOrReplace(expenseItem);
        expenseItem = new ExpenseItem(null, 1L,"Growers Mash");
        expenseItemDao.insertOrReplace(expenseItem);
        expenseItem = new ExpenseItem(null, 1L,"Chick & Duck Mash");
        expenseItemDao.insertOrReplace(expenseItem);
    }

    /**
     * Builds the user through SecurityService.hydrateAppUserObject from Constants.DEFAULT_CODE
     * with the other three arguments null, so the stored user carries whatever that method derives
     * from the default code.
     */
    private static void loadAppUser(Context context) {
        AppUserDao appUserDao = ((PoultryManagerApplication)context.getApplicationContext()).getAppUserDao();
        appUserDao.insertOrReplace(SecurityService.hydrateAppUserObject(null, Constants.DEFAULT_CODE, null, null));
    }

    /**
     * Writes seven vaccine names; the abbreviations in parentheses are stored as part of the
     * names.
     */
    private static void loadDefaultVaccines(Context context) {
        VaccineItemDao vaccineItemDao = ((PoultryManagerApplication)context.getApplicationContext()).getVaccineItemDao();
        VaccineItem vaccineItem = new VaccineItem(null, "Fowl Pox");
        vaccineItemDao.insertOrReplace(vaccineItem);
        vaccineItem = new VaccineItem(null, "Fowl Cholera");
        vaccineItemDao.insertOrReplace(vaccineItem);
        vaccineItem = new VaccineItem(null, "Fowl Typhoid");
        vaccineItemDao.insertOrReplace(vaccineItem);
        vaccineItem = new VaccineItem(null, "Gumboro(IBD)");
        vaccineItemDao.insertOrReplace(vaccineItem);
        vaccineItem = new VaccineItem(null, "Newcastle Disease (NCD)");
        vaccineItemDao.insertOrReplace(vaccineItem);
        vaccineItem = new VaccineItem(null, "Mareks");
        vaccineItemDao.insertOrReplace(vaccineItem);
        vaccineItem = new VaccineItem(null, "Infectious Bronchitis(IB)");
        vaccineItemDao.insertOrReplace(vaccineItem);
    }

    /**
     * Writes four medication names.
     */
    private static void loadDefaultMedicationDrugs(Context context) {
        MedicationItemDao medicationItemDao = ((PoultryManagerApplication)context.getApplicationContext()).getMedicationItemDao();
        MedicationItem medicationItem = new MedicationItem(null, "ESB3");
        medicationItemDao.insertOrReplace(medicationItem);
        medicationItem = new MedicationItem(null, "Piperazine");
        medicationItemDao.insertOrReplace(medicationItem);
        medicationItem = new MedicationItem(null, "Levamisole");
        medicationItemDao.insertOrReplace(medicationItem);
        medicationItem = new MedicationItem(null, "Tylodoxy");
        medicationItemDao.insertOrReplace(medicationItem);
    }

    /**
     * Writes five bird breeds; this is the eleventh of the twelve loaders that initializeDefaults
     * calls.
     */
    private static void loadDefaultBirdBreeds(Context context) {
        BirdBreedDao birdBreedDao = ((PoultryManagerApplication)context.getApplicationContext()).getBirdBreedDao();
        BirdBreed birdBreed = new BirdBreed(null, "Leghorn");
        birdBreedDao.insertOrReplace(birdBreed);
        birdBreed = new BirdBreed(null, "Rhode Island Red");
        birdBreedDao.insertOrReplace(birdBreed);
        birdBreed = new BirdBreed(null, "Kuroiler");
        birdBreedDao.insertOrReplace(birdBreed);
        birdBreed = new BirdBreed(null, "Kenbro");
        birdBreedDao.insertOrReplace(birdBreed);
        birdBreed = new BirdBreed(null, "Kienyeji");
        birdBreedDao.insertOrReplace(birdBreed);
    }
}
