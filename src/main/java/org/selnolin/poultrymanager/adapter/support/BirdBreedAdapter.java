/*
 * Lists the bird breeds stored in the local database, each row with a delete button, and deletes a
 * breed once the user confirms. reloadData starts a new LoadBackgroundQueryTask, which reads all
 * breeds sorted by name off the UI thread. Its abstract base then swaps the adapter's rows on the
 * UI thread and signals the listener inherited from ItemEntryAdapter. A confirmed delete reloads
 * the list again.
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
import org.selnolin.poultrymanager.database.BirdBreed;
import org.selnolin.poultrymanager.database.dao.BirdBreedDao;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class BirdBreedAdapter extends ItemEntryAdapter {
	
	private static final String TAG = "BirdBreedAdapter";

	public BirdBreedAdapter(Context context, int resource) {
		super(context, resource);
	}
	
	/**
	 * A new task is created on every call because an AsyncTask instance can be executed only once.
	 * Each task that finishes replaces the whole list.
	 */
	@Override
	public void reloadData() {
		new LoadBackgroundQueryTask().execute();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The delete listener is set anew each time a row is bound, so a recycled view acts on the
		// position it now shows.
		View view = super.getView(position, convertView, parent);
		
		ImageButton btnDeleteItem = (ImageButton) view.findViewById(R.id.btn_delete_item);
		btnDeleteItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// deleteBirdBreed only shows the dialog and returns, so this reload runs before
				// the user answers. A confirmed delete reloads once more.
				deleteBirdBreed(position);
				reloadData();
			}
		});
	
		return view;
	}
	
	/**
	 * Delete bird breed at a specific position
	 * 
	 * @param position
	 */
	private void deleteBirdBreed(final int position) {
		final Dialog dialog = new Dialog(getContext(), R.style.AppThemeDialog);
		final View viewCustomAlert = LayoutInflater.from(getContext()).inflate(R.layout.activity_custom_confirm, null);
		
		TextView messageView = (TextView) viewCustomAlert.findViewById(R.id.message);
		messageView.setText(
			String.format(getContext().getResources().getString(R.string.confirm_action_delete), "breed"));
	
		Button btnYes = (Button) viewCustomAlert.findViewById(R.id.btn_yes);
		btnYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				BirdBreedDao birdBreedDao = ((PoultryManagerApplication)getContext().
						getApplicationContext()).getBirdBreedDao();
				
				// The position was captured when the row was bound, and the entry at it is read
				// only when Yes is pressed.
				String birdBreedName = getItem(position).getItemName();
				
				// Leghorn is protected by its displayed name: it goes straight to the failure
				// alert and is never loaded or deleted.
				if(!StringUtils.equals(birdBreedName, "Leghorn")) {
										
					// The row is found by the entry id, so a breed of the same name stays. A row
					// that is gone leaves breed null.
					BirdBreed breed = birdBreedDao.load(getItem(position).getEntryId());
					
					if (breed != null) {
						birdBreedDao.delete(breed);
						CustomUtils.showCustomToast(getContext(), birdBreedName + " deleted successfully!", 
								Toast.LENGTH_SHORT);
						reloadData();
					} else {
						Log.d(TAG, "Error deleting Bird Breed");
						CustomUtils.showCustomAlert(getContext(), "Bird Breed", 
								"Error deleting breed. Close the app and try again!", 
								Constants.ACTION_ERROR);
					}
					
				} else {
					CustomUtils.showCustomAlert(getContext(), "Bird Breed", 
							"You can NOT delete Leghorn breed!", 
							Constants.ACTION_FAIL);
				}
				
				// Every Yes outcome closes the dialog, whether the breed was deleted, missing or
				// protected.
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
	
	public class LoadBackgroundQueryTask extends BirdBreedListBackgroundQueryTask {

		@Override
		protected List<ItemEntry> doInBackground(Void... arg0) {
			List<ItemEntry> itemEntries = new ArrayList<ItemEntry>();
			
			try {
				BirdBreedDao birdBreedDao = ((PoultryManagerApplication)getContext().
						getApplicationContext()).getBirdBreedDao();
		        
				List<BirdBreed> birdBreeds = birdBreedDao
			        .queryBuilder()
			        .orderAsc(BirdBreedDao.Properties.BirdBreed)
			        .list();
				
				for (BirdBreed birdBreed : birdBreeds) {
					// Each entry keeps the row id, which the delete later loads by, and the breed
					// name as its text. The middle argument stays null.
					itemEntries.add(
						new ItemEntry(
							birdBreed.getId(), 
							null, 
							birdBreed.getBirdBreed()));
				}
				
				Log.d(TAG, "#Retrieved " + itemEntries.size() + " breeds from Database.");
				
			} catch (Exception e) {
				Log.e(TAG, "Exception occurred while fetching the breeds", e);
				itemEntries = null;
			}
			
			// After an exception this is null, which onPostExecute reports as an error.
			return itemEntries;
		}
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread around a subclass's doInBackground. A
	 * null result means failure: a toast appears, the old rows stay, and onQueryTaskFinish is not
	 * called, so the listener sees a start with no finish.
	 */
	public abstract class BirdBreedListBackgroundQueryTask extends AsyncTask<Void, Void, List<ItemEntry>> {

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
					"Something went wrong while fetching breeds entries from local repo", 
					Toast.LENGTH_SHORT);
			} else {
				// clear comes before addAll so each load replaces the rows rather than appending
				// to them.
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
