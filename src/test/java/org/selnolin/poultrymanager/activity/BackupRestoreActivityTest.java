/*
 * Drives the backup and restore screen, reached through login and the home navigation, and checks
 * backup, restore, CSV export and import against files on mounted external storage. Each test
 * begins with the files in the backup and export directories deleted, so counts and the first
 * listed backup depend only on what the test itself creates. Results are read from the dialog or
 * toast the screen shows, then checked in the files and in the database through the app's DAOs and
 * FileUtils.
 */
package org.selnolin.poultrymanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.opencsv.CSVReader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.selnolin.poultrymanager.PoultryManagerTestCase;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.database.AppUser;
import org.selnolin.poultrymanager.database.PaymentMethod;
import org.selnolin.poultrymanager.service.SecurityService;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.DateUtils;
import org.selnolin.poultrymanager.utils.FileUtils;

public class BackupRestoreActivityTest extends PoultryManagerTestCase {

    @Before
    public void mountStorage() {
        // Marks external storage as mounted, which FileUtils.initAppDirs requires before it
        // creates any directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String dir : new String[]{Constants.BACKUP_DIR, Constants.EXPORT_DIR}) {
            File[] files = new File(dir).listFiles();
            // listFiles gives null for a directory that does not exist yet, and the null check
            // then ends the loop at once.
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /**
     * Reaches the screen as a user does: log in, pick the section, then build the activity the
     * home screen asked to start.
     */
    private BackupRestoreActivity open() {
        HomeActivity home = login();
        openSection(home, R.string.section_backup_restore);
        return startNext(BackupRestoreActivity.class);
    }

    private void tap(BackupRestoreActivity screen, int text) {
        // Buttons are found by their shown label, so changing a label string breaks the tap.
        click(screen.getWindow().getDecorView(), screen.getString(text));
    }

    @Test
    public void backupCopiesTheDatabaseAndKeepsTenCopies() throws Exception {
        BackupRestoreActivity screen = open();
        // Creates twelve empty backup-like files with stamps ending 010 to 021, plus one unrelated
        // file. The assertions below then need ten files after the new copy, with ...012 gone and
        // ...013 kept.
        for (int i = 10; i < 22; i++) {
            assertTrue(new File(Constants.BACKUP_DIR, "poultrymanager-db_2016010101000" + i).createNewFile());
        }
        assertTrue(new File(Constants.BACKUP_DIR, "notes.txt").createNewFile());

        tap(screen, R.string.backup_db);
        assertTrue(lastDialogMessage().contains(Constants.BACKUP_DIR + "/poultrymanager-db_"));
        List<String> backups = FileUtils.listFilesInDir(Constants.BACKUP_DIR);
        assertEquals(10, backups.size());
        assertFalse(backups.contains("poultrymanager-db_201601010100012"));
        assertTrue(backups.contains("poultrymanager-db_201601010100013"));
        // Names of equal length and all digits sort in time order, so index 9, the last name, is
        // the new copy. Its size must equal that of the live database file.
        File copy = new File(Constants.BACKUP_DIR, backups.get(9));
        assertEquals(screen.getDatabasePath(Constants.DATABASE_NAME).length(), copy.length());
        assertFalse(screen.findViewById(R.id.btn_backup_db).isEnabled());
        // Stamps run on a 24-hour clock, so an evening backup sorts after that morning's.
        assertEquals(202612172020005L, (long) DateUtils.getFormattedTimeStampAsLong(
                new GregorianCalendar(2026, Calendar.DECEMBER, 17, 20, 20, 5).getTime()));
    }

    @Test
    public void restoreBringsBackTheDataAsItStoodAtTheBackup() {
        BackupRestoreActivity screen = open();
        screen.findViewById(R.id.restore_file).performClick();
        // With no backup on disk, picking a file shows this message instead of a list.
        assertEquals("No backup copies to restore from!", lastDialogMessage());
        tap(screen, R.string.backup_db);

        // Two changes made after the backup, an extra payment method and a new PIN for user 1,
        // which the restore is expected to undo.
        app.getPaymentMethodDao().insert(new PaymentMethod(null, "Mobile money"));
        app.getAppUserDao().insertOrReplace(new AppUser(1L, "222222", null, null));
        screen.findViewById(R.id.restore_file).performClick();
        // Picks the first listed backup, the only one here. The idle lets that choice reach the
        // screen and enable the restore button.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        idle();
        assertTrue(screen.findViewById(R.id.btn_restore_db).isEnabled());
        tap(screen, R.string.restore_db);
        assertTrue(lastDialogMessage().startsWith("Congratulations"));

        // Four payment methods means the added row is gone, since four were seeded when the backup
        // was taken.
        assertEquals(4, app.getPaymentMethodDao().count());
        // authenticate gives 1 (ACTION_SUCCESS) or 0 (ACTION_FAIL): the PIN seeded at login works
        // again and the PIN set after the backup no longer does.
        assertEquals(1, SecurityService.authenticate(app, "111111"));
        assertEquals(0, SecurityService.authenticate(app, "222222"));

        // A backup picked and then removed fails, even with an earlier temporary copy left over.
        screen.findViewById(R.id.restore_file).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        idle();
        // The chosen backup is the only one on disk. A copy is placed in TEMP_DIR before the
        // source is deleted, so a leftover temporary file exists when the restore runs.
        File backup = new File(Constants.BACKUP_DIR, FileUtils.listFilesInDir(Constants.BACKUP_DIR).get(0));
        FileUtils.copyFile(backup, new File(Constants.TEMP_DIR, Constants.DATABASE_NAME));
        assertTrue(backup.delete());
        app.getPaymentMethodDao().insert(new PaymentMethod(null, "Mobile money"));
        tap(screen, R.string.restore_db);
        // The message is FileUtils.copyFile's failure text. A count of 5 shows that the row added
        // before this attempt survived, so the failed restore left the database as it was.
        assertTrue(lastDialogMessage().startsWith("Copy failed"));
        assertEquals(5, app.getPaymentMethodDao().count());
    }

    @Test
    public void exportWritesEachTableAsCsvAndZipsThem() throws Exception {
        BackupRestoreActivity screen = open();
        tap(screen, R.string.export_to_csv);
        idle();
        assertEquals("Database successfully exported to CSV", lastDialogMessage());
        // Skipping names that end in .zip leaves the CSV directory the export made, without the
        // zip written beside it.
        File[] exports = new File(Constants.EXPORT_DIR).listFiles((dir, name) -> !name.endsWith(".zip"));
        File csvDir = exports[0];
        // Twenty CSV files are expected, and the zip must hold the same twenty, since
        // FileUtils.zip adds one entry for each file in the directory.
        assertEquals(20, csvDir.list().length);
        // 15.csv is expected to hold payment methods: its header equals the DAO's column names,
        // and its first data row is id 1, Cash. Five rows are the header plus the four seeded
        // methods.
        try (CSVReader reader = new CSVReader(new FileReader(new File(csvDir, "15.csv")))) {
            List<String[]> rows = reader.readAll();
            assertEquals(List.of(app.getPaymentMethodDao().getAllColumns()), List.of(rows.get(0)));
            assertEquals(List.of("1", "Cash"), List.of(rows.get(1)));
            assertEquals(5, rows.size());
        }
        List<String> zipped = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(csvDir.getPath() + ".zip"))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                zipped.add(entry.getName());
            }
        }
        assertEquals(20, zipped.size());

        // A second screen, built directly without login, with the email box ticked. Its export
        // starts a chooser wrapping an ACTION_SEND intent whose stream is the zip.
        BackupRestoreActivity mailing = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        ((CheckBox) mailing.findViewById(R.id.email_csv)).setChecked(true);
        tap(mailing, R.string.export_to_csv);
        idle();
        Intent chooser = shadowOf(mailing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(".zip"));
    }

    @Test
    public void importIsComingSoon() {
        BackupRestoreActivity screen = open();
        // Import does no work yet and only shows this toast.
        tap(screen, R.string.import_csv);
        assertEquals("Coming Soon", lastToast());
    }
}
