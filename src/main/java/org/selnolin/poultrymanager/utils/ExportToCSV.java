/*
 * Backs up twenty database tables as CSV files, with one static method per table, each taking the
 * application object and a target directory. Every method takes the same path: it opens or creates
 * a fixed, numbered file in that directory, writes a header row taken from the table's DAO, then
 * loads every entity through that DAO and writes one row per entity with each field turned into a
 * string. No two methods share a file name, and they share no state beyond the log tag, so they
 * can be called in any order. Each returns true once its file is fully written, and false after
 * logging any failure.
 */
package org.selnolin.poultrymanager.utils;

import android.util.Log;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.selnolin.poultrymanager.PoultryManagerApplication;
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
import org.selnolin.poultrymanager.database.dao.BirdBreedDao;
import org.selnolin.poultrymanager.database.dao.BirdTypeDao;
import org.selnolin.poultrymanager.database.dao.CustomerDao;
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

/**
 * Holds only static export methods and the log tag, so it is used without creating an instance.
 */
public class ExportToCSV {
    private final static String TAG = "ExportToCSV";

    /**
     * Writes every bird breed as a row of id and name. An empty table still produces a file
     * holding just the header row, and the method then returns true.
     */
    public static boolean exportBirdBreed(PoultryManagerApplication app, String backupDir){
        try {

            // The name is fixed, so calling this again with the same directory replaces the
            // earlier backup of this table instead of adding a second file.
            String fileName = "2.csv";
            File file = new File(backupDir, fileName);

            // An existing file is kept and reused. createNewFile is tried only when the file is
            // missing, because it returns false for a file that already exists and that result
            // would otherwise be reported as a failure.
            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            // FileWriter opens the file without append, so any earlier content of a reused file is
            // truncated and the new export replaces it.
            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            BirdBreedDao dao = app.getBirdBreedDao();
            // The header comes from the DAO, while each row below is built by hand. The values in
            // each row array must follow this column order, or they end up under the wrong
            // headings.
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<BirdBreed> list = dao.loadAll();
            for (BirdBreed item:list) {
                // For a breed with id 3 named Layer, the row holds 3 and Layer. opencsv quotes
                // every field by default, so the line reads "3","Layer".
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        item.getBirdBreed()
                };
                csvWrite.writeNext(vals);
            }

            // Closing flushes the buffered rows to disk and closes the FileWriter underneath. The
            // method reports success only after this step completes.
            csvWrite.close();
        } catch (Exception ex) {
            // Any exception from file creation, the DAO query or writing ends up here. It is
            // logged with its stack trace and the caller gets false, so a partly written file can
            // remain in the directory.
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        // Reached only when the header, every row and the close all completed without throwing.
        return true;
    }

    /**
     * Follows the same steps as the bird breed export, writing the id and bird name of each bird
     * type to its own numbered file.
     */
    public static boolean exportBirdType(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "3.csv";
            File file = new File(backupDir, fileName);

            // When the file already exists, the first test is false and the condition stops there,
            // so createNewFile is not called and the old file is overwritten below.
            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            BirdTypeDao dao = app.getBirdTypeDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<BirdType> list = dao.loadAll();
            for (BirdType item:list) {
                // Only two values are built, so the DAO's column list is expected to name exactly
                // these two columns in this order.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        item.getBirdName()
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes one row per customer with five values: id, name, address, phone and email.
     */
    public static boolean exportCustomer(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "4.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            CustomerDao dao = app.getCustomerDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<Customer> list = dao.loadAll();
            for (Customer item:list) {
                // The contact strings are written exactly as stored. opencsv keeps an address such
                // as Farm Rd, Unit 2 as a single field because it quotes each value and doubles
                // any embedded quote character.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        item.getCustomerName(),
                        item.getCustomerAddress(),
                        item.getCustomerPhone(),
                        item.getCustomerEmail()
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes one row per egg collection with its date, the good, bad and total counts, and a
     * comment.
     */
    public static boolean exportEggCollection(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "5.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            EggCollectionDao dao = app.getEggCollectionDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<EggCollection> list = dao.loadAll();
            for (EggCollection item:list) {
                // The collection date is written as its raw long value, not as a formatted date.
                // The counts are plain integers, so 40 good and 2 bad eggs with a stored total of
                // 42 give 40, 2 and 42. The total is copied from the entity, not recomputed here.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        Long.toString(item.getCollectionDate()),
                        Integer.toString(item.getGoodEggs()),
                        Integer.toString(item.getBadEggs()),
                        Integer.toString(item.getTotalCollected()),
                        item.getComment()
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes the widest row in this class, with thirteen values per expense. It covers the
     * amounts, payment details and the optional other-expense pair.
     */
    public static boolean exportExpense(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "6.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            ExpenseDao dao = app.getExpenseDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<Expense> list = dao.loadAll();
            for (Expense item:list) {
                // The amount uses Double.toString, so 150 is written as 150.0. getExpOtherExp can
                // return null, and that case is written as an empty field, because passing null to
                // Double.toString would throw while unboxing and fail the whole export. Category
                // and item are written as text, not as ids.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        Long.toString(item.getExpDate()),
                        item.getExpCategory(),
                        item.getExpItem(),
                        Integer.toString(item.getNumOfItems()),
                        item.getItemUnits(),
                        Double.toString(item.getExpAmount()),
                        item.getExpPymtType(),
                        item.getExpPymtStatus(),
                        item.getExpEntity(),
                        item.getExpDesc(),
                        (item.getExpOtherExp() != null)?Double.toString(item.getExpOtherExp()):"",
                        item.getExpOtherExpDesc()
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes each expense category as a row of id and category name.
     */
    public static boolean exportExpenseCategory(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "7.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            ExpenseCategoryDao dao = app.getExpenseCategoryDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<ExpenseCategory> list = dao.loadAll();
            for (ExpenseCategory item:list) {
                // An empty category table leaves only the header row, and the method still returns
                // true.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        item.getCatName()
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes each expense item with its id, name and the id of the category it belongs to.
     */
    public static boolean exportExpenseItem(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "8.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            ExpenseItemDao dao = app.getExpenseItemDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<ExpenseItem> list = dao.loadAll();
            for (ExpenseItem item:list) {
                // The category link is written as the numeric category id, so an item row points
                // to a row in the expense category export by id, not by name. For example, an item
                // with category id 4 writes 4 in its third field.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        item.getItemName(),
                        Long.toString(item.getCategoryId())
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes each feed transaction with its date, feed type, bird type, quantity and comment.
     */
    public static boolean exportFeedTrans(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "9.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            FeedTransDao dao = app.getFeedTransDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<FeedTrans> list = dao.loadAll();
            for (FeedTrans item:list) {
                // The feed and bird types are written as stored text, not as ids. The quantity is
                // a double, so 2.5 stays 2.5 and a whole 10 becomes 10.0. The feeding date is the
                // raw long value.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        Long.toString(item.getFeedingDate()),
                        item.getFeedType(),
                        item.getBirdType(),
                        Double.toString(item.getFeedQuantity()),
                        item.getFeedComment()
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes each feed type as a row of id and feed name.
     */
    public static boolean exportFeedType(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "10.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            FeedTypeDao dao = app.getFeedTypeDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<FeedType> list = dao.loadAll();
            for (FeedType item:list) {
                // Two values per row, matching a two-column header from the feed type DAO.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        item.getFeedName()
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes each flock detail row with its transaction type, owning flock id and the chick, hen
     * and cockerel counts.
     */
    public static boolean exportFlockDetail(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "11.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            FlockDetailDao dao = app.getFlockDetailDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<FlockDetail> list = dao.loadAll();
            for (FlockDetail item:list) {
                // The flock id is written as a number linking the row to a flock header. The three
                // counts are written separately and not summed, so 5 chicks, 20 hens and 2
                // cockerels give 5, 20 and 2.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        item.getTransType(),
                        Long.toString(item.getFlockId()),
                        Integer.toString(item.getChickNum()),
                        Integer.toString(item.getHenNum()),
                        Integer.toString(item.getCockerelNum())
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes each flock header with nine values, ending with its retired state and retired date.
     */
    public static boolean exportFlockHeader(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "12.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            FlockHeaderDao dao = app.getFlockHeaderDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<FlockHeader> list = dao.loadAll();
            for (FlockHeader item:list) {
                // The retired flag becomes the text true or false through Boolean.toString. The
                // retired date is always written as its long value, whatever the flag says, so a
                // non-retired flock still gets a number in that field.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        Long.toString(item.getAcquireDate()),
                        item.getFlockName(),
                        item.getFlockBreed(),
                        item.getFlockSource(),
                        Integer.toString(item.getFlockNumOfBirds()),
                        item.getFlockDescription(),
                        Boolean.toString(item.getFlockRetired()),
                        Long.toString(item.getFlockRetiredDate())
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes each medication event with its date, medication, flock, an applied-to-all flag and
     * the treated counts for chicks, hens and cockerels.
     */
    public static boolean exportMedication(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "13.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            MedicationDao dao = app.getMedicationDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<Medication> list = dao.loadAll();
            for (Medication item:list) {
                // Medication and flock are written as stored text. The applied-to-all flag is
                // written as true or false next to the three counts, and this method does not
                // check whether the counts agree with the flag.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        Long.toString(item.getMedicationDate()),
                        item.getMedication(),
                        item.getFlock(),
                        Boolean.toString(item.getAppliedToAll()),
                        Integer.toString(item.getMedicatedChicks()),
                        Integer.toString(item.getMedicatedHens()),
                        Integer.toString(item.getMedicatedCockerels())
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes each medication item as a row of id and medication name.
     */
    public static boolean exportMedicationItem(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "14.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            MedicationItemDao dao = app.getMedicationItemDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<MedicationItem> list = dao.loadAll();
            for (MedicationItem item:list) {
                // Like the other name lists, the row holds only the id and one string.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        item.getMedicationName()
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes each payment method as a row of id and method name.
     */
    public static boolean exportPaymentMethod(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "15.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            PaymentMethodDao dao = app.getPaymentMethodDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<PaymentMethod> list = dao.loadAll();
            for (PaymentMethod item:list) {
                // Payment types in the sale and expense exports are written as text, so those rows
                // do not refer to these ids.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        item.getMethodName()
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes each sale with eleven values: date, amount, item, quantity, units, the counterparty,
     * payment type and status, description, and a picture URL.
     */
    public static boolean exportSale(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "16.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            SaleDao dao = app.getSaleDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<Sale> list = dao.loadAll();
            for (Sale item:list) {
                // The amount uses Double.toString, so 75 is written as 75.0. The picture URL is
                // written as a string only, and no image data goes into the CSV. Unlike the
                // expense export, no field here is null-checked before conversion.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        Long.toString(item.getSaleDate()),
                        Double.toString(item.getSaleAmount()),
                        item.getSaleItem(),
                        Integer.toString(item.getNumOfItems()),
                        item.getItemUnits(),
                        item.getSaleEntity(),
                        item.getSalePymtType(),
                        item.getSalePymtStatus(),
                        item.getSaleDesc(),
                        item.getSaleDescPicUrl()
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes each sale item as a row of id and item name.
     */
    public static boolean exportSaleItem(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "17.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            SaleItemDao dao = app.getSaleItemDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<SaleItem> list = dao.loadAll();
            for (SaleItem item:list) {
                // Two values per row, matching the sale item DAO's column list.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        item.getItemName()
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes each transaction row with its date, a reference number, and debit and credit amounts.
     */
    public static boolean exportTransObl(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "18.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            TransOblDao dao = app.getTransOblDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<TransObl> list = dao.loadAll();
            for (TransObl item:list) {
                // The transaction reference is written as a long. Debit and credit are both
                // nullable, and each null becomes an empty field, so a row with a debit of 250 and
                // no credit ends in 250.0 followed by an empty field.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        Long.toString(item.getTransDate()),
                        Long.toString(item.getTransRef()),
                        (item.getDebit() != null)?Double.toString(item.getDebit()):"",
                        (item.getCredit() != null)?Double.toString(item.getCredit()):""
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes each vaccination event, following the same column layout as the medication export.
     */
    public static boolean exportVaccination(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "19.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            VaccinationDao dao = app.getVaccinationDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<Vaccination> list = dao.loadAll();
            for (Vaccination item:list) {
                // Vaccine and flock are written as text, the flag as true or false, then the
                // vaccinated chick, hen and cockerel counts. For example, 0, 30 and 3 are written
                // as three separate fields.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        Long.toString(item.getVaccinationDate()),
                        item.getVaccine(),
                        item.getFlock(),
                        Boolean.toString(item.getAppliedToAll()),
                        Integer.toString(item.getVaccinatedChicks()),
                        Integer.toString(item.getVaccinatedHens()),
                        Integer.toString(item.getVaccinatedCockerels())
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes every row from the vaccine item DAO as an id and vaccine name.
     */
    public static boolean exportVaccinationItem(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "20.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            VaccineItemDao dao = app.getVaccineItemDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<VaccineItem> list = dao.loadAll();
            for (VaccineItem item:list) {
                // Two values per row, in the same order as the other single-name tables.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        item.getVaccineName()
                };
                csvWrite.writeNext(vals);
            }

            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Writes each vendor with id, name, address, phone and email, the same five-field layout as
     * the customer export.
     */
    public static boolean exportVendor(PoultryManagerApplication app, String backupDir){
        try {

            String fileName = "21.csv";
            File file = new File(backupDir, fileName);

            if (!file.exists() && !file.createNewFile()){
                Log.e(TAG, "Could not create file: " + file.getName());
                return false;
            }

            CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

            VendorDao dao = app.getVendorDao();
            String[] cols = dao.getAllColumns();
            csvWrite.writeNext(cols);

            List<Vendor> list = dao.loadAll();
            for (Vendor item:list) {
                // The vendor strings are written as stored. Each one stays a single field even if
                // it contains commas, because opencsv quotes every value.
                String[] vals = new String[]{
                        Long.toString(item.getId()),
                        item.getVendorName(),
                        item.getVendorAddress(),
                        item.getVendorPhone(),
                        item.getVendorEmail()
                };
                csvWrite.writeNext(vals);
            }

            // Closing completes this last file. Each method opens and closes its own writer, so a
            // failure here affects only the vendor file.
            csvWrite.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }
}
