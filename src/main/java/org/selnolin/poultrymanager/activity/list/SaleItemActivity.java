/*
 * Lets the user choose a sale item from a stored list or add a new one. onCreate prepares the
 * layout, SaleItemAdapter and empty-list texts, runs the base ItemActivity setup, then wires the
 * add button to save the trimmed name through the application's SaleItemDao and reload the list.
 * Selecting a row hands its name back to the calling activity and closes this screen.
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
import org.selnolin.poultrymanager.activity.SaleActivity;
import org.selnolin.poultrymanager.activity.base.ItemActivity;
import org.selnolin.poultrymanager.adapter.support.SaleItemAdapter;
import org.selnolin.poultrymanager.database.SaleItem;
import org.selnolin.poultrymanager.database.dao.SaleItemDao;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

/**
 * The Activity for Sale Item
 *
 */

public class SaleItemActivity extends ItemActivity {

    private EditText vItem;
    private ImageButton btnAddItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Content view, adapter and empty-list strings are assigned before super.onCreate so they
        // are already set when the base setup runs; the views below are looked up only afterwards.
        setContentView(R.layout.activity_item_entry);

        if (listAdapter == null) {
            listAdapter = new SaleItemAdapter(this, R.layout.item_list_entry);
        }

        noDataMsg = String.format(getResources().getString(R.string.no_items_available), "Sale Items");
        noDataTip = String.format(getResources().getString(R.string.no_items_available_tip), "Sale Items");

        super.onCreate(savedInstanceState);

        vItem = (EditText) findViewById(R.id.item);
        btnAddItem = (ImageButton) findViewById(R.id.btn_add_item);
        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String itemName = vItem.getText().toString();
                // An empty name stops here with a toast; nothing is written and the list is not
                // reloaded.
                if (StringUtils.isEmpty(itemName)) {
                    CustomUtils.showCustomToast(SaleItemActivity.this, "Please provide the name for the item", Toast.LENGTH_SHORT);
                } else {
                    SaleItemDao saleItemDao = ((PoultryManagerApplication) getApplicationContext()).getSaleItemDao();
                    // The name is trimmed before storing, so "  Whole bird " is saved as "Whole
                    // bird".
                    SaleItem saleItem = new SaleItem(null, itemName.trim());
                    saleItemDao.insertOrReplace(saleItem);
                    CustomUtils.showCustomAlert(SaleItemActivity.this, "Sale Items", "Item Added successfully", Constants.ACTION_SUCCESS);
                    vItem.setText("");
                    // Reloading after the insert makes the new entry visible without reopening the
                    // screen.
                    listAdapter.reloadData();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The result code is SaleActivity.SALE_ITEM, not RESULT_OK, and the name travels under the
        // key "saleItem", so the caller must check both to read the choice.
        ItemEntry itemEntry = (ItemEntry) parent.getAdapter().getItem(position);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("saleItem", itemEntry.getItemName());
        setResult(SaleActivity.SALE_ITEM, returnIntent);
        finish();
    }
}
