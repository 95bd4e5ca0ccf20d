/*
 * Manages expense categories: new names are saved as ExpenseCategory rows, and a tapped entry is
 * returned whole to the caller. Unlike the other picker screens, it sends back the full ItemEntry
 * and uses the result code that ExpenseActivity defines. As in the sibling screens, the adapter
 * and empty-list texts are prepared before the inherited setup, and the add button is bound
 * afterwards.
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
import org.selnolin.poultrymanager.activity.ExpenseActivity;
import org.selnolin.poultrymanager.activity.base.ItemActivity;
import org.selnolin.poultrymanager.adapter.support.CategoryAdapter;
import org.selnolin.poultrymanager.database.ExpenseCategory;
import org.selnolin.poultrymanager.database.dao.ExpenseCategoryDao;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class CategoryActivity extends ItemActivity {

    private EditText vItem;
    private ImageButton btnAddItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_item_entry);

        // Keeps an adapter already assigned, and creates a CategoryAdapter otherwise.
        if (listAdapter == null) {
            listAdapter = new CategoryAdapter(this, R.layout.item_list_entry);
        }

        // "Categories" is the word filled into both empty-list format strings.
        noDataMsg = String.format(getResources().getString(R.string.no_items_available), "Categories");
        noDataTip = String.format(getResources().getString(R.string.no_items_available_tip), "Categories");

        // Kept after the assignments above, so those values exist when the base class setup runs.
        super.onCreate(savedInstanceState);

        vItem = (EditText) findViewById(R.id.item);

        btnAddItem = (ImageButton) findViewById(R.id.btn_add_item);
        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String itemName = vItem.getText().toString();

                // An empty name stops here with a toast; nothing is written.
                if (StringUtils.isEmpty(itemName)) {
                	CustomUtils.showCustomToast(CategoryActivity.this, "Please provide the name for the item", Toast.LENGTH_SHORT);
                } else {
                    ExpenseCategoryDao expenseCategoryDao = ((PoultryManagerApplication) getApplicationContext()).getExpenseCategoryDao();
                    // The category name is trimmed before saving, and the null id leaves the key
                    // to the database.
                    ExpenseCategory category = new ExpenseCategory(null, itemName.trim());

                    expenseCategoryDao.insertOrReplace(category);

                    CustomUtils.showCustomAlert(CategoryActivity.this, "Item Category", "Item Added successfully", Constants.ACTION_SUCCESS);

                    vItem.setText("");

                    // The list is reloaded only on the success path, after the input is reset.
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
        // The whole entry object is put into the intent rather than just its name. That compiles
        // only because ItemEntry is Serializable or Parcelable.
        result.putExtra("itemCategory", item);
        
        // ExpenseActivity.CATEGORY is used as the result code, so the caller matches it against
        // its own constant.
        setResult(ExpenseActivity.CATEGORY, result);
        finish();
    }
}
