/*
 * Drives a screen that copies the app's SQLite file into a backup folder under a time-stamped
 * name, restores a chosen backup over the live database, and exports every table to CSV files that
 * are zipped and optionally e-mailed. onCreate checks that the app folders exist and records the
 * result in sdcardReady. The backup, restore and export handlers all test that flag before doing
 * anything. Restoring takes two steps: popUpSelectFile puts a backup's name into tvRestoreFile,
 * and restoreDatabase then reads that name back. Old backups are pruned before each new copy, and
 * the CSV export runs in an AsyncTask so the table writes stay off the UI thread.
 */
package org.selnolin.poultrymanager.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.base.BaseActivity;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.DateUtils;
import org.selnolin.poultrymanager.utils.ExportToCSV;
import org.selnolin.poultrymanager.utils.FileUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class BackupRestoreActivity extends BaseActivity {


    /**
     * Set once in onCreate from FileUtils.initAppDirs; when false, backup, restore and export each
     * stop with an error alert.
     */
    private boolean sdcardReady;
    private TextView tvRestoreFile;
    private Button btnBackupDb;
    private Button btnRestoreDb;
    private Button btnExportCSV;
    /**
     * Computed when the activity object is constructed, so every export from one screen instance
     * targets the same directory, and the path shown in onCreate is the one the task writes to.
     */
    private final String exportCSVDir = Constants.EXPORT_DIR + "/PoultryManager_" + DateUtils.getFormattedTimeStampAsLong(new Date());
    private CheckBox chkEmailCSV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_restore);

        TextView tvBackUpDatabase = (TextView) findViewById(R.id.backup_db_details);
        tvBackUpDatabase.setText(String.format(getString(R.string.backup_db_details), Constants.BACKUP_DIR));

        TextView tvExportDatabase = (TextView) findViewById(R.id.export_to_csv_details);
        tvExportDatabase.setText(String.format(getString(R.string.export_to_csv_details), exportCSVDir));

        // The result is kept for the life of this activity instance.
        sdcardReady = FileUtils.initAppDirs();

        tvRestoreFile = (TextView) findViewById(R.id.restore_file);
        btnBackupDb = (Button) findViewById(R.id.btn_backup_db);
        btnRestoreDb = (Button) findViewById(R.id.btn_restore_db);
        btnExportCSV = (Button) findViewById(R.id.btn_export_to_csv);
        chkEmailCSV = (CheckBox) findViewById(R.id.email_csv);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown on this screen.
        return false;
    }

    /**
     * Prunes the backup folder first, so the new file never counts toward the limit, and then
     * copies the live database; after a success the button stays disabled for this activity
     * instance.
     */
    public void backupDatabase(View view){

        if(!sdcardReady){
            CustomUtils.showCustomAlert(this, "Backup And Restore", "SDCard error. Operation NOT permitted", Constants.ACTION_ERROR);
            return;
        }

        File currentDb = getDatabasePath(Constants.DATABASE_NAME);
        // For a database named N the copy is N, an underscore, then the stamp. cleanseBackupDir
        // keeps only names N's length plus 16 long, so the stamp must be 15 characters or this
        // copy is deleted on the next backup.
        File backupDb = new File(Constants.BACKUP_DIR + "/" + Constants.DATABASE_NAME + "_" + DateUtils.getFormattedTimeStampAsLong(new Date()));

        // When ten or more files stamped earlier than now are present, pruning removes the oldest
        // until nine remain, so the copy made below brings the count back to ten.
        cleanseBackupDir();

        FileUtils.CopyResults cr = FileUtils.copyFile(currentDb, backupDb);
        if (cr.getStatus() == Constants.ACTION_SUCCESS){
            CustomUtils.showCustomAlert(BackupRestoreActivity.this,
                    "Backup And Restore", cr.getMessage(), Constants.ACTION_SUCCESS);
            btnBackupDb.setEnabled(false);

        }else{
            CustomUtils.showCustomAlert(BackupRestoreActivity.this,
                    "Backup And Restore", cr.getMessage(), Constants.ACTION_FAIL);
        }

    }

    /**
     * Deletes every entry whose name has the wrong length or whose last 15 characters do not parse
     * as a long, then hands off to deleteOldest if ten or more entries remain. Example: with a
     * 12-character database name, only 28-character names survive the length check.
     */
    private void cleanseBackupDir(){

        File backupDir = new File(Constants.BACKUP_DIR);
        if (backupDir.exists() && backupDir.isDirectory()) {

            long dateStamp = DateUtils.getFormattedTimeStampAsLong(new Date());
            for (File f : backupDir.listFiles()) {

                // backup names are the database name, "_" and a 15-digit time stamp
                if (f.getName().length() != Constants.DATABASE_NAME.length() + 1 + 15) {
                    f.delete();
                    continue;
                }

                String strRetrievedDateStamp = StringUtils.right(f.getName(), 15);
                // A suffix that Long.parseLong rejects leaves this null, and that file is deleted
                // below.
                Long retrievedDateStamp = null;
                try {
                    retrievedDateStamp = Long.parseLong(strRetrievedDateStamp);
                }catch(NumberFormatException e){}

                if (retrievedDateStamp == null){
                    f.delete();
                } else if (dateStamp > retrievedDateStamp){
                    dateStamp = retrievedDateStamp;
                }
            }

            // listFiles is called again so the count reflects the deletions just made.
            if (backupDir.listFiles().length >= 10) {
                deleteOldest(backupDir);
            }

        }

    }

    /**
     * Deletes the file with the smallest stamp below the current time, then calls itself, one file
     * per call. Example: from eleven dated files, the first call deletes the smallest and leaves
     * ten, the second leaves nine, and the third sees fewer than ten and stops.
     */
    private void deleteOldest(File backupDir) {

        if (backupDir.exists() && backupDir.isDirectory()) {
            File chosen = null;
            if (backupDir.listFiles().length >= 10) {

                // Starting from the current stamp means only files stamped earlier than now can be
                // chosen.
                long dateStamp = DateUtils.getFormattedTimeStampAsLong(new Date());
                for (File f : backupDir.listFiles()) {

                    // Every name must end in a numeric 15-character suffix here, or parseLong
                    // throws NumberFormatException; cleanseBackupDir removes other names before
                    // calling this.
                    Long retrievedDateStamp = Long.parseLong(StringUtils.right(f.getName(), 15));
                    if (dateStamp > retrievedDateStamp){
                        dateStamp = retrievedDateStamp;
                        chosen = f;
                    }
                }

                // Recurses only after a deletion, so a run that removes nothing ends here.
                if (chosen != null && chosen.delete()){
                    deleteOldest(backupDir);
                }
            }
        }

    }

    /**
     * Reads the name picked in popUpSelectFile and copies that backup to TEMP_DIR, then copies the
     * temp file over the live database. The temp file is deleted whatever the outcome.
     */
    public void restoreDatabase(View view){

        if(!sdcardReady){
            CustomUtils.showCustomAlert(this, "Backup And Restore", "SDCard error. Operation NOT permitted", Constants.ACTION_ERROR);
            return;
        }

        String restoreFile = tvRestoreFile.getText().toString();
        if (StringUtils.isEmpty(restoreFile)){
            CustomUtils.showCustomToast(this, "Select a backup file to restore", Toast.LENGTH_SHORT);
            return;
        }

        // Keeps only the first DATABASE_NAME.length() characters, dropping the underscore and
        // stamp, so a backup of N becomes TEMP_DIR/N.
        String trimmedName =  StringUtils.left(restoreFile, Constants.DATABASE_NAME.length());
        File tmpFile = new File(Constants.TEMP_DIR + "/" + trimmedName);
        File restoreDb = new File(Constants.BACKUP_DIR + "/" + restoreFile);
        FileUtils.CopyResults cr = FileUtils.copyFile(restoreDb, tmpFile);


        File currentDb = getDatabasePath(Constants.DATABASE_NAME);
        // The database is overwritten only from a temporary copy just made of the chosen backup.
        if (cr.getStatus() == Constants.ACTION_SUCCESS) {
            // If the first copy failed, cr still holds that failure and the live database is left
            // untouched.
            cr = FileUtils.copyFile(tmpFile, currentDb);
        }

        if(!tmpFile.delete()){
            // deleteOnExit requests removal at VM exit when the immediate delete returns false.
            tmpFile.deleteOnExit();
        }

        // ACTION_SUCCESS is treated as success here, as in backupDatabase.
        if (cr.getStatus() == Constants.ACTION_SUCCESS){
            // Entities cached before the restore would hide the restored rows.
            ((PoultryManagerApplication) getApplication()).getDaoSession().clear();
            CustomUtils.showCustomAlert(BackupRestoreActivity.this,
                    "Backup And Restore", "Congratulations, you successfully restored the database.", Constants.ACTION_SUCCESS);
            // Disabling the button and clearing the name means another restore needs a fresh pick
            // from popUpSelectFile.
            btnRestoreDb.setEnabled(false);
            tvRestoreFile.setText("");

        }else{
            CustomUtils.showCustomAlert(BackupRestoreActivity.this,
                    "Backup And Restore", cr.getMessage(), Constants.ACTION_FAIL);
        }
    }

    public void exportToCSV(View view){

        if(!sdcardReady){
            CustomUtils.showCustomAlert(this, "Backup And Restore", "SDCard error. Operation NOT permitted", Constants.ACTION_ERROR);
            return;
        }

        // The application is passed in so the background task can hand it to each ExportToCSV
        // call.
        new ExportDatabaseCSVTask().execute((PoultryManagerApplication) getApplication());

    }

    public void importCSV(View view){

        CustomUtils.showCustomToast(this, "Coming Soon", Toast.LENGTH_SHORT);

    }

    /**
     * Shows the backup folder's file names as dialog items; picking one fills tvRestoreFile for
     * restoreDatabase and enables the restore button. With no files it shows a warning and opens
     * no dialog.
     */
    public void popUpSelectFile(View view){

        final List<String> backedUpFiles = FileUtils.listFilesInDir(Constants.BACKUP_DIR);
        if (backedUpFiles.size() < 1){
            CustomUtils.showCustomAlert(BackupRestoreActivity.this,
                    "Backup And Restore", "No backup copies to restore from!", Constants.ACTION_WARN);
            return;
        }
        final String[] fileNames = backedUpFiles.toArray(new String[backedUpFiles.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select File to Restore");
        builder.setItems(fileNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                tvRestoreFile.setText(fileNames[which]);
                btnRestoreDb.setEnabled(true);
            }
        });
        builder.show();
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
     * the fields below carry results from the worker to onPostExecute.
     */
    private class ExportDatabaseCSVTask extends AsyncTask<PoultryManagerApplication, Void, Boolean> {
        private final ProgressDialog dialog = new ProgressDialog(BackupRestoreActivity.this);
        /**
         * Set to the generic error text before any step runs, so every failure path shows the same
         * message.
         */
        private String message;
        private File exportDir;
        /**
         * Path returned by FileUtils.zip; e-mailing is skipped when it is empty.
         */
        private String zipFileName;
        // can use UI thread here
        protected void onPreExecute() {
            this.dialog.setMessage("Exporting database...");
            this.dialog.show();
        }

        protected Boolean doInBackground(final PoultryManagerApplication... params) {

            // Only the first argument is used; exportToCSV always passes exactly one.
            PoultryManagerApplication application = params[0];

            message = "Error exporting to CSV. Refer to your logs";
            exportDir = new File(exportCSVDir);
            // mkdir creates only the last path element, so EXPORT_DIR itself must already exist;
            // failing here ends the task with false.
            if (!exportDir.exists() && !exportDir.mkdir()) {
                return false;
            }

            // Tables are written one by one, and the first false return stops the export; CSV
            // files already written stay in the folder.
            if (!ExportToCSV.exportBirdBreed(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportBirdType(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportCustomer(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportEggCollection(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportExpense(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportExpenseCategory(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportExpenseItem(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportFeedTrans(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportFeedType(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportFlockDetail(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportFlockHeader(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportMedication(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportMedicationItem(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportPaymentMethod(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportSale(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportSaleItem(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportTransObl(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportVaccination(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportVaccinationItem(application, exportCSVDir)){
                return false;
            }
            if (!ExportToCSV.exportVendor(application, exportCSVDir)){
                return false;
            }

            // The zip step does not change the return value; only an empty zipFileName changes
            // what onPostExecute does.
            zipFileName = FileUtils.zip(exportDir);

            return true;
        }

        protected void onPostExecute(final Boolean success) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            if (success){
                // When e-mail is requested, a toast replaces the alert, since the share chooser
                // opens straight away.
                if (chkEmailCSV.isChecked() && !StringUtils.isEmpty(zipFileName)) {
                    CustomUtils.showCustomToast(BackupRestoreActivity.this, "Database successfully exported to CSV", Toast.LENGTH_SHORT);
                    emailZippedCSV(new File(zipFileName));
                }else{
                    CustomUtils.showCustomAlert(BackupRestoreActivity.this, "Backup And Restore", "Database successfully exported to CSV", Constants.ACTION_SUCCESS);
                }
                // A successful export disables the button for this screen instance, matching its
                // single fixed exportCSVDir.
                btnExportCSV.setEnabled(false);
            } else {
                CustomUtils.showCustomAlert(BackupRestoreActivity.this, "Backup And Restore", message, Constants.ACTION_ERROR);
            }

            // File.delete removes a directory only when it is empty; if it returns false, removal
            // is requested again at VM exit.
            if (exportDir.exists() && !exportDir.delete()){
                exportDir.deleteOnExit();
            }

        }

        /**
         * Builds an ACTION_SEND intent with the zip attached as EXTRA_STREAM plus subject and body
         * text, and lets the user pick the sending app from a chooser.
         */
        private void emailZippedCSV(File zippedFile){
            String subject = "Poultry Manager Backup";
            String message = "Keep this email as a backup. You can in future re-import this file to your " +
                    "Poultry Manager app in case of data loss or need to revert. " +
                    "\n \n" + getString(R.string.app_name_long);

            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("application/zip");
            i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(zippedFile));
            i.putExtra(Intent.EXTRA_SUBJECT, subject);
            i.putExtra(Intent.EXTRA_TEXT, message);

            startActivity(Intent.createChooser(i, "E-mail the CSV"));
        }

    }

}
