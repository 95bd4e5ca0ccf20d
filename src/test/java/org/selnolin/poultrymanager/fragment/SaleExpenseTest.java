/*
 * Works the sale and expense forms end to end: each is opened from its list section, walked
 * through every validation message in turn, saved, edited and deleted. Saving writes the sale or
 * expense row plus a TransObl ledger row whose transRef is its id, a debit for a sale and a credit
 * for an expense. The edits and deletes are checked to keep that one ledger row in step. Picker
 * screens are never run: pick looks up the request and feeds back the result such a screen would
 * return.
 */
package org.selnolin.poultrymanager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.selnolin.poultrymanager.PoultryManagerTestCase;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.ExpenseActivity;
import org.selnolin.poultrymanager.activity.HomeActivity;
import org.selnolin.poultrymanager.activity.SaleActivity;
import org.selnolin.poultrymanager.activity.list.CategoryActivity;
import org.selnolin.poultrymanager.activity.list.CustomerActivity;
import org.selnolin.poultrymanager.activity.list.ExpenseItemActivity;
import org.selnolin.poultrymanager.activity.list.SaleItemActivity;
import org.selnolin.poultrymanager.activity.list.VendorActivity;
import org.selnolin.poultrymanager.database.Expense;
import org.selnolin.poultrymanager.database.Sale;
import org.selnolin.poultrymanager.database.TransObl;
import org.selnolin.poultrymanager.model.ItemEntry;

public class SaleExpenseTest extends PoultryManagerTestCase {

    /**
     * A null refusal means the save is expected to go through, so no toast is checked.
     */
    private void save(Activity form, String refusal) {
        click(form.getWindow().getDecorView(), "Save");
        if (refusal != null) {
            assertEquals(refusal, lastToast());
        }
    }

    /** Taps a picker field, checks the list screen it opens and answers as that screen does. */
    private void pick(Activity form, int field, Class<?> list, int resultCode, Intent result) {
        // The request the tapped field made is looked up by the list screen's class and answered
        // with the given result code and extras.
        form.findViewById(field).performClick();
        ShadowActivity.IntentForResult request = requested(form, list);
        shadowOf(form).receiveResult(request.intent, resultCode, result);
    }

    private void chooseStatus(Activity form) {
        form.findViewById(R.id.payment_status).performClick();
        // The first status in the dialog is taken, which the sale test shows to be Cleared.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        idle();
    }

    @Test
    public void aSaleIsCheckedStoredWithItsDebitEditedAndDeleted() {
        HomeActivity home = login();
        android.app.Fragment section = openSection(home, R.string.section_sales);
        // The add action asks for SaleActivity for a result, and the test builds that activity
        // itself from the requested intent.
        section.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        ShadowActivity.IntentForResult add = requested(home, SaleActivity.class);
        SaleActivity sale = Robolectric.buildActivity(SaleActivity.class, add.intent).setup().get();
        assertEquals(View.INVISIBLE, sale.findViewById(R.id.btn_sale_delete).getVisibility());

        // Each refused save names the next missing field in order: item, count, units, amount,
        // status, customer, description. A lone dot is not accepted as an amount.
        save(sale, "Item is required");
        pick(sale, R.id.sale_item, SaleItemActivity.class, 201, new Intent().putExtra("saleItem", "Eggs"));
        save(sale, "Enter the number of items sold");
        type(sale, R.id.num_of_items, "30");
        save(sale, "Enter the units of the items");
        type(sale, R.id.item_units, "trays");
        save(sale, "Amount is required");
        type(sale, R.id.sale_amount, ".");
        save(sale, "Amount is required");
        type(sale, R.id.sale_amount, "3000");
        // The payment method starts as Cash, so it needs no entry.
        assertEquals("Cash", text(sale, R.id.payment_method));
        save(sale, "Select the payment status");
        chooseStatus(sale);
        assertEquals("Cleared", text(sale, R.id.payment_status));
        save(sale, "The customer for this sale is required");
        pick(sale, R.id.sold_to, CustomerActivity.class, 202, new Intent().putExtra("customer", "Hotel Kuku"));
        save(sale, "Describe the Sale");
        type(sale, R.id.sale_description, "Weekly eggs");
        save(sale, null);
        Sale stored = app.getSaleDao().loadAll().get(0);
        assertEquals("Hotel Kuku", stored.getSaleEntity());
        // The only ledger row is a debit of the sale amount, linked through transRef to the sale's
        // id.
        TransObl debit = app.getTransOblDao().loadAll().get(0);
        assertEquals(stored.getId(), debit.getTransRef());
        assertEquals(3000.0, debit.getDebit(), 0);

        long today = stored.getSaleDate();
        // A second sale of 500 and its debit are written directly on the same day, and then
        // handing the form's result back to home refreshes the list.
        long id = app.getSaleDao().insert(new Sale(null, today, 500, "Layer", 1, "bird", "Default Customer", "Cash", "Cleared", "One hen", null));
        TransObl secondDebit = new TransObl();
        secondDebit.setTransDate(today);
        secondDebit.setTransRef(id);
        secondDebit.setDebit(500.0);
        app.getTransOblDao().insert(secondDebit);
        shadowOf(home).receiveResult(add.intent, shadowOf(sale).getResultCode(), null);
        idle();
        ListView list = section.getView().findViewById(R.id.list);
        // The newer sale is listed first, and running totals add up from the oldest row: 3,000,
        // then 3,000 + 500 = 3,500.
        assertEquals("3,500.00", row(list, 0, R.id.running_total));
        assertEquals("3,000.00", row(list, 1, R.id.running_total));

        list.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult edit = requested(home, SaleActivity.class);
        SaleActivity editing = Robolectric.buildActivity(SaleActivity.class, edit.intent).setup().get();
        // Editing the first sale's amount updates its existing debit to 2,500 instead of adding a
        // ledger row, so there are still two.
        type(editing, R.id.sale_amount, "2500");
        save(editing, null);
        assertEquals(2, app.getTransOblDao().count());
        assertEquals(2500.0, app.getTransOblDao().load(debit.getId()).getDebit(), 0);

        shadowOf(home).receiveResult(edit.intent, shadowOf(editing).getResultCode(), null);
        idle();
        assertEquals("2,500.00", row(list, 1, R.id.running_total));
        list.performItemClick(null, 1, 1);
        SaleActivity deleting = Robolectric.buildActivity(SaleActivity.class, requested(home, SaleActivity.class).intent).setup().get();
        // Deleting with the yes confirmation returns result code 2 and removes the sale together
        // with its debit, leaving the 500 sale and one ledger row.
        click(deleting.getWindow().getDecorView(), "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(2, shadowOf(deleting).getResultCode());
        assertEquals(1, app.getSaleDao().count());
        assertEquals(1, app.getTransOblDao().count());
    }

    @Test
    public void anExpenseIsCheckedStoredWithItsCreditEditedAndDeleted() {
        HomeActivity home = login();
        android.app.Fragment section = openSection(home, R.string.section_expenses);
        section.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        ShadowActivity.IntentForResult add = requested(home, ExpenseActivity.class);
        ExpenseActivity expense = Robolectric.buildActivity(ExpenseActivity.class, add.intent).setup().get();
        assertEquals(View.INVISIBLE, expense.findViewById(R.id.btn_expense_delete).getVisibility());

        save(expense, "Category is required");
        // The item picker refuses to open until a category is chosen.
        expense.findViewById(R.id.expense_item).performClick();
        assertEquals("Select a Category first", lastToast());
        // The category comes back as an ItemEntry: its id 2 is what the item picker receives as
        // categoryId, and its name is what the expense stores.
        pick(expense, R.id.expense_category, CategoryActivity.class, 101,
                new Intent().putExtra("itemCategory", new ItemEntry(2L, null, "Vaccines")));
        save(expense, "Item is required");
        expense.findViewById(R.id.expense_item).performClick();
        ShadowActivity.IntentForResult items = requested(expense, ExpenseItemActivity.class);
        assertEquals(2L, items.intent.getLongExtra("categoryId", 0));
        shadowOf(expense).receiveResult(items.intent, 103, new Intent().putExtra("expenseItem", "Default Item"));
        type(expense, R.id.num_of_items, "2");
        type(expense, R.id.item_units, "vials");
        type(expense, R.id.expense_amount, "1200");
        save(expense, "Select the payment status");
        chooseStatus(expense);
        save(expense, "The vendor for this expense is required");
        pick(expense, R.id.purchased_from, VendorActivity.class, 102, new Intent().putExtra("vendor", "Default Vendor"));
        save(expense, "Describe the Expenditure");
        type(expense, R.id.expense_description, "Newcastle vaccine");
        // Other costs of 150 make their description required.
        type(expense, R.id.expense_other_costs, "150");
        save(expense, "Describe the other costs");
        type(expense, R.id.oc_expense_description, "Transport");
        save(expense, null);
        Expense stored = app.getExpenseDao().loadAll().get(0);
        assertEquals("Vaccines", stored.getExpCategory());
        assertEquals(150.0, stored.getExpOtherExp(), 0);
        TransObl credit = app.getTransOblDao().loadAll().get(0);
        assertEquals(stored.getId(), credit.getTransRef());
        // The credit is the amount plus other costs: 1,200 + 150 = 1,350.
        assertEquals(1350.0, credit.getCredit(), 0);

        shadowOf(home).receiveResult(add.intent, shadowOf(expense).getResultCode(), null);
        idle();
        // Handing the result back to the list shows a confirmation dialog and refreshes the rows,
        // where the amount and the running total both show 1,350.
        assertEquals("Expenditure saved successfully!", lastDialogMessage());
        ListView list = section.getView().findViewById(R.id.list);
        assertEquals("1,350.00", row(list, 0, R.id.trans_amount));
        assertEquals("1,350.00", row(list, 0, R.id.running_total));

        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult edit = requested(home, ExpenseActivity.class);
        // As after a restart, no category has been picked yet: the stored one filters the items.
        ReflectionHelpers.setStaticField(ExpenseActivity.class, "categoryId", 0L);
        ExpenseActivity editing = Robolectric.buildActivity(ExpenseActivity.class, edit.intent).setup().get();
        assertEquals("Transport", text(editing, R.id.oc_expense_description));
        editing.findViewById(R.id.expense_item).performClick();
        // Even with no category picked in this run, the item picker receives the stored category's
        // id 2.
        assertEquals(2L, requested(editing, ExpenseItemActivity.class).intent.getLongExtra("categoryId", 0));
        type(editing, R.id.expense_amount, "1000");
        // Clearing the other costs and their description drops the credit to the bare 1,000 in the
        // same ledger row, and the description is stored as null rather than empty.
        type(editing, R.id.expense_other_costs, "");
        type(editing, R.id.oc_expense_description, "");
        save(editing, null);
        assertEquals(1, app.getTransOblDao().count());
        assertEquals(1000.0, app.getTransOblDao().loadAll().get(0).getCredit(), 0);
        assertNull(app.getExpenseDao().loadAll().get(0).getExpOtherExpDesc());

        // A fresh form built from the same edit intent deletes the expense: after the yes it
        // finishes, and both the expense and its credit are gone.
        ExpenseActivity deleting = Robolectric.buildActivity(ExpenseActivity.class, edit.intent).setup().get();
        deleting.findViewById(R.id.btn_expense_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(deleting.isFinishing());
        assertEquals(0, app.getExpenseDao().count());
        assertEquals(0, app.getTransOblDao().count());
    }
}
