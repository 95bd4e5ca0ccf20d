/*
 * Shows the stored vaccine names and lets the user add new ones or pick one. onCreate sets the
 * layout, VaccineItemAdapter and empty-list texts, runs the base ItemActivity setup, then wires
 * the add button to save the trimmed name through the application's VaccineItemDao and refresh the
 * list. A tapped row's name is returned to the calling activity, and this screen finishes.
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
import org.selnolin.poultrymanager.adapter.support.VaccineItemAdapter;
import org.selnolin.poultrymanager.database.VaccineItem;
import org.selnolin.poultrymanager.database.dao.VaccineItemDao;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

/**
 * The Activity for ListView to show Vaccine items
 *
 */

public class VaccineItemActivity extends ItemActivity {

    /**
     * Result code returned with a chosen vaccine; public so the caller can compare against it, and
     * its value 1 equals Activity.RESULT_FIRST_USER.
     */
    public static final int VACCINE_ITEM = 1;
    private EditText vItem;
    private ImageButton btnAddItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter and the "Vaccines" empty-list texts must exist before super.onCreate runs;
        // the input views are found afterwards, once the content view is set.
        setContentView(R.layout.activity_item_entry);

        if (listAdapter == null) {
            listAdapter = new VaccineItemAdapter(this, R.layout.item_list_entry);
        }

        noDataMsg = String.format(getResources().getString(R.string.no_items_available), "Vaccines");
        noDataTip = String.format(getResources().getString(R.string.no_items_available_tip), "Vaccines");

        super.onCreate(savedInstanceState);

        vItem = (EditText) findViewById(R.id.item);
        btnAddItem = (ImageButton) findViewById(R.id.btn_add_item);
        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String itemName = vItem.getText().toString();
                // Blank input only shows a toast; otherwise the trimmed name is inserted, the
                // field cleared and the adapter reloaded so the new vaccine shows at once.
                if (StringUtils.isEmpty(itemName)) {
                    CustomUtils.showCustomToast(VaccineItemActivity.this, "Please provide the name for the vaccine", Toast.LENGTH_SHORT);
                } else {
                    VaccineItemDao vaccineItemDao = ((PoultryManagerApplication) getApplicationContext()).getVaccineItemDao();
                    // Trimming means "  Gumboro " is stored as "Gumboro".
                    VaccineItem vaccineItem = new VaccineItem(null, itemName.trim());
                    vaccineItemDao.insertOrReplace(vaccineItem);
                    CustomUtils.showCustomAlert(VaccineItemActivity.this, "Vaccines", "Vaccine Added successfully", Constants.ACTION_SUCCESS);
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
        // The name is put under the key "vaccine" and returned with VACCINE_ITEM rather than
        // RESULT_OK before finish() closes the screen.
        ItemEntry itemEntry = (ItemEntry) parent.getAdapter().getItem(position);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("vaccine", itemEntry.getItemName());
        setResult(VACCINE_ITEM, returnIntent);
        finish();
    }
}
