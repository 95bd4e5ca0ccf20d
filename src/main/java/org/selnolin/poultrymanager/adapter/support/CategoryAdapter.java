/*
 * Lists expense categories from the local database with a delete button per row. A category is
 * deleted after confirmation only when no expense item refers to it. reloadData runs a fresh
 * LoadBackgroundQueryTask that reads every category sorted by name on a worker thread.
 * CategoryListBackgroundQueryTask then replaces the adapter's rows on the UI thread and notifies
 * the listener inherited from ItemEntryAdapter. A delete that goes through reloads the list.
 */
package org.selnolin.poultrymanager.adapter.support;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.adapter.base.ItemEntryAdapter;
import org.selnolin.poultrymanager.database.ExpenseCategory;
import org.selnolin.poultrymanager.database.ExpenseItem;
import org.selnolin.poultrymanager.database.dao.ExpenseCategoryDao;
import org.selnolin.poultrymanager.database.dao.ExpenseItemDao;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class CategoryAdapter extends ItemEntryAdapter {

	private static final String TAG = "CategoryAdapter";
	
	public CategoryAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public void reloadData() {
		// An AsyncTask object runs once only, so a new one is made for every reload.
		new LoadBackgroundQueryTask().execute();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		
		ImageButton btnDeleteItem = (ImageButton) view.findViewById(R.id.btn_delete_item);
		// The listener is reattached on each bind, so a recycled row deletes the category it
		// currently shows.
		btnDeleteItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is only shown here, so the reload that follows runs before the user
				// picks Yes or No.
				deleteCategory(position);
				reloadData();
			}
		});
	
		return view;
	}
	
	/**
	 * Delete category
	 * 
	 * @param position
	 */
	private void deleteCategory(final int position) {
		final Dialog dialog = new Dialog(getContext(), R.style.AppThemeDialog);
		// View.inflate with a null parent returns a detached view, which setContentView later
		// attaches to the dialog.
		final View viewCustomAlert = View.inflate(getContext(), R.layout.activity_custom_confirm, null);
		
		TextView messageView = (TextView) viewCustomAlert.findViewById(R.id.message);
		// The format argument here is the word item.
		messageView.setText(
			String.format(getContext().getResources().getString(R.string.confirm_action_delete), "item"));
	
		Button btnYes = (Button) viewCustomAlert.findViewById(R.id.btn_yes);
		btnYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				ExpenseCategoryDao expenseCategoryDao = ((PoultryManagerApplication)getContext().
						getApplicationContext()).getExpenseCategoryDao();
				
				// The position is the one captured at bind time, and the category at it is read
				// only when Yes is pressed.
				String categoryName = getItem(position).getItemName();
				
				// Feeds is protected by its displayed name: it gets a failure alert and is never
				// looked up or deleted.
				if(!StringUtils.equals(categoryName, "Feeds")) {		
					
					// The category is looked up by the entry id, so a category of the same name
					// stays. A row that is gone gives null.
					ExpenseCategory category = expenseCategoryDao.load(getItem(position).getEntryId());
					
					if (category != null) {
						ExpenseItemDao expenseItemDao = ((PoultryManagerApplication)getContext().
								getApplicationContext()).getExpenseItemDao();
						// Lists the expense items whose CategoryId equals this category's id. With
						// 3 such items the delete is refused; with 0 it goes ahead.
						List<ExpenseItem> items = expenseItemDao.queryBuilder()
							.where(ExpenseItemDao.Properties.CategoryId.eq(category.getId())).list();
						
						if(items.size() > 0) {
							CustomUtils.showCustomAlert(getContext(), "Expense Category", 
									"Cannot delete a category which has items", 
									Constants.ACTION_FAIL);
						} else {
							// Reached only when the query found no item with this CategoryId.
							expenseCategoryDao.delete(category);
							CustomUtils.showCustomToast(getContext(), categoryName + " deleted successfully!", 
								Toast.LENGTH_SHORT);
							reloadData();
						}
					} else {
						Log.d(TAG, "Error deleting Expense Category");
						CustomUtils.showCustomAlert(getContext(), "Expense Category", 
								"Error deleting category. Close the app and try again!", 
								Constants.ACTION_ERROR);
					}
					
				} else {
					CustomUtils.showCustomAlert(getContext(), "Expense Category", 
							"You can NOT delete category Feeds!", 
							Constants.ACTION_FAIL);
				}
				
				// Closes the dialog after every Yes outcome, including both refusals and the
				// missing-row error.
				dialog.dismiss();
			}
		});
		
		Button btnNo = (Button) viewCustomAlert.findViewById(R.id.btn_no);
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
	
	public class LoadBackgroundQueryTask extends CategoryListBackgroundQueryTask {

		@Override
		protected List<ItemEntry> doInBackground(Void... params) {
			List<ItemEntry> itemEntries = new ArrayList<ItemEntry>();
			
			try {
				ExpenseCategoryDao expenseCategoryDao = 
					((PoultryManagerApplication)getContext().getApplicationContext())
					.getExpenseCategoryDao();

				List<ExpenseCategory> categories = expenseCategoryDao
			        .queryBuilder()
			        .orderAsc(ExpenseCategoryDao.Properties.CatName)
			        .list();
			        
				for (ExpenseCategory category : categories) {
					// The category id is kept as the entry id for the later delete, and CatName
					// becomes the row text. The middle argument is null.
					itemEntries.add(new ItemEntry(category.getId(), null, category.getCatName()));
				}
				
				Log.d(TAG, "#Retrieved " + itemEntries.size() + " items from Database.");
				
			} catch (Exception e) {
				Log.e(TAG, "Exception occurred while fetching the items", e);
				itemEntries = null;
			}

			// After an exception this is null, so onPostExecute shows the error toast.
			return itemEntries;
		}		
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread. A null result from doInBackground shows
	 * a toast, keeps the current rows and skips onQueryTaskFinish, so the listener gets a start
	 * without a finish.
	 */
	public abstract class CategoryListBackgroundQueryTask extends AsyncTask<Void, Void, List<ItemEntry>> {

		@Override
		protected void onPreExecute() {
			if (backgroundListQueryTaskListener != null) {
				backgroundListQueryTaskListener.onQueryTaskStarted();
			}
		}

		@Override
		protected abstract List<ItemEntry> doInBackground(Void... arg0);

		@Override
		protected void onPostExecute(final List<ItemEntry> itemEntries) {
			if (itemEntries == null) {
				CustomUtils.showCustomToast(getContext(), 
					"Something went wrong while fetching item entries from local repo", 
					Toast.LENGTH_SHORT);
			} else {
				// Clearing before adding makes each load a full replacement of the rows;
				// notifyDataSetChanged then redraws them.
				clear();
				addAll(itemEntries);
				notifyDataSetChanged();
				if (backgroundListQueryTaskListener != null) {
					backgroundListQueryTaskListener.onQueryTaskFinish();
				}
			}
		}
	}
}
