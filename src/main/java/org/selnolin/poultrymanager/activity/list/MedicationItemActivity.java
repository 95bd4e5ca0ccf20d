/*
 * Keeps the catalogue of medications and lets the user pick one. The add button checks that a name
 * was typed, inserts a MedicationItem row, shows a success alert, clears the box and reloads the
 * list. A tapped entry's name is returned to the caller before the screen finishes. As in the
 * sibling picker screens, the adapter and empty-list texts are assigned before calling the
 * inherited onCreate.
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
import org.selnolin.poultrymanager.adapter.support.MedicationItemAdapter;
import org.selnolin.poultrymanager.database.MedicationItem;
import org.selnolin.poultrymanager.database.dao.MedicationItemDao;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class MedicationItemActivity extends ItemActivity {

    /**
     * Returned as the result code with a chosen medication; its value 1 is shared with the breed
     * and bird type pickers.
     */
    public static final int MEDICATION_ITEM = 1;

    private EditText vItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_item_entry);

        if (listAdapter == null) {
            // Built only when the adapter field is still null.
            listAdapter = new MedicationItemAdapter(this, R.layout.item_list_entry);
        }

        noDataMsg = String.format(getResources().getString(R.string.no_items_available), "Medications");
        noDataTip = String.format(getResources().getString(R.string.no_items_available_tip), "Medications");

        // Comes after the assignments so the base class setup finds the adapter and texts already
        // set.
        super.onCreate(savedInstanceState);

        vItem = (EditText) findViewById(R.id.item);
        
        ImageButton btnAddItem = (ImageButton) findViewById(R.id.btn_add_item);
        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String medicationName = vItem.getText().toString();
                
                // An empty name gets a toast and leaves the database untouched.
                if(StringUtils.isEmpty(medicationName)) {
                	CustomUtils.showCustomToast(MedicationItemActivity.this, "Please provide the name for the medicine", Toast.LENGTH_SHORT);
                } else {
                    MedicationItemDao medicationItemDao = ((PoultryManagerApplication) getApplicationContext()).getMedicationItemDao();
                    // Stores the trimmed name under a database-assigned id, e.g. "Vitamin mix " is
                    // saved without the trailing space.
                    MedicationItem medicationItem = new MedicationItem(null, medicationName.trim());

                    medicationItemDao.insertOrReplace(medicationItem);

                    CustomUtils.showCustomAlert(MedicationItemActivity.this, "Medications", "Medicine Added successfully", Constants.ACTION_SUCCESS);

                    vItem.setText("");

                    // Reload runs only after a successful insert.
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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ItemEntry item = (ItemEntry) adapterView.getAdapter().getItem(position);
        
        Intent result = new Intent();
        // The medication name goes back under the "medication" key.
        result.putExtra("medication", item.getItemName());
        setResult(MEDICATION_ITEM, result);
        finish();
    }
}
