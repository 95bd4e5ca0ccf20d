/*
 * Lists customers and lets the user add a customer with name, address, phone and email, or pick
 * one for a sale. saveNewCustomer validates that a name is present, inserts a Customer row, shows
 * a success alert, clears all four inputs and reloads the two-line list. Tapping a row returns the
 * customer's name with SaleActivity's CUSTOMER result code. This screen builds on
 * CustomerBaseActivity, uses the two-field layout, and fills the empty-list views with their own
 * fonts.
 */
package org.selnolin.poultrymanager.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.SaleActivity;
import org.selnolin.poultrymanager.activity.base.CustomerBaseActivity;
import org.selnolin.poultrymanager.adapter.support.CustomerAdapter;
import org.selnolin.poultrymanager.database.Customer;
import org.selnolin.poultrymanager.database.dao.CustomerDao;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.Fonts;
import org.selnolin.poultrymanager.utils.StringUtils;

public class CustomerActivity extends CustomerBaseActivity {

    private EditText vName;
    private EditText vAddress;
    private EditText vPhoneNumber;
    private EditText vEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_two_item_entry);

        // The two-line adapter matches the two_line_item_list_entry row layout passed with it.
        if (listAdapter == null) {
            listAdapter = new CustomerAdapter(this, R.layout.two_line_item_list_entry);
        }

        noDataMsg = String.format(getResources().getString(R.string.no_items_available), "Customers");
        noDataTip = String.format(getResources().getString(R.string.no_items_available_tip), "Customers");

        // Runs after the adapter and texts are set, and before the four input fields are looked
        // up.
        super.onCreate(savedInstanceState);

        vName = (EditText) findViewById(R.id.name);
        vAddress = (EditText) findViewById(R.id.address);
        vPhoneNumber = (EditText) findViewById(R.id.phone_number);
        vEmail = (EditText) findViewById(R.id.email);
    }
    
    @Override
    protected void setupNoDataView() {
        TextView noDataMsgTextView = (TextView) findViewById(R.id.no_data_msg);
        noDataMsgTextView.setText(noDataMsg);

        TextView noDataTipTextView = (TextView) findViewById(R.id.no_data_tip);
        noDataTipTextView.setText(noDataTip);
        
        noDataMsgTextView.setTypeface(Fonts.roboto_bold_condensed(this));
        noDataTipTextView.setTypeface(Fonts.roboto_light(this));
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Here the adapter items are Customer objects, not ItemEntry, so the cast depends on
        // CustomerAdapter supplying customers.
        Customer customer = (Customer) adapterView.getAdapter().getItem(position);

        Intent result = new Intent();
        result.putExtra("customer", customer.getCustomerName());
        // The result code comes from SaleActivity, and only the customer name is passed back under
        // "customer".
        setResult(SaleActivity.CUSTOMER, result);
        finish();
    }

    /**
     * Saves a new customer when a name has been typed. The view argument is the clicked view, as a
     * click handler receives it. Only the name is required and trimmed; address, phone and email
     * are stored as typed, so they may be empty strings.
     */
    public void saveNewCustomer(View view) {
        String itemName = vName.getText().toString();

        if (StringUtils.isEmpty(itemName)) {
        	CustomUtils.showCustomToast(CustomerActivity.this, "Please provide the name for the Customer", Toast.LENGTH_SHORT);
        } else {
            CustomerDao customerDao = ((PoultryManagerApplication) getApplicationContext()).getCustomerDao();
            Customer customer = new Customer(null, itemName.trim(),
                    vAddress.getText() == null ? null : vAddress.getText().toString(),
                    vPhoneNumber.getText() == null ? null : vPhoneNumber.getText().toString(),
                    vEmail.getText() == null ? null : vEmail.getText().toString());

            // The null id passed above means the database assigns a new key for this row.
            customerDao.insertOrReplace(customer);

            CustomUtils.showCustomAlert(CustomerActivity.this, "Customer", "Customer Added successfully", Constants.ACTION_SUCCESS);

            // All four inputs are cleared after a save, so the next customer starts blank.
            vName.setText("");
            vAddress.setText("");
            vPhoneNumber.setText("");
            vEmail.setText("");

            listAdapter.reloadData();
        }
    }
}
