/*
 * Creates, edits or deletes an expense together with a linked TransObl row that records its total
 * as a credit. A Transaction from the intent supplies an existing expense; without one, a blank
 * expense with today's date and "Cash" payment is shown. Category, item, vendor, payment method
 * and date come from picker screens started for a result. onActivityResult routes each one back by
 * its request code. Saving writes the expense first and then its TransObl. Deleting removes both.
 * Results 1 for a save and 2 for a delete are returned to the caller.
 */
package org.selnolin.poultrymanager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.List;
import org.apache.commons.lang3.math.NumberUtils;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.base.BaseActivity;
import org.selnolin.poultrymanager.activity.list.CategoryActivity;
import org.selnolin.poultrymanager.activity.list.ExpenseItemActivity;
import org.selnolin.poultrymanager.activity.list.PaymentMethodActivity;
import org.selnolin.poultrymanager.activity.list.VendorActivity;
import org.selnolin.poultrymanager.database.Expense;
import org.selnolin.poultrymanager.database.ExpenseCategory;
import org.selnolin.poultrymanager.database.TransObl;
import org.selnolin.poultrymanager.database.dao.ExpenseCategoryDao;
import org.selnolin.poultrymanager.database.dao.ExpenseDao;
import org.selnolin.poultrymanager.database.dao.TransOblDao;
import org.selnolin.poultrymanager.fragment.DatePickerFragment;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.model.Transaction;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.DateUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class ExpenseActivity extends BaseActivity {

    /**
     * Intent extra key for the Transaction whose expense is shown. Without it the screen starts a
     * new expense.
     */
    public static final String EXPENSE = "Expense";
    /**
     * Request codes for the picker screens, matched in onActivityResult. The date picker uses
     * DatePickerFragment.DATE_PICKER.
     */
    public static final int PAYMENT_METHOD = 100;
    public static final int CATEGORY = 101;
    public static final int VENDOR = 102;
    public static final int EXPENSE_ITEM = 103;
    /**
     * The DAOs are static and are fetched from the application again before each use in save and
     * delete.
     */
    private static ExpenseDao expenseDao;
    private static TransOblDao transOblDao;
    /**
     * Static, so its value is shared by every instance of this screen. It is set when a stored
     * expense is displayed or a category is picked, and read by popUpItemActivity to filter items.
     */
    private static long categoryId;
    TextView expenseDateView;
    EditText expenseAmountView;
    EditText expenseCategoryView;
    EditText expenseItemView;
    EditText expenseItemNumView;
    EditText expenseItemUnitsView;
    TextView paymentMethodView;
    TextView paymentStatusView;
    TextView purchasedFromView;
    AutoCompleteTextView expenseDescView;
    EditText expenseOtherCostsView;
    AutoCompleteTextView expenseOtherCostsDescView;
    /**
     * Only used to reach its expense. The rest of the class works on the expense field.
     */
    private Transaction transaction;
    private Expense expense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense);

        //Retrieve an expense or produce a new entry
        transaction = (Transaction) getIntent().getSerializableExtra(EXPENSE);

        //Bind the xml views with the object properties
        displayExpense();
    }

    private void displayExpense() {

        expenseDateView = (TextView) findViewById(R.id.expense_date);
        expenseAmountView = (EditText) findViewById(R.id.expense_amount);
        expenseCategoryView = (EditText) findViewById(R.id.expense_category);
        expenseItemView = (EditText) findViewById(R.id.expense_item);
        expenseItemNumView = (EditText) findViewById(R.id.num_of_items);
        expenseItemUnitsView = (EditText) findViewById(R.id.item_units);
        paymentMethodView = (TextView) findViewById(R.id.payment_method);
        paymentStatusView = (TextView) findViewById(R.id.payment_status);
        purchasedFromView = (TextView) findViewById(R.id.purchased_from);
        expenseDescView = (AutoCompleteTextView) findViewById(R.id.expense_description);
        expenseOtherCostsView = (EditText) findViewById(R.id.expense_other_costs);
        expenseOtherCostsDescView = (AutoCompleteTextView) findViewById(R.id.oc_expense_description);

        Button deleteButton = (Button) findViewById(R.id.btn_expense_delete);

        //Check if we are displaying an already existing transaction
        if (transaction != null) {

            expense = transaction.getExpense();

        }

        // Reached only when the transaction carried an expense. If it did not, a new expense is
        // built in the else branch.
        if (expense != null) {

            expenseDateView.setText(DateUtils.parseDBToUI(expense.getExpDate()));
            expenseAmountView.setText(Double.toString(expense.getExpAmount()));
            expenseCategoryView.setText(expense.getExpCategory());
            expenseItemView.setText(expense.getExpItem());
            expenseItemNumView.setText(Integer.toString(expense.getNumOfItems()));
            expenseItemUnitsView.setText(expense.getItemUnits());
            paymentMethodView.setText(expense.getExpPymtType());
            paymentStatusView.setText(expense.getExpPymtStatus());
            purchasedFromView.setText(expense.getExpEntity());
            expenseDescView.setText(expense.getExpDesc());
            // The item picker is filtered by the id of the stored category, found by its name.
            List<ExpenseCategory> categories = ((PoultryManagerApplication) getApplicationContext()).getExpenseCategoryDao()
                    .queryBuilder().where(ExpenseCategoryDao.Properties.CatName.eq(expense.getExpCategory())).list();
            // When no category has the stored name, 0 is passed to the item picker. When several
            // do, the first one found is used.
            categoryId = categories.isEmpty() ? 0 : categories.get(0).getId();

            // Other costs are optional and stored as null when absent, so the two fields stay
            // empty unless a value was saved.
            if (expense.getExpOtherExp() != null) {

                expenseOtherCostsView.setText(Double.toString(expense.getExpOtherExp()));
                expenseOtherCostsDescView.setText(expense.getExpOtherExpDesc());
            }
        } else {
            //Its a new expense
            expenseDateView.setText(DateUtils.parseDBToUI(DateUtils.getFormattedDateAsLong(new Date())));
            // A new expense defaults to Cash, which lets it pass the payment-method check without
            // opening the picker.
            paymentMethodView.setText("Cash");

            expense = new Expense();
            expense.setId(null);

            //dont show the delete option if its a new expenditure
            deleteButton.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Fields are checked in a fixed order, and only the first empty one, or an amount that is not
     * a number, is reported and focused.
     * An other-cost description is required only when an other-cost amount is given.
     */
    public void saveExpense(View view) {

        if (StringUtils.isEmpty(expenseCategoryView.getText().toString())) {

            CustomUtils.showCustomToast(this, String.format(getString(R.string.validate_required), "Category"), Toast.LENGTH_SHORT);
            expenseCategoryView.requestFocus();

        } else if (StringUtils.isEmpty(expenseItemView.getText().toString())) {

            CustomUtils.showCustomToast(this, String.format(getString(R.string.validate_required), "Item"), Toast.LENGTH_SHORT);
            expenseItemView.requestFocus();
        } else if (StringUtils.isEmpty(expenseItemNumView.getText().toString())) {

            CustomUtils.showCustomToast(this, String.format(getString(R.string.validate_item_number), "bought"), Toast.LENGTH_SHORT);
            expenseItemNumView.requestFocus();
        } else if (StringUtils.isEmpty(expenseItemUnitsView.getText().toString())) {

            CustomUtils.showCustomToast(this, getString(R.string.validate_item_unit), Toast.LENGTH_SHORT);
            expenseItemUnitsView.requestFocus();
        } else if (!NumberUtils.isCreatable(expenseAmountView.getText().toString())) {

            CustomUtils.showCustomToast(this, String.format(getString(R.string.validate_required), "Amount"), Toast.LENGTH_SHORT);
            expenseAmountView.requestFocus();
        } else if (StringUtils.isEmpty(paymentMethodView.getText().toString())) {

            CustomUtils.showCustomToast(this, getString(R.string.validate_payment_method), Toast.LENGTH_SHORT);
            paymentMethodView.requestFocus();

            //check status
        } else if (StringUtils.isEmpty(paymentStatusView.getText().toString())) {

            CustomUtils.showCustomToast(this, getString(R.string.validate_payment_status), Toast.LENGTH_SHORT);
            paymentStatusView.requestFocus();
        } else if (StringUtils.isEmpty(purchasedFromView.getText().toString())) {

            CustomUtils.showCustomToast(this, String.format(getString(R.string.validate_required), "The vendor for this expense"), Toast.LENGTH_SHORT);
            purchasedFromView.requestFocus();
        } else if (StringUtils.isEmpty(expenseDescView.getText().toString())) {

            CustomUtils.showCustomToast(this, String.format(getString(R.string.validate_description), "Expenditure"), Toast.LENGTH_SHORT);
            expenseDescView.requestFocus();

            //other costs need a description
        } else if (!StringUtils.isEmpty(expenseOtherCostsView.getText().toString()) && StringUtils.isEmpty(expenseOtherCostsDescView.getText().toString())) {

            CustomUtils.showCustomToast(this, getString(R.string.validate_other_cost_description), Toast.LENGTH_SHORT);
            expenseOtherCostsDescView.requestFocus();

        } else {

            //Validation done
            expense.setExpDate(DateUtils.parseUIToDB(expenseDateView.getText().toString()));
            expense.setExpAmount(Double.parseDouble(expenseAmountView.getText().toString()));
            expense.setExpCategory(expenseCategoryView.getText().toString());
            expense.setExpItem(expenseItemView.getText().toString());
            expense.setNumOfItems(Integer.parseInt(expenseItemNumView.getText().toString()));
            expense.setItemUnits(expenseItemUnitsView.getText().toString());
            expense.setExpEntity(purchasedFromView.getText().toString());
            expense.setExpPymtType(paymentMethodView.getText().toString());
            expense.setExpPymtStatus(paymentStatusView.getText().toString());
            expense.setExpDesc(expenseDescView.getText().toString());

            //check if there were other costs
            if (NumberUtils.isCreatable(expenseOtherCostsView.getText().toString())) {

                expense.setExpOtherExp(Double.parseDouble(expenseOtherCostsView.getText().toString()));
                expense.setExpOtherExpDesc(expenseOtherCostsDescView.getText().toString());
            } else {

                expense.setExpOtherExp(null);
                expense.setExpOtherExpDesc(null);
            }


            //Writing to the database
            expenseDao = ((PoultryManagerApplication) getApplicationContext()).getExpenseDao();
            // A status of -1 is treated as a failure, and no TransObl is written in that case.
            long status = expenseDao.insertOrReplace(expense);

            if (status == -1) {

                CustomUtils.showCustomAlert(this, "Expenditure", String.format(getString(R.string.error_saving), "Expense"), Constants.ACTION_ERROR);

            } else {

                //go ahead and record this transaction
                transOblDao = ((PoultryManagerApplication) getApplicationContext()).getTransOblDao();

                //relate the expense to this transaction
                TransObl transObl = transOblDao.queryBuilder().where(TransOblDao.Properties.TransRef.eq(expense.getId()), TransOblDao.Properties.Credit.isNotNull()).unique();
                if (transObl == null)
                    transObl = new TransObl();

                transObl.setTransRef(expense.getId());
                transObl.setTransDate(expense.getExpDate());
                // The credit is the full outlay. For example, an amount of 500 with other costs of
                // 50 gives 550, and with no other costs it gives 500.
                transObl.setCredit(expense.getExpOtherExp() != null ? expense.getExpOtherExp() + expense.getExpAmount() : expense.getExpAmount());

                status = transOblDao.insertOrReplace(transObl);
                if (status == -1) {

                    CustomUtils.showCustomAlert(this, "Expenditure", String.format(getString(R.string.error_saving), "Expense"), Constants.ACTION_ERROR);
                } else {
                    //flag for refresh
                    setResult(1);
                    // finish is reached only when both the expense and its TransObl were written.
                    // A failure on either shows an alert and keeps the screen open.
                    finish();
                }
            }
        }
    }

    /**
     * Only reachable for a stored expense, since the delete button is hidden for new ones. Nothing
     * is removed until the user confirms.
     */
    public void deleteExpense(View view) {

        final Dialog dialog = new Dialog(this, R.style.AppThemeDialog);

        LayoutInflater inflater = LayoutInflater.from(this);
        View viewCustomAlert = inflater.inflate(R.layout.activity_custom_confirm, null);

        TextView messageView = (TextView) viewCustomAlert.findViewById(R.id.message);
        messageView.setText(String.format(getString(R.string.confirm_action_delete), "expense"));

        //okay
        Button btnYes = (Button) viewCustomAlert.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                expenseDao = ((PoultryManagerApplication) getApplicationContext()).getExpenseDao();
                // The expense is deleted first, but its id is still read below to find the
                // matching credit entry.
                expenseDao.delete(expense);


                //remove any transaction relating to this expense
                transOblDao = ((PoultryManagerApplication) getApplicationContext()).getTransOblDao();

                TransObl transObl = transOblDao.queryBuilder().where(TransOblDao.Properties.TransRef.eq(expense.getId()),
                        TransOblDao.Properties.Credit.isNotNull()).unique();

                // An expense may have no linked entry, in which case only the expense itself is
                // removed.
                if (transObl != null) {

                    transOblDao.delete(transObl);
                }


                setResult(2);
                dialog.dismiss();
                finish();
            }
        });

        //no way
        Button btnNo = (Button) viewCustomAlert.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(viewCustomAlert);
        dialog.setTitle(R.string.confirm_action);

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Each case reads the extra key its picker returns. The result code is not checked, and a
        // null intent or a missing key leaves the field unchanged.
        switch (requestCode) {

            case PAYMENT_METHOD:

                if (data != null && data.hasExtra("paymentMethod")) {

                    String method = data.getStringExtra("paymentMethod");
                    paymentMethodView.setText(method);
                }

                break;

            case CATEGORY:

                if (data != null && data.hasExtra("itemCategory")) {

                    ItemEntry item = (ItemEntry) data.getSerializableExtra("itemCategory");

                    // A new category clears the item, because items are chosen within a category.
                    // The picked entry's id becomes the filter for the next item pick.
                    expenseCategoryView.setText(item.getItemName());
                    expenseItemView.setText("");
                    categoryId = item.getEntryId();
                }

                break;

            case VENDOR:

                if (data != null && data.hasExtra("vendor")) {

                    String customer = data.getStringExtra("vendor");
                    purchasedFromView.setText(customer);
                }

                break;

            case EXPENSE_ITEM:

                if (data != null && data.hasExtra("expenseItem")) {

                    String category = data.getStringExtra("expenseItem");
                    expenseItemView.setText(category);
                }

                break;

            //date picker
            case DatePickerFragment.DATE_PICKER:

                // The picker's string is shown as is and converted back with parseUIToDB when
                // saving.
                if (data != null && data.hasExtra(DatePickerFragment.DATE_REQUEST)) {

                    String date = data.getStringExtra(DatePickerFragment.DATE_REQUEST);
                    expenseDateView.setText(date);

                }

                break;
        }
    }

    public void cancelActivity(View view) {
        finish();
    }

    public void showCalendarView(View view) {

        Intent datePickerIntent = new Intent(this, DatePickerFragment.class);
        startActivityForResult(datePickerIntent, DatePickerFragment.DATE_PICKER);
    }

    public void popUpPaymentMethodActivity(View view) {

        Intent pmIntent = new Intent(this, PaymentMethodActivity.class);
        startActivityForResult(pmIntent, PAYMENT_METHOD);
    }

    public void popUpItemCategoryActivity(View view) {

        Intent catIntent = new Intent(this, CategoryActivity.class);
        startActivityForResult(catIntent, CATEGORY);
    }

    /**
     * Items are picked within a category, so the picker opens only once a category name is
     * present.
     */
    public void popUpItemActivity(View view) {

        String categoryName = expenseCategoryView.getText().toString();

        if (StringUtils.isEmpty(categoryName)) {

            CustomUtils.showCustomToast(this, "Select a Category first", Toast.LENGTH_SHORT);
            expenseCategoryView.requestFocus();

        } else {

            Intent itemIntent = new Intent(this, ExpenseItemActivity.class);
            // categoryId is the stored category's, or the one last picked through the category
            // picker.
            itemIntent.putExtra("categoryId", categoryId);
            startActivityForResult(itemIntent, EXPENSE_ITEM);
        }
    }

    public void popUpVendorActivity(View view) {

        Intent vendorIntent = new Intent(this, VendorActivity.class);
        startActivityForResult(vendorIntent, VENDOR);
    }

    /**
     * Offers three fixed statuses. The index the dialog passes back selects the text that is shown
     * and later saved as the payment status.
     */
    public void popUpPaymentStatus(View view) {

        final CharSequence[] status = {"Cleared", "Uncleared", "Reconciled"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Status");
        builder.setItems(status, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                paymentStatusView.setText(status[i]);
            }
        });

        builder.show();
    }
}
