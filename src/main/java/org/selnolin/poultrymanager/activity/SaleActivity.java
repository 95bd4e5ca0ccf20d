/*
 * Shows one sale in an editable form and writes it to the database along with a matching ledger
 * row. onCreate reads a Transaction from the intent extra SALE, and displaySale fills the views
 * from its Sale or prepares a new Sale dated today. The pick buttons start list activities or the
 * date picker, and onActivityResult copies each returned string into the matching view. saveSale
 * validates the views in a fixed order, copies them into the shared sale field, stores it through
 * SaleDao, then stores a TransObl whose TransRef is the sale id. deleteSale removes both after a
 * confirmation; result code 1 means saved and 2 means deleted.
 */
package org.selnolin.poultrymanager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

import org.apache.commons.lang3.math.NumberUtils;
import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.base.BaseActivity;
import org.selnolin.poultrymanager.activity.list.CustomerActivity;
import org.selnolin.poultrymanager.activity.list.PaymentMethodActivity;
import org.selnolin.poultrymanager.activity.list.SaleItemActivity;
import org.selnolin.poultrymanager.database.Sale;
import org.selnolin.poultrymanager.database.TransObl;
import org.selnolin.poultrymanager.database.dao.SaleDao;
import org.selnolin.poultrymanager.database.dao.TransOblDao;
import org.selnolin.poultrymanager.fragment.DatePickerFragment;
import org.selnolin.poultrymanager.model.Transaction;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.DateUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

/**
 * Sale details activity
 *
 */
public class SaleActivity extends BaseActivity {

    /**
     * Intent extra key for the serialized Transaction, also reused as the word "Sale" in the error
     * alert title and in the description and saving messages.
     */
    public static final String SALE = "Sale";

    /**
     * Request codes for startActivityForResult, matched in onActivityResult. The date picker uses
     * DatePickerFragment.DATE_PICKER.
     */
    public static final int PAYMENT_METHOD = 200;
    public static final int SALE_ITEM = 201;
    public static final int CUSTOMER = 202;

    TextView transDateView;
    TextView saleAmountView;
    TextView paymentMethodView;
    TextView soldToView;
    TextView saleDescView;
    TextView saleItemView;
    TextView saleItemNumView;
    TextView saleItemUnitsView;
    TextView paymentStatusView;

    /**
     * The DAOs are fetched from the application object just before each use, in saveSale and in
     * the delete confirmation, so they hold nothing until one of those runs.
     */
    private static SaleDao saleDao;
    private static TransOblDao transOblDao;
    /**
     * The sale being edited; displaySale leaves it non-null on both paths, and saveSale and
     * deleteSale read and change this same object.
     */
    private Sale sale;

    /**
     * Payload from the intent; when it is null the screen edits a new sale instead.
     */
    private Transaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale);
        // getSerializableExtra gives null when the extra is absent, which sends displaySale into
        // its new-sale branch.
        transaction = (Transaction) getIntent().getSerializableExtra(SALE);

        displaySale();
    }

    /**
     * Looks up every view before branching, so onActivityResult and saveSale can use the fields
     * whichever branch runs.
     */
    private void displaySale() {
        transDateView = (TextView) findViewById(R.id.trans_date);
        saleItemView = (TextView) findViewById(R.id.sale_item);
        saleItemNumView = (TextView) findViewById(R.id.num_of_items);
        saleItemUnitsView = (TextView) findViewById(R.id.item_units);
        saleAmountView = (TextView) findViewById(R.id.sale_amount);
        paymentMethodView = (TextView) findViewById(R.id.payment_method);
        paymentStatusView = (TextView) findViewById(R.id.payment_status);
        soldToView = (TextView) findViewById(R.id.sold_to);
        saleDescView = (TextView) findViewById(R.id.sale_description);

        // With no transaction, sale stays null and the new-sale branch below runs.
        if (transaction != null) {
            sale = transaction.getSale();
        }

        if (sale != null) {
            // The stored date is converted from its database form to the display form; saveSale
            // converts it back with parseUIToDB.
            transDateView.setText(DateUtils.parseDBToUI(sale.getSaleDate()));
            saleAmountView.setText(Double.toString(sale.getSaleAmount()));
            saleItemView.setText(sale.getSaleItem());
            saleItemNumView.setText(Integer.toString(sale.getNumOfItems()));
            saleItemUnitsView.setText(sale.getItemUnits());
            paymentMethodView.setText(sale.getSalePymtType());
            paymentStatusView.setText(sale.getSalePymtStatus());
            soldToView.setText(sale.getSaleEntity());
            saleDescView.setText(sale.getSaleDesc());

        } else {
            // Date displayed should be current date.
            sale = new Sale();
            // A null id marks a sale with no row yet; saveSale later reads sale.getId() after the
            // insert to link the ledger row to it.
            sale.setId(null);
            transDateView.setText(DateUtils.parseDBToUI(DateUtils
                    .getFormattedDateAsLong(new Date())));
            // Default for a new sale; popUpPaymentMethodActivity can replace it.
            paymentMethodView.setText("Cash");
            // A new sale has no row to delete yet.
            findViewById(R.id.btn_sale_delete).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked; each case changes its view only when the returned intent
        // carries the expected extra, so a picker that returns no data leaves the view as it was.
        switch (requestCode) {

            case PAYMENT_METHOD:

                if (data != null && data.hasExtra("paymentMethod")) {

                    String method = data.getStringExtra("paymentMethod");

                    paymentMethodView.setText(method);
                }

                break;

            case SALE_ITEM:

                if (data != null && data.hasExtra("saleItem")) {

                    String saleItem = data.getStringExtra("saleItem");

                    saleItemView.setText(saleItem);
                }

                break;

            case CUSTOMER:

                if (data != null && data.hasExtra("customer")) {

                    String customer = data.getStringExtra("customer");

                    soldToView.setText(customer);
                }

                break;

            // The picked date string goes straight into the view, so saveSale parses it with
            // parseUIToDB just like the initial date.
            case DatePickerFragment.DATE_PICKER:

                if (data != null && data.hasExtra(DatePickerFragment.DATE_REQUEST)) {

                    String date = data.getStringExtra(DatePickerFragment.DATE_REQUEST);

                    transDateView.setText(date);
                }

                break;

        }
    }

    /**
     * Action when save button is clicked
     */
    public void saveSale(View view) {

        // Checks run top to bottom and stop at the first failure, which shows a toast, focuses
        // that view and saves nothing; for example, with both item and amount empty only the
        // "Item" message appears.
        if (StringUtils.isEmpty(saleItemView.getText().toString())) {

            CustomUtils.showCustomToast(this, String.format(
                    getString(R.string.validate_required), "Item"),
                    Toast.LENGTH_SHORT);

            saleItemView.requestFocus();
        } else if (StringUtils.isEmpty(saleItemNumView.getText().toString())) {

            CustomUtils.showCustomToast(this, String.format(
                    getString(R.string.validate_item_number), "sold"),
                    Toast.LENGTH_SHORT);

            saleItemNumView.requestFocus();
        } else if (StringUtils.isEmpty(saleItemUnitsView.getText().toString())) {

            CustomUtils.showCustomToast(this,
                    getString(R.string.validate_item_unit),
                    Toast.LENGTH_SHORT);

            saleItemUnitsView.requestFocus();
        } else if (!NumberUtils.isCreatable(saleAmountView.getText().toString())) {

            CustomUtils.showCustomToast(this,
                    String.format(getString(R.string.validate_required),
                            "Amount"),
                    Toast.LENGTH_SHORT);

            saleAmountView.requestFocus();
        } else if (StringUtils.isEmpty(paymentMethodView.getText().toString())) {

            CustomUtils.showCustomToast(this,
                    getString(R.string.validate_payment_method),
                    Toast.LENGTH_SHORT);

            paymentMethodView.requestFocus();
        } else if (StringUtils.isEmpty(paymentStatusView.getText().toString())) {

            CustomUtils.showCustomToast(this,
                    getString(R.string.validate_payment_status),
                    Toast.LENGTH_SHORT);

            paymentStatusView.requestFocus();
        } else if (StringUtils.isEmpty(soldToView.getText().toString())) {

            CustomUtils.showCustomToast(this,
                    String.format(getString(R.string.validate_required),
                            "The customer for this sale"),
                    Toast.LENGTH_SHORT);

            soldToView.requestFocus();
        } else if (StringUtils.isEmpty(saleDescView.getText().toString())) {

            CustomUtils.showCustomToast(this, String.format(getString(R.string.validate_description), SALE), Toast.LENGTH_SHORT);

            saleDescView.requestFocus();

        } else {

            // The amount is checked to be a number above. The item count field takes digits
            // only.
            sale.setSaleDate(DateUtils.parseUIToDB(transDateView.getText()
                    .toString()));
            sale.setSaleAmount(Double.parseDouble(saleAmountView.getText()
                    .toString()));
            sale.setSaleItem(saleItemView.getText().toString());
            sale.setNumOfItems(Integer.parseInt(saleItemNumView.getText().toString()));
            sale.setItemUnits(saleItemUnitsView.getText().toString());
            sale.setSaleEntity(soldToView.getText().toString());
            sale.setSalePymtType(paymentMethodView.getText().toString());
            sale.setSalePymtStatus(paymentStatusView.getText().toString());
            sale.setSaleDesc(saleDescView.getText().toString());

            saleDao = ((PoultryManagerApplication) getApplicationContext())
                    .getSaleDao();

            // A return of -1 is taken as failure and shows the error alert; any other value goes
            // on to the ledger step.
            long status = saleDao.insertOrReplace(sale);

            if (status == -1) {

                CustomUtils.showCustomAlert(
                        this,
                        SALE + "/Income",
                        String.format(getString(R.string.error_saving),
                                SALE), Constants.ACTION_ERROR);
            } else {

                transOblDao = ((PoultryManagerApplication) getApplicationContext())
                        .getTransOblDao();

                // Finds this sale's existing ledger row, matched by TransRef and a non-null Debit;
                // unique() expects at most one match, so editing a sale updates its row instead of
                // adding a second.
                TransObl transObl = transOblDao
                        .queryBuilder()
                        .where(TransOblDao.Properties.TransRef.eq(sale.getId()),
                                TransOblDao.Properties.Debit.isNotNull())
                        .unique();

                // No row found, as for a first save, so a new one is created and linked below.
                if (transObl == null) {

                    transObl = new TransObl();
                }

                transObl.setTransRef(sale.getId());
                transObl.setTransDate(sale.getSaleDate());
                // Date and debit are copied from the sale on every save, so the ledger row follows
                // edits to the amount or date.
                transObl.setDebit(sale.getSaleAmount());

                status = transOblDao.insertOrReplace(transObl);

                if (status == -1) {

                    CustomUtils.showCustomAlert(
                            this,
                            SALE + "/Income",
                            String.format(getString(R.string.error_saving),
                                    SALE), Constants.ACTION_ERROR);
                } else {

                    // Result 1 tells the calling screen the sale was saved; deleteSale uses 2.
                    setResult(1);
                    finish();
                }
            }
        }
    }

    /**
     * Action when cancel button is clicked
     */
    public void cancelSale(View view) {
        finish();
    }

    /**
     * Action when delete button is clicked
     */
    public void deleteSale(View view) {

        // A custom confirmation dialog; nothing is deleted unless the Yes button is pressed.
        final Dialog dialog = new Dialog(this, R.style.AppThemeDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View viewCustomAlert = inflater.inflate(R.layout.activity_custom_confirm, null);

        TextView messageView = (TextView) viewCustomAlert
                .findViewById(R.id.message);

        String text = String.format(getString(R.string.confirm_action_delete),
                "sale");

        messageView.setText(text);

        Button btnYes = (Button) viewCustomAlert.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                saleDao = ((PoultryManagerApplication) getApplicationContext())
                        .getSaleDao();
                // The sale row is deleted first, then its ledger row is looked up by the same sale
                // id.
                saleDao.delete(sale);

                transOblDao = ((PoultryManagerApplication) getApplicationContext())
                        .getTransOblDao();

                // Besides TransRef and a non-null Debit, this also requires Debit to equal the
                // current sale amount; when no row matches, only the sale is removed.
                TransObl transObl = transOblDao
                        .queryBuilder()
                        .where(TransOblDao.Properties.TransRef.eq(sale.getId()),
                                TransOblDao.Properties.Debit.isNotNull(),
                                TransOblDao.Properties.Debit.eq(sale.getSaleAmount()))
                        .unique();

                if (transObl != null) {
                    transOblDao.delete(transObl);
                }

                // Result 2 tells the calling screen the sale was deleted; the dialog is dismissed
                // before the activity finishes.
                setResult(2);
                dialog.dismiss();
                finish();
            }
        });

        Button btnNo = (Button) viewCustomAlert.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(viewCustomAlert);
        dialog.setTitle(R.string.confirm_action);
        dialog.show();
    }

    public void showCalendarView(View view) {

        // The date picker is started as an activity. Its result arrives under request code
        // DATE_PICKER with the extra DATE_REQUEST.
        Intent datePickerIntent = new Intent(this, DatePickerFragment.class);
        startActivityForResult(datePickerIntent, DatePickerFragment.DATE_PICKER);
    }

    /**
     * Each pop-up starts a list activity under its own request code; onActivityResult reads the
     * extras "paymentMethod", "saleItem" or "customer" from what it returns.
     */
    public void popUpPaymentMethodActivity(View view) {

        Intent pmIntent = new Intent(this, PaymentMethodActivity.class);
        startActivityForResult(pmIntent, PAYMENT_METHOD);
    }

    public void popUpSaleItemActivity(View view) {

        Intent saleItemIntent = new Intent(this, SaleItemActivity.class);
        startActivityForResult(saleItemIntent, SALE_ITEM);
    }

    public void popUpCustomerActivity(View view) {

        Intent customerIntent = new Intent(this, CustomerActivity.class);
        startActivityForResult(customerIntent, CUSTOMER);
    }

    public void popUpPaymentStatus(View view) {

        // Fixed choices; the tapped index i selects an entry here and its text goes straight into
        // the view, which saveSale stores as the payment status.
        final CharSequence[] status = {"Cleared",
                "Uncleared", "Reconciled"};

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
