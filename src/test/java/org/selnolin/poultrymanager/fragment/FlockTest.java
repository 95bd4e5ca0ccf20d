/*
 * Drives the flock screens through Robolectric against the app's database: the flock list section,
 * the flock form with its table of bird counts per detail, and the vaccination and medication
 * sections. Each test seeds rows through the application's DAOs, then works the screens by clicks,
 * dialog entries and faked replies from picker activities, and finally reads the stored rows back.
 * The helpers share one layout assumption: the form's table has a header row first and a footer of
 * sums last. flock seeds a header with its single detail, detail fills whichever dialog is newest,
 * and totals and detailRow read that table.
 */
package org.selnolin.poultrymanager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.selnolin.poultrymanager.PoultryManagerTestCase;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.FlockManagementActivity;
import org.selnolin.poultrymanager.activity.HomeActivity;
import org.selnolin.poultrymanager.activity.list.BirdBreedActivity;
import org.selnolin.poultrymanager.activity.list.MedicationItemActivity;
import org.selnolin.poultrymanager.activity.list.VaccineItemActivity;
import org.selnolin.poultrymanager.database.FlockDetail;
import org.selnolin.poultrymanager.database.FlockHeader;
import org.selnolin.poultrymanager.database.Medication;
import org.selnolin.poultrymanager.database.Vaccination;
import org.selnolin.poultrymanager.fragment.flock.FlockManagementListFragment;
import org.selnolin.poultrymanager.utils.DateUtils;

public class FlockTest extends PoultryManagerTestCase {

    /**
     * Seeds a flock dated today whose header bird count is chicks plus hens, with a retired date
     * only when retired is set. It also gives the flock one Bought detail holding the same chicks
     * and hens and a zero third count, linked through the returned header id. For example
     * flock("Batch A", false, 10, 5) stores a 15-bird header and a Bought detail of 10 and 5.
     */
    private long flock(String name, boolean retired, int chicks, int hens) {
        long today = DateUtils.getFormattedDateAsLong(new Date());
        long id = app.getFlockHeaderDao().insert(new FlockHeader(null, today, name, "Kenbro", "Market",
                chicks + hens, "Layers", retired, retired ? today : null));
        app.getFlockDetailDao().insert(new FlockDetail(null, id, "Bought", chicks, hens, 0));
        return id;
    }

    /** Opens the detail dialog, picks the type and enters the counts, then saves it. */
    private void detail(FlockManagementActivity form, String type, String chicks, String hens) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner types = dialog.findViewById(R.id.detail_type);
        // Every position is compared, so the last entry equal to type wins; with no match the
        // spinner keeps whatever it had selected.
        for (int i = 0; i < types.getCount(); i++) {
            if (type.equals(types.getItemAtPosition(i))) {
                types.setSelection(i);
            }
        }
        ((EditText) dialog.findViewById(R.id.chick_num)).setText(chicks);
        ((EditText) dialog.findViewById(R.id.hen_num)).setText(hens);
        // Counts are typed exactly as given, so an empty string leaves a field blank, and the
        // tests use that to see a blank read as zero.
        dialog.findViewById(R.id.btn_save).performClick();
    }

    /**
     * Only the table's last row, the footer, is read, and its cells are joined with single spaces,
     * so a Totals label with sums 10, 3 and 0 reads "Totals 10 3 0".
     */
    private static String totals(FlockManagementActivity form) {
        TableLayout table = form.findViewById(R.id.free_table);
        TableRow footer = (TableRow) table.getChildAt(table.getChildCount() - 1);
        StringBuilder totals = new StringBuilder();
        for (int i = 0; i < footer.getChildCount(); i++) {
            totals.append(((TextView) footer.getChildAt(i)).getText()).append(' ');
        }
        return totals.toString().trim();
    }

    private static View detailRow(FlockManagementActivity form, String type) {
        TableLayout table = form.findViewById(R.id.free_table);
        // Starting at 1 and stopping before the last child keeps the header and footer from
        // matching; the first row whose first cell equals type is returned, and a missing type
        // fails the test.
        for (int i = 1; i < table.getChildCount() - 1; i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            if (type.contentEquals(((TextView) row.getChildAt(0)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no detail " + type);
    }

    private void save(FlockManagementActivity form) {
        click(form.getWindow().getDecorView(), "Save");
    }

    @Test
    public void theListShowsRetiredFlocksOnlyWhenSet() {
        HomeActivity home = login();
        flock("Batch A", false, 10, 5);
        flock("Batch B", true, 0, 0);
        FlockManagementListFragment section = (FlockManagementListFragment) openSection(home, R.string.section_flocks);
        ListView list = section.getView().findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Batch A", ((TextView) row.findViewById(R.id.flock_name)).getText().toString());
        assertEquals("Kenbro", ((TextView) row.findViewById(R.id.flock_breed)).getText().toString());
        // The flock was created today, so its age reads 0d, and 15 is the 10 chicks plus 5 hens
        // seeded above.
        assertEquals("0d", ((TextView) row.findViewById(R.id.flock_age)).getText().toString());
        assertEquals("15", ((TextView) row.findViewById(R.id.num_of_birds)).getText().toString());

        // Adding opens the form with no FLOCK_HEADER extra, while tapping a row passes that row's
        // header as a serializable extra.
        section.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        assertFalse(requested(home, FlockManagementActivity.class).intent.hasExtra(FlockManagementActivity.FLOCK_HEADER));
        list.performItemClick(null, 0, 0);
        Intent edit = requested(home, FlockManagementActivity.class).intent;
        assertEquals("Batch A", ((FlockHeader) edit.getSerializableExtra(FlockManagementActivity.FLOCK_HEADER)).getFlockName());

        // commit writes the preference synchronously, and the section is opened again so its list
        // is rebuilt with retired flocks included.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.preference_show_retired), true).commit();
        section = (FlockManagementListFragment) openSection(home, R.string.section_flocks);
        assertEquals(2, ((ListView) section.getView().findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void aNewFlockNeedsItsFieldsAndBirdsAndAFreeName() {
        login();
        flock("Batch A", false, 10, 5);
        FlockManagementActivity form = start(FlockManagementActivity.class);
        // Each failing save reports the next missing piece, here in turn the name, the birds, the
        // description and the clash with an existing name.
        save(form);
        assertEquals("Name is required", lastToast());
        type(form, R.id.flock_name, "Batch A");
        form.findViewById(R.id.flock_breed).performClick();
        // Tapping the breed field asks BirdBreedActivity for a result; the reply uses BIRD_BREED
        // as the result code and carries a birdBreed extra, as that screen would.
        ShadowActivity.IntentForResult breed = requested(form, BirdBreedActivity.class);
        shadowOf(form).receiveResult(breed.intent, BirdBreedActivity.BIRD_BREED, new Intent().putExtra("birdBreed", "Kuroiler"));
        assertEquals("Kuroiler", text(form, R.id.flock_breed));
        type(form, R.id.flock_source, "Hatchery");
        save(form);
        assertTrue(lastToast().startsWith("You cannot add a flock with no birds"));

        form.findViewById(R.id.view_flock_details).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.flock_details_layout).getVisibility());
        click(form.getWindow().getDecorView(), "Add detail");
        // A Hatched entry with a blank chick count and zero hens is refused as zero birds.
        detail(form, "Hatched", "", "0");
        assertEquals("You cant save zero (0) birds.", lastToast());
        detail(form, "Hatched", "10", "5");
        click(form.getWindow().getDecorView(), "Add detail");
        // Dead* takes birds away: after Hatched 10 and 5, two dead hens leave footer sums of 10, 5
        // - 2 = 3 and 0, and a flock total of 10 + 3 = 13.
        detail(form, "Dead*", "", "2");
        assertEquals("Totals 10 3 0", totals(form));
        assertEquals("13", text(form, R.id.flock_total_birds));
        save(form);
        assertEquals("Describe the Flock", lastToast());
        type(form, R.id.description, "Layers for eggs");
        save(form);
        // The name still equals the seeded flock's, so the last check answers with a dialog rather
        // than a toast.
        assertTrue(lastDialogMessage().startsWith("Another flock exists with the same name"));

        type(form, R.id.flock_name, "Batch C");
        save(form);
        // Once saved, the form finishes; the header keeps the 13 counted from the details and the
        // picked breed.
        assertTrue(form.isFinishing());
        FlockHeader stored = app.getFlockHeaderDao().queryBuilder()
                .where(org.selnolin.poultrymanager.database.dao.FlockHeaderDao.Properties.FlockName.eq("Batch C")).unique();
        assertEquals(13, stored.getFlockNumOfBirds());
        assertEquals("Kuroiler", stored.getFlockBreed());
        List<FlockDetail> details = app.getFlockDetailDao().queryBuilder()
                .where(org.selnolin.poultrymanager.database.dao.FlockDetailDao.Properties.FlockId.eq(stored.getId())).list();
        assertEquals(2, details.size());
        for (FlockDetail detail : details) {
            // The Dead* detail is stored with its hens negated, so its -2 and the Hatched detail's
            // 5 sum to the 3 hens shown.
            assertEquals(detail.getTransType().equals("Dead*") ? -2 : 5, detail.getHenNum());
        }
    }

    @Test
    public void anEditedFlockRetiresAndDeletesOnlyWithoutBirds() {
        login();
        long id = flock("Batch A", false, 10, 5);
        // The vaccination refers to the flock by its name, and it is the one entry the vaccination
        // history shows below.
        app.getVaccinationDao().insert(new Vaccination(null, 20260101L, "Fowl Pox", "Batch A", true, 10, 5, 0));
        // Passing the stored header as FLOCK_HEADER opens the form on the existing flock, whose
        // Bought detail fills the table.
        Intent open = new Intent(app, FlockManagementActivity.class)
                .putExtra(FlockManagementActivity.FLOCK_HEADER, app.getFlockHeaderDao().load(id));
        FlockManagementActivity form = Robolectric.buildActivity(FlockManagementActivity.class, open).setup().get();
        idle();
        assertEquals("Totals 10 5 0", totals(form));

        // Each history toggle shows its list and switches its label to the hide text; this flock
        // has one vaccination and no medication.
        form.findViewById(R.id.view_vaccination_history).performClick();
        assertEquals(form.getString(R.string.hide_vaccination_history), text(form, R.id.view_vaccination_history));
        assertEquals(1, ((ListView) form.findViewById(R.id.list_vaccine_history)).getAdapter().getCount());
        assertEquals(View.VISIBLE, form.findViewById(R.id.list_vaccine_history).getVisibility());
        form.findViewById(R.id.view_medication_history).performClick();
        assertEquals(0, ((ListView) form.findViewById(R.id.list_medication_history)).getAdapter().getCount());

        ((CheckBox) form.findViewById(R.id.flock_retired)).performClick();
        // While birds remain, retiring and deleting are both refused with a dialog, and the
        // refused tick is undone.
        assertEquals("Cannot retire a flock that has birds", lastDialogMessage());
        assertFalse(((CheckBox) form.findViewById(R.id.flock_retired)).isChecked());
        click(form.getWindow().getDecorView(), "Delete");
        assertEquals("Cannot delete a flock that has birds", lastDialogMessage());

        // A long press registers the row for the context menu; choosing edit opens the detail
        // dialog filled with that row's counts.
        detailRow(form, "Bought").performLongClick();
        form.onContextItemSelected(new RoboMenuItem(R.id.menu_edit));
        assertEquals("10", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.chick_num)).getText().toString());
        // Bought edited to 8 and 5 plus a Gift In of 1 chick gives 8 + 1 = 9 chicks, and deleting
        // Gift In after the yes in its confirmation brings it back to 8.
        detail(form, "Bought", "8", "5");
        click(form.getWindow().getDecorView(), "Add detail");
        detail(form, "Gift In", "1", "0");
        assertEquals("Totals 9 5 0", totals(form));
        detailRow(form, "Gift In").performLongClick();
        form.onContextItemSelected(new RoboMenuItem(R.id.menu_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals("Totals 8 5 0", totals(form));
        click(form.getWindow().getDecorView(), "Add detail");
        // A Sold* of 8 and 5 cancels the remaining 8 chicks and 5 hens, so the flock total reaches
        // 0.
        detail(form, "Sold*", "8", "5");
        assertEquals("0", text(form, R.id.flock_total_birds));
        detailRow(form, "Sold*").performLongClick();
        form.onContextItemSelected(new RoboMenuItem(R.id.menu_edit));
        // The edit dialog shows the sold chicks as the 8 that was entered, and saving it unchanged
        // closes the dialog and keeps every sum at 0.
        assertEquals("8", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.chick_num)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Totals 0 0 0", totals(form));
        ((CheckBox) form.findViewById(R.id.flock_retired)).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.retire_date).getVisibility());
        save(form);
        // The header is saved as retired on today's date, and two details remain, Bought and
        // Sold*, since Gift In was deleted.
        FlockHeader retired = app.getFlockHeaderDao().load(id);
        assertTrue(retired.getFlockRetired());
        assertEquals(DateUtils.getFormattedDateAsLong(new Date()), retired.getFlockRetiredDate());
        assertEquals(2, app.getFlockDetailDao().count());

        // A form reopened on the retired, birdless header allows deletion; after the confirmation
        // it returns result code 2 and removes the header and all its details.
        open.putExtra(FlockManagementActivity.FLOCK_HEADER, retired);
        FlockManagementActivity again = Robolectric.buildActivity(FlockManagementActivity.class, open).setup().get();
        click(again.getWindow().getDecorView(), "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(2, shadowOf(again).getResultCode());
        assertEquals(0, app.getFlockHeaderDao().count());
        assertEquals(0, app.getFlockDetailDao().count());
    }

    /** Picks the flock in the fragment's choice dialog. */
    private void chooseFlock(View form) {
        // The first entry is taken, which in these tests is the only active flock; idling then
        // lets the fragment load what depends on that choice.
        form.findViewById(R.id.select_flock).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        idle();
    }

    @Test
    public void aVaccinationNeedsVaccineFlockAndBirdsAndClosesBack() {
        HomeActivity home = login();
        flock("Batch A", false, 10, 5);
        // The seeded vaccination takes the first id, so the two saved below are loaded as ids 2
        // and 3.
        app.getVaccinationDao().insert(new Vaccination(null, 20260101L, "Mareks", "Batch A", true, 10, 5, 0));
        View form = openSection(home, R.string.section_vaccination).getView();
        click(form, "Save");
        assertEquals("Vaccine is required", lastToast());
        // The vaccine picker opens on a long click, and the reply uses VACCINE_ITEM as the result
        // code with a vaccine extra.
        form.findViewById(R.id.vaccine).performLongClick();
        ShadowActivity.IntentForResult pick = requested(home, VaccineItemActivity.class);
        shadowOf(home).receiveResult(pick.intent, VaccineItemActivity.VACCINE_ITEM, new Intent().putExtra("vaccine", "Fowl Pox"));
        click(form, "Save");
        assertEquals("Flock to vaccinate is required", lastToast());
        chooseFlock(form);
        // Once a flock is chosen, each group checkbox is enabled and labelled with that group's
        // count, here the 10 chicks.
        CheckBox chicks = form.findViewById(R.id.apply_to_all_chicks);
        assertEquals("All [10]", chicks.getText().toString());
        assertTrue(chicks.isEnabled());
        assertEquals(1, ((ListView) form.findViewById(R.id.list_vaccine_history)).getAdapter().getCount());
        form.findViewById(R.id.view_history).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.list_vaccine_history).getVisibility());
        click(form, "Save");
        assertEquals("Select birds to vaccinate", lastToast());

        // A typed count above the flock's 10 chicks is refused with a toast and cleared, while 4
        // is kept.
        chicks.performClick();
        EditText some = form.findViewById(R.id.apply_to_some_chicks);
        some.setText("12");
        assertEquals("You cannot have a number greater than 10", lastToast());
        assertEquals("", some.getText().toString());
        some.setText("4");
        assertFalse(home.isFinishing());
        // The typed 4 overrides the ticked group, so the record stores 4 chicks and no hens and is
        // not applied to all.
        click(form, "Save");
        assertEquals("Vaccination saved successfully", lastToast());
        // The fragment closes itself with Back, which Robolectric's activity answers by finishing.
        assertTrue(home.isFinishing());
        Vaccination stored = app.getVaccinationDao().load(2L);
        assertEquals("Fowl Pox", stored.getVaccine());
        assertEquals("Batch A", stored.getFlock());
        assertEquals(Integer.valueOf(4), stored.getVaccinatedChicks());
        assertEquals(Integer.valueOf(0), stored.getVaccinatedHens());
        assertFalse(stored.getAppliedToAll());
        assertEquals(DateUtils.getFormattedDateAsLong(new Date()).longValue(), stored.getVaccinationDate());

        // Both groups ticked with no counts typed vaccinate the whole flock.
        form = openSection(home, R.string.section_vaccination).getView();
        form.findViewById(R.id.vaccine).performLongClick();
        shadowOf(home).receiveResult(requested(home, VaccineItemActivity.class).intent, VaccineItemActivity.VACCINE_ITEM,
                new Intent().putExtra("vaccine", "Fowl Pox"));
        chooseFlock(form);
        // A striped row that scrolls out and is drawn again at an even position loses its stripe.
        ListView history = form.findViewById(R.id.list_vaccine_history);
        // The history now holds the seeded record and the one just saved, so position 1 exists to
        // make the striped view.
        View striped = history.getAdapter().getView(1, null, history);
        assertNull(history.getAdapter().getView(0, striped, history).getBackground());
        form.findViewById(R.id.apply_to_all_chicks).performClick();
        form.findViewById(R.id.apply_to_all_hens).performClick();
        click(form, "Save");
        assertTrue(app.getVaccinationDao().load(3L).getAppliedToAll());
    }

    @Test
    public void aMedicationIsStoredForTheFlockAndShownInItsHistory() {
        HomeActivity home = login();
        flock("Batch A", false, 10, 5);
        View form = openSection(home, R.string.section_medication).getView();
        // As with vaccines, the medication picker opens on a long click and is answered with
        // MEDICATION_ITEM as the result code.
        form.findViewById(R.id.medication).performLongClick();
        ShadowActivity.IntentForResult pick = requested(home, MedicationItemActivity.class);
        shadowOf(home).receiveResult(pick.intent, MedicationItemActivity.MEDICATION_ITEM, new Intent().putExtra("medication", "Piperazine"));
        chooseFlock(form);
        click(form, "Save");
        assertEquals("Select birds to medicate", lastToast());
        // Ticking only the hens with no count typed stores the whole group of 5 hens and no
        // chicks; leaving the chicks out keeps the record from being applied to all.
        form.findViewById(R.id.apply_to_all_hens).performClick();
        click(form, "Save");
        assertTrue(home.isFinishing());
        Medication stored = app.getMedicationDao().loadAll().get(0);
        assertEquals("Piperazine", stored.getMedication());
        assertEquals(Integer.valueOf(5), stored.getMedicatedHens());
        assertEquals(Integer.valueOf(0), stored.getMedicatedChicks());

        assertFalse(stored.getAppliedToAll());

        form = openSection(home, R.string.section_medication).getView();
        chooseFlock(form);
        // The saved record belongs to Batch A, so choosing that flock lists it in the history.
        assertEquals(1, ((ListView) form.findViewById(R.id.list_medication_history)).getAdapter().getCount());
        // Both groups checked with no counts typed medicate the whole flock.
        form.findViewById(R.id.medication).performLongClick();
        shadowOf(home).receiveResult(requested(home, MedicationItemActivity.class).intent, MedicationItemActivity.MEDICATION_ITEM,
                new Intent().putExtra("medication", "Piperazine"));
        form.findViewById(R.id.apply_to_all_chicks).performClick();
        form.findViewById(R.id.apply_to_all_hens).performClick();
        click(form, "Save");
        assertTrue(app.getMedicationDao().loadAll().get(1).getAppliedToAll());
    }
}
