/*
 * Lets the user keep a list of bird breeds and pick one from it. Typing a name and pressing the
 * add button stores a new breed row and reloads the list. Tapping a list entry hands that breed's
 * name back to the calling screen and closes this one. The layout, adapter and empty-list texts
 * are set before the inherited ItemActivity setup runs, and the add handler is wired after it.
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
import org.selnolin.poultrymanager.adapter.support.BirdBreedAdapter;
import org.selnolin.poultrymanager.database.BirdBreed;
import org.selnolin.poultrymanager.database.dao.BirdBreedDao;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class BirdBreedActivity extends ItemActivity {

    /**
     * Result code sent back with the chosen breed; its value 1 equals Activity.RESULT_FIRST_USER,
     * so the caller receives it instead of RESULT_OK.
     */
    public static final int BIRD_BREED = 1;

    private EditText vItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_item_entry);

        // The adapter is built only when none is assigned yet, so an adapter already in place is
        // kept.
        if (listAdapter == null) {
            listAdapter = new BirdBreedAdapter(this, R.layout.item_list_entry);
        }

        // "Bird Breeds" is substituted into the shared format strings for the empty-list message
        // and tip.
        noDataMsg = String.format(getResources().getString(R.string.no_items_available), "Bird Breeds");
        noDataTip = String.format(getResources().getString(R.string.no_items_available_tip), "Bird Breeds");

        // Called only after the adapter and texts are assigned, so they already exist when the
        // inherited setup executes.
        super.onCreate(savedInstanceState);

        vItem = (EditText) findViewById(R.id.item);
        
        ImageButton btnAddItem = (ImageButton) findViewById(R.id.btn_add_item);
        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String itemName = vItem.getText().toString();
                
                if(StringUtils.isEmpty(itemName)) {
                	CustomUtils.showCustomToast(BirdBreedActivity.this, "Please provide the name for the breed", Toast.LENGTH_SHORT);
                } else {
                    BirdBreedDao birdBreedDao = ((PoultryManagerApplication) getApplicationContext()).getBirdBreedDao();
                    // A null id leaves key assignment to the database. The name is trimmed only
                    // after the emptiness check, so "  Broiler " is stored as "Broiler". A
                    // repeated name is not checked for here.
                    BirdBreed birdBreed = new BirdBreed(null, itemName.trim());

                    birdBreedDao.insertOrReplace(birdBreed);

                    CustomUtils.showCustomAlert(BirdBreedActivity.this, "Bird Breeds", "Breed Added successfully", Constants.ACTION_SUCCESS);

                    vItem.setText("");

                    // Tells the adapter to reload once the row is written and the input box has
                    // been cleared.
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
        // The clicked entry is fetched by position, and only its name goes back, under the extra
        // key "birdBreed".
        ItemEntry item = (ItemEntry) adapterView.getAdapter().getItem(position);
        
        Intent result = new Intent();
        result.putExtra("birdBreed", item.getItemName());
        setResult(BIRD_BREED, result);
        finish();
    }
}
