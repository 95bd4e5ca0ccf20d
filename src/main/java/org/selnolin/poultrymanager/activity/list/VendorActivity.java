/*
 * Keeps the vendor list: it shows stored vendors, saves new ones from four input fields, and
 * returns a chosen vendor's name to the caller. onCreate sets the two-field layout, VendorAdapter
 * and empty-list texts before the VendorBaseActivity setup, then looks up the inputs.
 * saveNewCustomer writes a Vendor through the application's VendorDao and reloads the list, and
 * onItemClick passes the picked vendor back with ExpenseActivity.VENDOR and finishes.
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
import org.selnolin.poultrymanager.activity.ExpenseActivity;
import org.selnolin.poultrymanager.activity.base.VendorBaseActivity;
import org.selnolin.poultrymanager.adapter.support.VendorAdapter;
import org.selnolin.poultrymanager.database.Vendor;
import org.selnolin.poultrymanager.database.dao.VendorDao;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.Fonts;
import org.selnolin.poultrymanager.utils.StringUtils;

/**
 * Activity for Vendor specific list
 */
public class VendorActivity extends VendorBaseActivity {

    private EditText vName;
    private EditText vAddress;
    private EditText vPhoneNumber;
    private EditText vEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Unlike the single-name screens, this layout has name, address, phone and email inputs,
        // and no click listener is wired in code.
        setContentView(R.layout.activity_two_item_entry);

        if (listAdapter == null) {
            listAdapter = new VendorAdapter(this, R.layout.two_line_item_list_entry);
        }

        // Adapter and empty-list texts are assigned before super.onCreate, so they are already set
        // when the base setup runs.
        noDataMsg = String.format(getResources().getString(R.string.no_items_available), "Vendors");
        noDataTip = String.format(getResources().getString(R.string.no_items_available_tip), "Vendors");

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
        // Only delegates to the base class; no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Here the adapter's items are Vendor entities, not ItemEntry, so the name is read with
        // getVendorName and sent under the key "vendor".
        Vendor vendor = (Vendor) parent.getAdapter().getItem(position);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("vendor", vendor.getVendorName());
        setResult(ExpenseActivity.VENDOR, returnIntent);
        finish();
    }

    /**
     * Nothing in this class registers this method; its public (View) signature is the form
     * Android's android:onClick layout attribute calls.
     */
    public void saveNewCustomer(View view) {
        String itemName = vName.getText().toString();
        // A blank name only shows a toast; address, phone and email are optional.
        if (StringUtils.isEmpty(itemName)) {
            CustomUtils.showCustomToast(VendorActivity.this, "Please provide the name for the Vendor", Toast.LENGTH_SHORT);
        } else {
            VendorDao vendorDao = ((PoultryManagerApplication) getApplicationContext()).getVendorDao();
            // Only the name is trimmed; the other fields are stored as typed, so an empty field
            // gives an empty string, and null appears only if getText returns null.
            Vendor vendor = new Vendor(null, itemName.trim(),
                    vAddress.getText() == null ? null : vAddress.getText().toString(),
                    vPhoneNumber.getText() == null ? null : vPhoneNumber.getText().toString(),
                    vEmail.getText() == null ? null : vEmail.getText().toString());
            vendorDao.insertOrReplace(vendor);
            CustomUtils.showCustomAlert(VendorActivity.this, "Vendor", "Vendor added successfully", Constants.ACTION_SUCCESS);
            // All four inputs are cleared and the adapter reloads so the new vendor appears in the
            // list at once.
            vName.setText("");
            vAddress.setText("");
            vPhoneNumber.setText("");
            vEmail.setText("");
            listAdapter.reloadData();
        }
    }
}
