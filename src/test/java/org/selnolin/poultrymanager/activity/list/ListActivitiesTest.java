/*
 * Runs every reference-data list screen through the same checks, driven row by row by the LISTS
 * table and the matching counts in SEEDED. The helpers work by row name. names reads each adapter
 * item as an ItemEntry, Customer or Vendor. row draws the row found by its index in that list. add
 * types a name and presses the add button. delete presses the row's delete button and confirms the
 * dialog. The tests cover row counts and numbering, the empty-list message, adding, the category
 * rule for expense items, edit mode with its protected default rows, and handing a picked row back
 * to the caller.
 */
package org.selnolin.poultrymanager.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.selnolin.poultrymanager.PoultryManagerTestCase;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.database.Customer;
import org.selnolin.poultrymanager.database.ExpenseItem;
import org.selnolin.poultrymanager.database.Vendor;
import org.selnolin.poultrymanager.database.dao.ExpenseItemDao;
import org.selnolin.poultrymanager.model.ItemEntry;

public class ListActivitiesTest extends PoultryManagerTestCase {

    /** Each list with its protected default row, a row it may delete, and what a pick returns. */
    private static final Object[][] LISTS = {
            {PaymentMethodActivity.class, "Cash", "Cheque", 100, "paymentMethod"},
            {CategoryActivity.class, "Feeds", "Service", 101, "itemCategory"},
            {SaleItemActivity.class, "Eggs", "Layer", 201, "saleItem"},
            {BirdTypeActivity.class, "Layers", "Others", BirdTypeActivity.BIRD_TYPE, "birdType"},
            {FeedTypeActivity.class, "Layers Mash", "Growers Mash", FeedTypeActivity.FEED_TYPE, "feedType"},
            {CustomerActivity.class, "Default Customer", "Hotel Kuku", 202, "customer"},
            {VendorActivity.class, "Default Vendor", "Farm Supplies", 102, "vendor"},
            {ExpenseItemActivity.class, "Default Item", "Layers Mash", 103, "expenseItem"},
            {VaccineItemActivity.class, "Fowl Pox", "Mareks", VaccineItemActivity.VACCINE_ITEM, "vaccine"},
            {MedicationItemActivity.class, "ESB3", "Piperazine", MedicationItemActivity.MEDICATION_ITEM, "medication"},
            {BirdBreedActivity.class, "Leghorn", "Kenbro", BirdBreedActivity.BIRD_BREED, "birdBreed"},
    };
    /**
     * SEEDED[i] is the first-launch row count for LISTS[i], the same numbers and order that
     * LoginActivityTest checks per DAO.
     */
    private static final int[] SEEDED = {4, 6, 3, 5, 6, 1, 1, 5, 7, 4, 5};

    @SuppressWarnings("unchecked")
    private Activity open(Object[] entry) {
        // The cast is unchecked because the table holds the classes as Object. idle() then runs
        // the queued main-thread work before the caller reads the list.
        Activity activity = start((Class<? extends Activity>) entry[0]);
        idle();
        return activity;
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    private static List<String> names(Activity activity) {
        ListAdapter adapter = list(activity).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            // Any row that is neither an ItemEntry nor a Customer is cast to Vendor, so a list
            // with another row type would throw ClassCastException here.
            names.add(row instanceof ItemEntry ? ((ItemEntry) row).getItemName()
                    : row instanceof Customer ? ((Customer) row).getCustomerName() : ((Vendor) row).getVendorName());
        }
        return names;
    }

    /** The named row as the list draws it, in a row view drawn before when one is given. */
    private static View row(Activity activity, String name, View recycled) {
        ListView list = list(activity);
        // The position is the name's index in names(), so with duplicate names this draws the
        // first one. When recycled is given, the adapter redraws that old view, which lets a test
        // see how a reused row picks up state.
        return list.getAdapter().getView(names(activity).indexOf(name), recycled, list);
    }

    private static View deleteButton(View row) {
        // Item lists and customer or vendor rows use different ids for the delete button: the
        // first id is tried, and the second is used when the first is absent.
        View button = row.findViewById(R.id.btn_delete_item);
        return button != null ? button : row.findViewById(R.id.btn_delete_entity);
    }

    private void delete(Activity activity, String name) {
        deleteButton(row(activity, name, null)).performClick();
        // Deleting asks first; btn_yes in the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idle();
    }

    private void add(Activity activity, String name) {
        ((EditText) activity.findViewById(R.id.item)).setText(name);
        activity.findViewById(R.id.btn_add_item).performClick();
        idle();
    }

    @Test
    public void eachListShowsItsRowsNumberedOrTheNoDataMessage() {
        login();
        for (int i = 0; i < LISTS.length; i++) {
            Activity activity = open(LISTS[i]);
            // The class name is the assertion message, so a failure names the list it came from.
            assertEquals(LISTS[i][0].toString(), SEEDED[i], list(activity).getAdapter().getCount());
            assertTrue(names(activity).contains((String) LISTS[i][1]));
            View first = list(activity).getAdapter().getView(0, null, list(activity));
            TextView position = first.findViewById(R.id.item_position);
            // The first row reads "1.", so numbering starts at one. The number sits in
            // item_position or in position depending on the row layout.
            assertEquals("1.", (position != null ? position : (TextView) first.findViewById(R.id.position)).getText().toString());
        }

        // Empties the bird breed table, which is LISTS entry 10, so the screen shows its no-data
        // layout and message instead of rows.
        app.getBirdBreedDao().deleteAll();
        Activity empty = open(LISTS[10]);
        assertEquals(0, list(empty).getAdapter().getCount());
        assertEquals("No Bird Breeds available", ((TextView) empty.findViewById(R.id.no_data_msg)).getText().toString());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data_layout).getVisibility());
    }

    @Test
    public void addStoresANamedRowAndShowsItAtOnce() {
        login();
        Activity types = open(LISTS[3]);
        // The add field is used only after edit mode is switched on from the menu.
        shadowOf(types).clickMenuItem(R.id.edit_item);
        // An empty name is refused with a toast and nothing is stored.
        add(types, "");
        assertEquals("Please provide the name for the type", lastToast());
        // The name " Turkeys " is trimmed before it is stored: the count goes from 5 to 6 and the
        // list shows "Turkeys".
        add(types, " Turkeys ");
        assertEquals(6, app.getBirdTypeDao().count());
        assertTrue(names(types).contains("Turkeys"));

        CustomerActivity customers = (CustomerActivity) open(LISTS[5]);
        ((EditText) customers.findViewById(R.id.name)).setText("Hotel Kuku");
        // Customers are saved through saveNewCustomer with a null view rather than through the add
        // button.
        customers.saveNewCustomer(null);
        idle();
        assertTrue(names(customers).contains("Hotel Kuku"));
    }

    @Test
    public void anExpenseItemNeedsACategory() {
        login();
        ExpenseItemActivity free = (ExpenseItemActivity) open(LISTS[7]);
        // With no category chosen, adding is refused with a toast.
        add(free, "Lime");
        assertEquals("Please select a category for this item", lastToast());
        free.findViewById(R.id.category).performClick();
        // Position 4 in the category dialog is "Utilities", and the item then stored gets category
        // id 5.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 4, 4);
        idle();
        assertEquals("Utilities", ((TextView) free.findViewById(R.id.category)).getText().toString());
        add(free, "Lime");
        ExpenseItemDao items = app.getExpenseItemDao();
        assertEquals(5L, items.queryBuilder().where(ExpenseItemDao.Properties.ItemName.eq("Lime")).unique().getCategoryId());

        // Handing in categoryId 2 limits the list to that category's items, refuses a change of
        // category, and gives new items id 2.
        Intent handedIn = new Intent(app, ExpenseItemActivity.class).putExtra("categoryId", 2L);
        ExpenseItemActivity fixed = Robolectric.buildActivity(ExpenseItemActivity.class, handedIn).setup().get();
        idle();
        assertEquals(List.of("Default Item"), names(fixed));
        fixed.popUpCategorySelect(null);
        assertEquals("You cannot change category at this point", lastToast());
        add(fixed, "Gumboro vaccine");
        assertEquals(2L, items.queryBuilder().where(ExpenseItemDao.Properties.ItemName.eq("Gumboro vaccine")).unique().getCategoryId());
        assertEquals(List.of("Default Item", "Gumboro vaccine"), names(fixed));
    }

    @Test
    public void editModeShowsDeleteAndEachListKeepsItsDefault() {
        login();
        // Two rows of one name: deleting one of them keeps the other.
        for (int i = 0; i < 2; i++) {
            // Customers and vendors get the name in entry[2] twice, and expense items get "Layers
            // Mash" under category 2. Lists with an item field get their copy through add below.
            // Expense items are left out there because their add needs a category.
            app.getCustomerDao().insert(new Customer(null, "Hotel Kuku", null, null, null));
            app.getVendorDao().insert(new Vendor(null, "Farm Supplies", null, null, null));
        }
        app.getExpenseItemDao().insert(new ExpenseItem(null, 2L, "Layers Mash"));
        for (Object[] entry : LISTS) {
            Activity activity = open(entry);
            // Draws the default row before edit mode so the same view can be redrawn after it,
            // checking that a reused row shows the delete button.
            View drawn = row(activity, (String) entry[1], null);
            shadowOf(activity).clickMenuItem(R.id.edit_item);
            idle();
            if (activity.findViewById(R.id.item) != null && !(activity instanceof ExpenseItemActivity)) {
                add(activity, (String) entry[2]);
            }
            assertEquals(View.VISIBLE, deleteButton(row(activity, (String) entry[1], drawn)).getVisibility());
            // Deleting the default row is refused: it is still listed afterwards.
            delete(activity, (String) entry[1]);
            assertTrue(entry[0].toString(), names(activity).contains((String) entry[1]));
            delete(activity, (String) entry[2]);
            // Of the rows named entry[2], exactly one remains after one delete.
            assertEquals(entry[0].toString(), List.of(entry[2]), names(activity).stream().filter(entry[2]::equals).toList());
            shadowOf(activity).clickMenuItem(R.id.done_edit_item);
            idle();
            // Leaving edit mode hides the delete button as INVISIBLE, again on the reused view.
            assertEquals(View.INVISIBLE, deleteButton(row(activity, (String) entry[1], drawn)).getVisibility());
        }
    }

    @Test
    public void aCategoryWithItemsIsKept() {
        login();
        // An item under category 5 ("Utilities") makes that category undeletable, which is
        // reported in a dialog.
        app.getExpenseItemDao().insert(new ExpenseItem(null, 5L, "Electricity"));
        Activity categories = open(LISTS[1]);
        shadowOf(categories).clickMenuItem(R.id.edit_item);
        delete(categories, "Utilities");
        assertEquals("Cannot delete a category which has items", lastDialogMessage());
        assertTrue(names(categories).contains("Utilities"));
    }

    @Test
    public void pickingARowReturnsItToTheCaller() {
        login();
        for (Object[] entry : LISTS) {
            Activity activity = open(entry);
            ListView list = list(activity);
            // Picking row 0 finishes the list with entry[3] as the result code and returns the row
            // under the extra key entry[4].
            list.performItemClick(null, 0, 0);
            assertTrue(activity.isFinishing());
            assertEquals(entry[0].toString(), entry[3], shadowOf(activity).getResultCode());
            Intent result = shadowOf(activity).getResultIntent();
            String name = names(activity).get(0);
            Object value = result.getExtras().get((String) entry[4]);
            // Some lists return an ItemEntry and others a plain name, so both are compared by
            // name.
            assertEquals(name, value instanceof ItemEntry ? ((ItemEntry) value).getItemName() : value);
        }
    }
}
