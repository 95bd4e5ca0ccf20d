/*
 * Shows vaccine entries in a list and lets each row's delete button remove the matching vaccine
 * after a confirmation dialog. reloadData starts an AsyncTask that reads every vaccine sorted by
 * name on a worker thread and turns each into an ItemEntry. On the UI thread the task then
 * replaces the adapter's contents and tells the listener. The delete path looks the row up by id
 * through the application's DAO, refuses entries named Fowl Pox, and reloads after a successful
 * delete.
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
import org.selnolin.poultrymanager.database.VaccineItem;
import org.selnolin.poultrymanager.database.dao.VaccineItemDao;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

/**
 * Adapter support class for Vaccine Item entities
 */
public class VaccineItemAdapter extends ItemEntryAdapter {

	private static final String TAG = "VaccineItemAdapter";
	
	public VaccineItemAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	@Override
	public void reloadData() {
		// Each call starts a new task because an AsyncTask instance can run only once. The list
		// changes when the task's onPostExecute runs, not when this method returns.
		new LoadBackgroundQueryTask().execute();
	}
	
	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The superclass supplies the row view; this method only wires its delete button.
		View view = super.getView(position, convertView, parent);
		ImageButton btnDeleteItem = (ImageButton) view.findViewById(R.id.btn_delete_item);
		
		// The listener is set again on every bind, so a recycled row captures its current position
		// rather than the one it was built for.
		btnDeleteItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// deleteVaccineItem only opens the dialog, so this reload starts at once, before
				// the user answers. A successful delete reloads again.
				deleteVaccineItem(position);
				reloadData();
			}
		});
		return view;
	}
	
	/**
	 * Ask for confirmation and delete the vaccine item at the given position
	 * @param position index of vaccine in master list
	 */
	private void deleteVaccineItem(final int position) {
		
		final Dialog dialog = new Dialog(getContext(), R.style.AppThemeDialog);
        final View viewCustomAlert = View.inflate(getContext(), R.layout.activity_custom_confirm, null);
        
        TextView messageView = (TextView) viewCustomAlert.findViewById(R.id.message);
        // The string resource is used as a format pattern with "vaccine" as its one argument.
        messageView.setText(String.format(getContext().getResources().getString(R.string.confirm_action_delete), "vaccine"));
        
        Button btnYes = (Button) viewCustomAlert.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PoultryManagerApplication appContext = ((PoultryManagerApplication) getContext().getApplicationContext());
				VaccineItemDao vaccineItemDao = appContext.getVaccineItemDao();
				// The entry is read when Yes is pressed, not when the dialog opened, so it is
				// whatever item sits at that position at that moment.
				String vaccineItemName = getItem(position).getItemName();
				
				// An entry whose name is exactly Fowl Pox is never deleted; the user gets a fail
				// alert instead.
				if(!StringUtils.equals(vaccineItemName, "Fowl Pox")) {
					// The row is matched by id, so a vaccine of the same name stays. A row that
					// is gone gives null and falls to the error branch.
					VaccineItem vaccineItem = vaccineItemDao.load(getItem(position).getEntryId());
					
					if(vaccineItem != null) {
						vaccineItemDao.delete(vaccineItem);
						CustomUtils.showCustomToast(getContext(), vaccineItemName+" deleted successfully!", Toast.LENGTH_SHORT);
						reloadData();
					} else {
						Log.d(TAG, "Error deleting Vaccine Item");
						CustomUtils.showCustomAlert(getContext(), 
								"Vaccine Item", "Error deleting Item. Close the app and try again!", Constants.ACTION_ERROR);
					}
				
				} else {
					CustomUtils.showCustomAlert(getContext(), "Vaccine Item", "You can NOT delete Fowl Pox vaccine!", Constants.ACTION_FAIL);
				}
				
				// The dialog closes on every Yes outcome: after a delete, an error or a refusal.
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
	
	/**
	 * Load Vaccine List Async Task
	 */
	public class LoadBackgroundQueryTask extends VaccineListBackgroundQueryTask {

		/**
		 * Runs on a worker thread, so it only reads the database and builds a list; adapter
		 * changes wait for onPostExecute.
		 */
		@Override
		protected List<ItemEntry> doInBackground(Void... params) {
			// Starts empty so that an empty query still returns a list; a failed one returns null.
			List<ItemEntry> itemEntries = new ArrayList<ItemEntry>();
		
			try {
				PoultryManagerApplication appContext = ((PoultryManagerApplication) getContext().getApplicationContext());

				VaccineItemDao vaccineItemDao = appContext.getVaccineItemDao();
				
				List<VaccineItem> vaccineItems = vaccineItemDao.queryBuilder()
						.orderAsc(VaccineItemDao.Properties.VaccineName).list();
				
				for (VaccineItem vaccineItem : vaccineItems) {
					// Each entry keeps the row id, which the delete path later passes to load, and
					// the vaccine name; the second argument is null.
					itemEntries.add(new ItemEntry(vaccineItem.getId(), null, vaccineItem.getVaccineName()));
				}
				Log.d(TAG,"#Retrieved " + itemEntries.size() + " vaccines from Database.");
			
			} catch (Exception e) {
				Log.e(TAG, "Exception occurred while fetching the vaccines", e);
				itemEntries = null;
			}
			return itemEntries;
		}

	}
	
	/**
	 * Abstract class for loading data through Async Task
	 */
	public abstract class VaccineListBackgroundQueryTask extends AsyncTask<Void, Void, List<ItemEntry>> {
		
		/**
		 * Runs on the UI thread before doInBackground, so the listener hears of the start before
		 * any query work.
		 */
		@Override
		protected void onPreExecute() {
			if (backgroundListQueryTaskListener != null) {
				backgroundListQueryTaskListener.onQueryTaskStarted();
			}
		}

		@Override
		protected void onPostExecute(List<ItemEntry> itemEntries) {
			// On failure the current rows stay as they were and onQueryTaskFinish is not called.
			if (itemEntries == null) {
				CustomUtils.showCustomToast(getContext(), "Something went wrong while fetching vaccine entries from local repo", Toast.LENGTH_SHORT);
			} else {
				// Clearing first makes the result replace the contents instead of adding to them;
				// notifyDataSetChanged then redraws the list.
				clear();
				addAll(itemEntries);
				notifyDataSetChanged();

				if (backgroundListQueryTaskListener != null) {
					backgroundListQueryTaskListener.onQueryTaskFinish();
				}
			}
		}

		/** 
		 * Override this method to perform a query to fetch the items from Database
		 * @see android.os.AsyncTask#doInBackground(Object[])
		 */
		@Override
		protected abstract List<ItemEntry> doInBackground(Void... params);
	}

	
}
