/*
 * Lists the bird types kept in the local database, one row per type with a delete button, and
 * deletes a type after a confirmation dialog. Each reloadData starts a fresh
 * LoadBackgroundQueryTask, which queries all types sorted by name in the background. The abstract
 * BirdTypeListBackgroundQueryTask above it reports start and finish to the inherited listener and
 * replaces the adapter's rows on the UI thread. The Yes handler reloads after a successful delete.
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

import java.util.ArrayList;
import java.util.List;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.adapter.base.ItemEntryAdapter;
import org.selnolin.poultrymanager.database.BirdType;
import org.selnolin.poultrymanager.database.dao.BirdTypeDao;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class BirdTypeAdapter extends ItemEntryAdapter {

	private static final String TAG = "BirdTypeAdapter";
	
	public BirdTypeAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public void reloadData() {
		// Each call needs its own task object, since an AsyncTask can be executed once only.
		new LoadBackgroundQueryTask().execute();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		
		ImageButton btnDeleteItem = (ImageButton) view.findViewById(R.id.btn_delete_item);
		// The listener is bound again on every getView, so the click uses the position of the row
		// this view shows now.
		btnDeleteItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteBirdType(position);
				// deleteBirdType returns as soon as the dialog is shown, so this reload starts at
				// once, whatever the user later chooses.
				reloadData();	
			}
		});
		
		return view;
	}
	
	/**
	 * Delete bird type
	 * 
	 * @param position
	 */
	private void deleteBirdType(final int position) {
		final Dialog dialog = new Dialog(getContext(), R.style.AppThemeDialog);
		final View viewCustomAlert = LayoutInflater.from(getContext()).inflate(R.layout.activity_custom_confirm, null);
		
		TextView messageView = (TextView) viewCustomAlert.findViewById(R.id.message);
		messageView.setText(
			String.format(getContext().getResources().getString(R.string.confirm_action_delete), "type"));
	
		Button btnYes = (Button) viewCustomAlert.findViewById(R.id.btn_yes);
		btnYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				BirdTypeDao birdTypeDao = ((PoultryManagerApplication)getContext().
						getApplicationContext()).getBirdTypeDao();
				
				String birdTypeName = getItem(position).getItemName();
				
				// A type whose displayed name is Layers is refused with a failure alert. Only
				// other names reach the load and delete.
				if(!StringUtils.equals(birdTypeName, "Layers")) {
										
					// The row is matched by entry id, so a type of the same name stays. A row
					// that is gone leaves type null.
					BirdType type = birdTypeDao.load(getItem(position).getEntryId());
					
					if (type != null) {
						// Removes the row by its entity. The toast uses the name that was read
						// before the delete.
						birdTypeDao.delete(type);
						CustomUtils.showCustomToast(getContext(), birdTypeName + " deleted successfully!", 
								Toast.LENGTH_SHORT);
						reloadData();
					} else {
						Log.d(TAG, "Error deleting Bird Type");
						CustomUtils.showCustomAlert(getContext(), "Bird Type", 
								"Error deleting type. Close the app and try again!", 
								Constants.ACTION_ERROR);
					}
					
				} else {
					CustomUtils.showCustomAlert(getContext(), "Bird Type", 
							"You can NOT delete Layers type!", 
							Constants.ACTION_FAIL);
				}
				
				// Reached on every Yes path, so the dialog does not stay open after an answer.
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

	public class LoadBackgroundQueryTask extends BirdTypeListBackgroundQueryTask {

		@Override
		protected List<ItemEntry> doInBackground(Void... params) {
			List<ItemEntry> itemEntries = new ArrayList<ItemEntry>();
			
			try {
				BirdTypeDao birdTypeDao = 
					((PoultryManagerApplication)getContext().getApplicationContext())
					.getBirdTypeDao();

				List<BirdType> birdTypes = birdTypeDao
			        .queryBuilder()
			        .orderAsc(BirdTypeDao.Properties.BirdName)
			        .list();
			        
				for (BirdType birdType : birdTypes) {
					// The row id becomes the entry id that deleteBirdType loads by, and the name
					// is the text shown.
					itemEntries.add(new ItemEntry(birdType.getId(), null, birdType.getBirdName()));
				}
				
				Log.d(TAG, "#Retrieved " + itemEntries.size() + " types from Database.");
				
			} catch (Exception e) {
				Log.e(TAG, "Exception occurred while fetching the types", e);
				itemEntries = null;
			}

			// Any query failure is logged and leaves null, so the toast in onPostExecute
			// reports it.
			return itemEntries;
		}		
	}
	
	/**
	 * Template for the type list task: the hooks here run on the UI thread and doInBackground runs
	 * on a worker thread. On a null result only a toast is shown. The rows are left as they were
	 * and onQueryTaskFinish is skipped.
	 */
	public abstract class BirdTypeListBackgroundQueryTask extends AsyncTask<Void, Void, List<ItemEntry>> {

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
					"Something went wrong while fetching types entries from local repo", 
					Toast.LENGTH_SHORT);
			} else {
				// Rows are cleared first so repeated loads do not pile up duplicates, then
				// notifyDataSetChanged redraws the list.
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
