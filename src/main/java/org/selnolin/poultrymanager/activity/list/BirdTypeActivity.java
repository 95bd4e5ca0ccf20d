/*
 * Keeps the list of bird types and lets the user choose one. The add button validates the typed
 * name, saves it as a new type row, clears the box and reloads the list. Selecting a row returns
 * its name to the caller and finishes the screen. The adapter and empty-list texts must be
 * assigned before the base ItemActivity setup runs, which is why onCreate sets them first.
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
import org.selnolin.poultrymanager.adapter.support.BirdTypeAdapter;
import org.selnolin.poultrymanager.database.BirdType;
import org.selnolin.poultrymanager.database.dao.BirdTypeDao;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class BirdTypeActivity extends ItemActivity {

    /**
     * Result code for a returned type; it is 1, the same value BirdBreedActivity and
     * MedicationItemActivity use, so callers tell the results apart by extra key or request.
     */
    public static final int BIRD_TYPE = 1;

    private EditText vItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_item_entry);

        // Only creates an adapter if the field is still null.
        if (listAdapter == null) {
            listAdapter = new BirdTypeAdapter(this, R.layout.item_list_entry);
        }

        noDataMsg = String.format(getResources().getString(R.string.no_items_available), "Bird Types");
        noDataTip = String.format(getResources().getString(R.string.no_items_available_tip), "Bird Types");

        // Deferred until the adapter and empty-list texts exist, so the inherited setup sees them.
        super.onCreate(savedInstanceState);

        vItem = (EditText) findViewById(R.id.item);
        
        ImageButton btnAddItem = (ImageButton) findViewById(R.id.btn_add_item);
        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String itemName = vItem.getText().toString();
                
                if(StringUtils.isEmpty(itemName)) {
                	CustomUtils.showCustomToast(BirdTypeActivity.this, "Please provide the name for the type", Toast.LENGTH_SHORT);
                } else {
                    BirdTypeDao birdTypeDao = ((PoultryManagerApplication) getApplicationContext()).getBirdTypeDao();
                    // The null id lets the database assign the key. The trimmed name is saved,
                    // e.g. " Layer" becomes "Layer".
                    BirdType birdType = new BirdType(null, itemName.trim());

                    birdTypeDao.insertOrReplace(birdType);

                    CustomUtils.showCustomAlert(BirdTypeActivity.this, "Bird Types", "Type Added successfully", Constants.ACTION_SUCCESS);

                    vItem.setText("");

                    // Reload happens after the insert, so the new type is read back together with
                    // the existing ones.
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
        // The type name is returned under "birdType", and the activity closes right after setting
        // the result.
        ItemEntry item = (ItemEntry) adapterView.getAdapter().getItem(position);
        
        Intent result = new Intent();
        result.putExtra("birdType", item.getItemName());
        setResult(BIRD_TYPE, result);
        finish();
    }
}
