/*
 * Lists expense items from the local database, optionally limited to one category, and lets a row
 * be deleted after confirmation. reloadData starts LoadBackgroundQueryTask, which queries items
 * off the UI thread, sorts them by name and turns each into an ItemEntry holding its id and name.
 * ExpenseItemListBackgroundQueryTask then notifies the listener and, on success, replaces the
 * adapter's rows. getView takes the row from the base adapter and only wires its delete button to
 * deleteExpenseItem, which removes the item by id unless it is named "Default Item".
 */
package org.selnolin.poultrymanager.adapter.support;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.adapter.base.ItemEntryAdapter;
import org.selnolin.poultrymanager.database.ExpenseItem;
import org.selnolin.poultrymanager.database.dao.ExpenseItemDao;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class ExpenseItemAdapter extends ItemEntryAdapter {
    private static final String TAG = "ExpenseItemAdapter";
    /**
     * Category that filters the list; a value of 0 or less lists every item. It is set only in the
     * constructor.
     */
    private long selectedCategoryId;

    public ExpenseItemAdapter(final Context context, int textViewResourceId, long selectedCategoryId) {
        super(context, textViewResourceId);
        this.selectedCategoryId = selectedCategoryId;
    }

    @Override
    public void reloadData() {
        // A fresh task on each call, since an AsyncTask instance can execute only once.
        new LoadBackgroundQueryTask().execute();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base adapter builds and fills the row; this override only attaches the delete
        // action.
        View view = super.getView(position, convertView, parent);
        ImageButton btnDeleteItem = (ImageButton) view.findViewById(R.id.btn_delete_item);
        // Replaced on every bind, so a recycled row acts on its current position.
        btnDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteExpenseItem(position);
                reloadData();
            }
        });
        return view;
    }

    /**
     * Shows a Yes/No dialog for the item at position; only Yes reaches the database, and both
     * buttons close the dialog.
     */
    private void deleteExpenseItem(final int position) {
        final Dialog dialog = new Dialog(getContext(), R.style.AppThemeDialog);
        View viewCustomAlert = LayoutInflater.from(getContext()).inflate(R.layout.activity_custom_confirm, null);
        TextView message = (TextView) viewCustomAlert.findViewById(R.id.message);
        message.setText(String.format(getContext().getResources().getString(R.string.confirm_action_delete), "item"));
        Button btnYes = (Button) viewCustomAlert.findViewById(R.id.btn_yes);
        /** Handle Yes Button Click*/
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpenseItemDao expenseItemDao = ((PoultryManagerApplication) getContext().getApplicationContext()).getExpenseItemDao();
                String expenseItemName = getItem(position).getItemName();
                // The item named "Default Item" is refused with a failure alert; the query below
                // keeps it in the list even when a category filter is set.
                if (!StringUtils.equals(expenseItemName, "Default Item")) {
                    // Looked up by the id held in the entry, so an item of the same name stays;
                    // load() returns null when the row is gone.
                    ExpenseItem expenseItem = expenseItemDao.load(getItem(position).getEntryId());
                    if (expenseItem != null) {
                        expenseItemDao.delete(expenseItem);
                        CustomUtils.showCustomToast(getContext(), expenseItemName + " deleted successfully!", Toast.LENGTH_SHORT);
                        // Reloads so the removed item leaves the list.
                        reloadData();
                    } else {
                        Log.d(TAG, "Error deleting Expense Item");
                        CustomUtils.showCustomAlert(getContext(), "Expense Item", "Error deleting Item. Close the app and try again!", Constants.ACTION_ERROR);
                    }
                } else {
                    CustomUtils.showCustomAlert(getContext(), "Expense Item", "You can NOT delete the Default Expense Item!", Constants.ACTION_FAIL);
                }

                // Runs on every branch, so the dialog closes after a success, a failure or a
                // refusal.
                dialog.dismiss();
            }
        });

        Button btnNo = (Button) viewCustomAlert.findViewById(R.id.btn_no);
        /** Handle No Button Click*/
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(viewCustomAlert);
        dialog.setTitle(R.string.confirm_action);
        dialog.show();
    }

    /**
     * The query runs off the UI thread; its results reach the views only through onPostExecute.
     */
    public class LoadBackgroundQueryTask extends ExpenseItemListBackgroundQueryTask {
        @Override
        protected List<ItemEntry> doInBackground(Void... params) {
            List<ItemEntry> itemEntries = new ArrayList<>();
            try {
                ExpenseItemDao expenseItemDao = ((PoultryManagerApplication) getContext().getApplicationContext()).getExpenseItemDao();
                //Defining queryBuilder to filter items by category and order them by name
                QueryBuilder<ExpenseItem> qb = expenseItemDao.queryBuilder();
                // The filter applies only to a positive id. For example, id 3 returns the items
                // with CategoryId 3 plus any item named "Default Item" from another category; id 0
                // returns all items.
                if (selectedCategoryId > 0) {
                    qb.whereOr(ExpenseItemDao.Properties.CategoryId.eq(selectedCategoryId), ExpenseItemDao.Properties.ItemName.eq("Default Item"));
                }
                // The sort by name applies whether or not the filter was added.
                qb.orderAsc(ExpenseItemDao.Properties.ItemName);
                List<ExpenseItem> expenseItems = qb.list();
                for (ExpenseItem expenseItem : expenseItems) {
                    // Only the item's id and name go into the entry; the middle argument is passed
                    // as null.
                    itemEntries.add(new ItemEntry(expenseItem.getId(), null, expenseItem.getItemName()));
                }
                Log.d(TAG, "#Retrieved " + itemEntries.size() + " items from Database.");
            } catch (Exception e) {
                Log.e(TAG, "Exception occurred while fetching the items", e);
                itemEntries = null;
            }
            // Null after an exception, so the toast is shown and the list kept.
            return itemEntries;
        }
    }

    /**
     * Shared callbacks: a subclass supplies only doInBackground, while this class notifies the
     * listener and swaps in the results on the UI thread.
     */
    public abstract class ExpenseItemListBackgroundQueryTask extends AsyncTask<Void, Void, List<ItemEntry>> {
        @Override
        protected void onPreExecute() {
            // The adapter's listener may be null, in which case the notification is skipped.
            if (backgroundListQueryTaskListener != null) {
                backgroundListQueryTaskListener.onQueryTaskStarted();
            }
        }

        @Override
        protected abstract List<ItemEntry> doInBackground(Void... params);

        @Override
        protected void onPostExecute(List<ItemEntry> itemEntries) {
            // Reached when the query in LoadBackgroundQueryTask failed.
            if (itemEntries == null) {
                CustomUtils.showCustomToast(getContext(), "Something went wrong while fetching item entries from local repo", Toast.LENGTH_SHORT);
            } else {
                // Clearing first makes a reload replace the rows instead of appending duplicates.
                clear();
                addAll(itemEntries);
                notifyDataSetChanged();
                // Only a successful load reports finish; after a failed one the listener has seen
                // only the start call.
                if (backgroundListQueryTaskListener != null) {
                    backgroundListQueryTaskListener.onQueryTaskFinish();
                }
            }
        }
    }
}
