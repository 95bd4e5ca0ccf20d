/*
 * Maintains the list of feed types: a typed name is saved as a new FeedType row and the list
 * reloads, while tapping a row returns that type's name and closes the screen. The adapter and
 * empty-list texts are set before the inherited ItemActivity setup, and the add button is wired
 * once the layout's views exist.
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
import org.selnolin.poultrymanager.adapter.support.FeedTypeAdapter;
import org.selnolin.poultrymanager.database.FeedType;
import org.selnolin.poultrymanager.database.dao.FeedTypeDao;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class FeedTypeActivity extends ItemActivity {

    /**
     * Result code 10 marks a returned feed type, which differs from the value 1 used by the breed,
     * bird type and medication pickers.
     */
    public static final int FEED_TYPE = 10;

    private EditText vItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_item_entry);

        // A new FeedTypeAdapter is made only if no adapter is assigned yet.
        if (listAdapter == null) {
            listAdapter = new FeedTypeAdapter(this, R.layout.item_list_entry);
        }

        noDataMsg = String.format(getResources().getString(R.string.no_items_available), "Feed Types");
        noDataTip = String.format(getResources().getString(R.string.no_items_available_tip), "Feed Types");

        // Ordered after the adapter and text assignments, so both exist when the base setup runs.
        super.onCreate(savedInstanceState);

        vItem = (EditText) findViewById(R.id.item);
        
        ImageButton btnAddItem = (ImageButton) findViewById(R.id.btn_add_item);
        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String itemName = vItem.getText().toString();
                
                if(StringUtils.isEmpty(itemName)) {
                	CustomUtils.showCustomToast(FeedTypeActivity.this, "Please provide the name for the type", Toast.LENGTH_SHORT);
                } else {
                    FeedTypeDao feedTypeDao = ((PoultryManagerApplication) getApplicationContext()).getFeedTypeDao();
                    // The null id lets the store assign the key, and surrounding spaces are
                    // removed from the name before saving.
                    FeedType feedType = new FeedType(null, itemName.trim());

                    feedTypeDao.insertOrReplace(feedType);

                    CustomUtils.showCustomAlert(FeedTypeActivity.this, "Feed Types", "Type Added successfully", Constants.ACTION_SUCCESS);

                    vItem.setText("");

                    // After a successful insert and reset of the input, the adapter reloads.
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
        // The caller reads the feed type name from the "feedType" extra.
        result.putExtra("feedType", item.getItemName());
        setResult(FEED_TYPE, result);
        finish();
    }
}
