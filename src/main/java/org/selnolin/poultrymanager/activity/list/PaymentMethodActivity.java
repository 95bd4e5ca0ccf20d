/*
 * Lets the user pick a payment method from a stored list or add a new one. onCreate sets the
 * layout, adapter and empty-list texts before handing off to the base ItemActivity, then wires the
 * add button, which saves the typed name through the application's PaymentMethodDao and reloads
 * the adapter. Tapping a row sends its name back to the calling activity in an Intent extra and
 * closes this screen.
 */
package org.selnolin.poultrymanager.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.base.ItemActivity;
import org.selnolin.poultrymanager.adapter.support.PaymentMethodAdapter;
import org.selnolin.poultrymanager.database.PaymentMethod;
import org.selnolin.poultrymanager.database.dao.PaymentMethodDao;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

/**
 * The Activity for Payment Method Entry
 *
 */

public class PaymentMethodActivity extends ItemActivity {

    /**
     * Result code sent back with a selection; it is private, so a caller comparing result codes
     * has to match the value 100 itself.
     */
    private static final int PAYMENT_METHOD = 100;

    private EditText vItem;
    private ImageButton btnAddItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout, adapter and empty-list texts are set before super.onCreate, so they are already
        // in place while the base class runs its setup.
        setContentView(R.layout.activity_item_entry);

        if (listAdapter == null) {
            listAdapter = new PaymentMethodAdapter(this, R.layout.item_list_entry);
        }

        // Each resource string is a format template that receives the label "Payments Methods" as
        // its argument.
        noDataMsg = String.format(getResources().getString(R.string.no_items_available), "Payments Methods");
        noDataTip = String.format(getResources().getString(R.string.no_items_available_tip), "Payments Methods");

        super.onCreate(savedInstanceState);

        vItem = (EditText) findViewById(R.id.item);
        btnAddItem = (ImageButton) findViewById(R.id.btn_add_item);
        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String itemName = vItem.getText().toString();
                // A blank name only shows a toast and saves nothing; otherwise the trimmed name is
                // stored, the field is cleared and the adapter reloads so the new row appears.
                if (StringUtils.isEmpty(itemName)) {
                    CustomUtils.showCustomToast(PaymentMethodActivity.this, "Please provide the name for the item", Toast.LENGTH_SHORT);
                } else {
                    PaymentMethodDao paymentMethodDao = ((PoultryManagerApplication) getApplicationContext()).getPaymentMethodDao();
                    PaymentMethod paymentMethod = new PaymentMethod(null, itemName.trim());
                    paymentMethodDao.insertOrReplace(paymentMethod);
                    CustomUtils.showCustomAlert(PaymentMethodActivity.this, "Payment Method", "Item Added successfully", Constants.ACTION_SUCCESS);
                    vItem.setText("");
                    listAdapter.reloadData();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's name goes back under the key "paymentMethod" with 100 as the result code
        // rather than RESULT_OK, and finish() returns control to the caller.
        ItemEntry itemEntry = (ItemEntry) parent.getAdapter().getItem(position);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("paymentMethod", itemEntry.getItemName());
        setResult(PAYMENT_METHOD, returnIntent);
        finish();
    }
}
