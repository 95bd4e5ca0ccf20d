/*
 * Lists expense items within a category, lets the user add a new item tied to a category, and
 * returns a tapped item's name. The category id comes either from the launching intent or from a
 * category chosen in a dialog. It is stored in the inherited categoryId field, which the add
 * handler and the dialog both read and write. An intent-supplied category counts as fixed while
 * isReferred is set, so the dialog refuses to change it. Adding an item requires both a name and a
 * non-zero category id.
 */
package org.selnolin.poultrymanager.activity.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.ExpenseActivity;
import org.selnolin.poultrymanager.activity.base.ItemActivity;
import org.selnolin.poultrymanager.adapter.support.ExpenseItemAdapter;
import org.selnolin.poultrymanager.database.ExpenseCategory;
import org.selnolin.poultrymanager.database.ExpenseItem;
import org.selnolin.poultrymanager.database.dao.ExpenseCategoryDao;
import org.selnolin.poultrymanager.database.dao.ExpenseItemDao;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class ExpenseItemActivity extends ItemActivity {

    private EditText vItem;
    private ImageButton btnAddItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_item_entry);

        Intent intent = getIntent();
        
        // A category id in the intent is read with default 0. Without one, isReferred is cleared
        // so the user can pick a category later. When an id does come in, isReferred keeps its
        // inherited value.
        if (intent.hasExtra("categoryId")) {
            categoryId = intent.getLongExtra("categoryId", 0L);
        } else {
            isReferred = false;
        }

        if (listAdapter == null) {
            // The adapter receives the category id as it stands at this point in onCreate.
            listAdapter = new ExpenseItemAdapter(this, R.layout.item_list_entry, categoryId);
        }

        noDataMsg = String.format(getResources().getString(R.string.no_items_available), "Expense Items");
        noDataTip = String.format(getResources().getString(R.string.no_items_available_tip), "Expense Items");

        super.onCreate(savedInstanceState);

        vItem = (EditText) findViewById(R.id.item);

        btnAddItem = (ImageButton) findViewById(R.id.btn_add_item);
        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String itemName = vItem.getText().toString();

                // Validation order: the name is checked first, then the category. Both must pass
                // before anything is saved.
                if (StringUtils.isEmpty(itemName)) {
                    CustomUtils.showCustomToast(ExpenseItemActivity.this, "Please provide the name for the item", Toast.LENGTH_SHORT);
                } else if(categoryId == 0) {
                    CustomUtils.showCustomToast(ExpenseItemActivity.this, "Please select a category for this item", Toast.LENGTH_SHORT);
                } else {
                    ExpenseItemDao expenseItemDao = ((PoultryManagerApplication) getApplicationContext()).getExpenseItemDao();
                    // The new item is linked to the current categoryId, and its name is trimmed.
                    ExpenseItem expenseItem = new ExpenseItem(null, categoryId, itemName.trim());

                    expenseItemDao.insertOrReplace(expenseItem);

                    CustomUtils.showCustomAlert(ExpenseItemActivity.this, "Expense Items", "Item Added successfully", Constants.ACTION_SUCCESS);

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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping an entry returns its name under "expenseItem" with ExpenseActivity's
        // EXPENSE_ITEM result code.
        ItemEntry item = (ItemEntry) adapterView.getAdapter().getItem(position);

        Intent result = new Intent();
        result.putExtra("expenseItem", item.getItemName());
        setResult(ExpenseActivity.EXPENSE_ITEM, result);
        finish();
    }
    
    /**
     * Opens a dialog listing every category name. The choice updates categoryId and the category
     * label. A category that is set while isReferred is true blocks the change with a toast.
     */
    public void popUpCategorySelect(View view) {
        if(categoryId > 0 && isReferred) {
            CustomUtils.showCustomToast(ExpenseItemActivity.this, "You cannot change category at this point", Toast.LENGTH_SHORT);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            
            builder.setTitle("Select Category");
            
            // Built from getCategories, so the dialog rows follow the order in which loadAll
            // returns categories. With no categories, the list is empty.
            final ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this, R.layout.custom_listview_item, getCategories());
            
            builder.setAdapter(categoryAdapter, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The tapped row's text is mapped back to an id by querying categories by
                    // name. For example, choosing "Labour" finds its row, and that row's id
                    // becomes categoryId.
                    String categoryName = categoryAdapter.getItem(which);
                    
                    ExpenseCategoryDao expenseCategoryDao = ((PoultryManagerApplication) getApplicationContext()).getExpenseCategoryDao();
                    List<ExpenseCategory> expenseCategories = expenseCategoryDao.queryBuilder().where(ExpenseCategoryDao.Properties.CatName.eq(categoryName)).list();
                    
                    // If several categories share the name, the first result wins. If none
                    // matches, categoryId is left as it was.
                    if (expenseCategories.size() > 0) {
                        categoryId = expenseCategories.get(0).getId();
                    }
                    
                    // The label is updated even when no matching row was found.
                    tvCategory.setText(categoryName);
                }
            });
            
            builder.show();
        }
    }
    
    /**
     * Collects the names of all stored categories in load order. The dialog later resolves a name
     * back to an id with a separate query.
     */
    private List<String> getCategories() {
        ExpenseCategoryDao expenseCategoryDao = ((PoultryManagerApplication) getApplicationContext()).getExpenseCategoryDao();
        List<ExpenseCategory> expenseCategories = expenseCategoryDao.loadAll();
        List<String> categories = new ArrayList<String>();
        
        for (ExpenseCategory category : expenseCategories) {
            categories.add(category.getCatName());
        }
        
        return categories;
    }
}
