/*
 * Shows vendors in a list with position, name, address, email and phone, and offers a per-row
 * delete button in edit mode. reloadData runs an AsyncTask that reads all vendors sorted by name
 * on a worker thread. On the UI thread the task then replaces the adapter's contents and reports
 * start and finish to an optional listener. getView reuses row views through a ViewHolder kept in
 * each view's tag. Delete asks for confirmation, refuses the vendor named Default Vendor, removes
 * the row by id through the application's DAO, and reloads.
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
import org.selnolin.poultrymanager.adapter.ListAdapter;
import org.selnolin.poultrymanager.database.Vendor;
import org.selnolin.poultrymanager.database.dao.VendorDao;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

/**
 * Adapter support class for Vendor entities
 */
public class VendorAdapter extends ListAdapter<Vendor> {
	
	private static final String TAG = "VendorAdapter";
	/**
	 * Listener told when a load starts and finishes. It may stay null, and every use checks for
	 * that.
	 */
	protected BackgroundListQueryTaskListener backgroundListQueryTaskListener;
	
	public VendorAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}
	
	@Override
	public void reloadData() {
		new LoadBackgroundQueryTask().execute();
	}
	
	/**
	 * Set Background List Query Task Listener
	 * @param listener listener notified when the background query starts and finishes
	 */
	public void setBackgroundListQueryTaskListener(BackgroundListQueryTaskListener listener) {
		this.backgroundListQueryTaskListener = listener;
	}

	
	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// A new row is inflated and its views found once; the holder is kept in the view's tag so
		// recycled rows skip the lookups.
		if(convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.two_line_item_list_entry, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on each bind because a recycled view still shows the previous
		// vendor's text.
		holder.setVendorPosition(position);
		holder.setName(getItem(position).getVendorName());
		holder.setAddress(getItem(position).getVendorAddress());
		holder.setEmail(getItem(position).getVendorEmail());
		holder.setPhoneNumber(getItem(position).getVendorPhone());

		// Use the delete button of this row, recycled rows keep their own button
		ImageButton btnDeleteItem = (ImageButton) convertView.findViewById(R.id.btn_delete_entity);
		// The global edit flag decides visibility; INVISIBLE keeps the button's space, so rows
		// have the same layout in both modes.
		btnDeleteItem.setVisibility(CustomUtils.isItemEdit ? View.VISIBLE : View.INVISIBLE);
		// The listener captures this bind's position. The reload below starts at once, before the
		// dialog is answered, and a successful delete reloads again.
		btnDeleteItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteVendor(position);
				reloadData();
			}
		});
		
		// Odd positions such as 1 and 3 get the striped background. Even ones reset to 0, which
		// clears a stripe a recycled view may carry from an odd row.
		if (position % 2 != 0) {
			convertView.setBackgroundResource(R.drawable.bg_list_odd);
		} else {
			convertView.setBackgroundResource(0);
		}
		
		return convertView;
	}
	
	/**
	 * Ask for confirmation and delete the vendor at the given position
	 * 
	 * @param position index of vendor in master list
	 */
	private void deleteVendor(final int position) {

		final Dialog dialog = new Dialog(getContext(), R.style.AppThemeDialog);
		// Inflated with no parent because the Dialog becomes its container through setContentView.
		final View viewCustomAlert = LayoutInflater.from(getContext()).inflate(R.layout.activity_custom_confirm, null);

		TextView messageView = (TextView) viewCustomAlert.findViewById(R.id.message);
		messageView.setText(String.format(getContext().getResources().getString(R.string.confirm_action_delete), "vendor"));

		Button btnYes = (Button) viewCustomAlert.findViewById(R.id.btn_yes);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				PoultryManagerApplication appContext = ((PoultryManagerApplication) getContext().getApplicationContext());
				VendorDao vendorDao = appContext.getVendorDao();
				// Name and id are read at Yes time from the adapter's current items, so they
				// reflect the list as it is when the button is pressed.
				String vendorName = getItem(position).getVendorName();

				// The vendor named exactly Default Vendor is protected; trying to delete it only
				// shows a fail alert.
				if(!StringUtils.equals(vendorName, "Default Vendor")) {
					// The vendor is matched by id, so a vendor of the same name stays. A row that
					// is gone gives null and falls to the error branch.
					Vendor vendor = vendorDao.load(getItem(position).getId());

					if(vendor != null) {
						vendorDao.delete(vendor);
						CustomUtils.showCustomToast(getContext(), vendorName+" deleted successfully!", Toast.LENGTH_SHORT);
						reloadData();
					} else {
						Log.d(TAG, "Error deleting Vendor");
						CustomUtils.showCustomAlert(getContext(), "Vendors", "Error deleting Vendor. Close the app and try again!", Constants.ACTION_ERROR);
					}

				} else {
					CustomUtils.showCustomAlert(getContext(), "Vendors", "You can NOT delete Default Vendor!", Constants.ACTION_FAIL);
				}

				// Dismissed on every Yes outcome, so the dialog never stays open once a result is
				// shown.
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
	 * ViewHolder class for a List entity
	 */
	public class ViewHolder {
		
		private TextView tvVendorPosition;
		private TextView tvVendorName;
		private TextView tvVendorAddress;
		private TextView tvVendorPhone;
		private TextView tvVendorEmail;
		
		public ViewHolder(View convertView) {
			this.tvVendorPosition = (TextView) convertView.findViewById(R.id.position);
			this.tvVendorName = (TextView) convertView.findViewById(R.id.name);
			this.tvVendorAddress = (TextView) convertView.findViewById(R.id.address);
			this.tvVendorPhone = (TextView) convertView.findViewById(R.id.phone_number);
			this.tvVendorEmail = (TextView) convertView.findViewById(R.id.email);
		}
		
		public void setVendorPosition(int vendorPosition) {
			// Shown 1-based with a trailing dot: position 0 becomes "1." and position 9 becomes
			// "10.".
			this.tvVendorPosition.setText(Integer.toString((vendorPosition + 1)) + ".");
		}
		public void setName(String vendorName) {
			this.tvVendorName.setText(vendorName);
		}
		public void setAddress(String vendorAddress) {
			this.tvVendorAddress.setText(vendorAddress);
		}
		public void setEmail(String vendorEmail) {
			this.tvVendorEmail.setText(vendorEmail);
		}
		public void setPhoneNumber(String vendorPhone) {
			this.tvVendorPhone.setText(vendorPhone);
		}
	}
	
	/**
	 * Load Vendor List Async Task
	 */
	public class LoadBackgroundQueryTask extends VendorBackgroundQueryTask {
		
		@Override
		protected List<Vendor> doInBackground(Void... params) {
			// Starts as an empty list that the query result replaces.
			List<Vendor> vendors = new ArrayList<Vendor>();
		
			try {
				PoultryManagerApplication appContext = ((PoultryManagerApplication) getContext().getApplicationContext());

				VendorDao vendorDao = appContext.getVendorDao();
				// Reads all vendors sorted by name ascending through the application's DAO.
				vendors = vendorDao.queryBuilder()
						.orderAsc(VendorDao.Properties.VendorName).list();
				
				// The null check only guards the logged count. A null result still reaches
				// onPostExecute and shows the error toast.
				Log.d(TAG,"#Retrieved " + (vendors != null ? vendors.size() : 0) + " vendors from Database.");
			
			} catch (Exception e) {
				// Any exception is logged and null is returned, so the error toast shows.
				Log.e(TAG, "Exception occurred while fetching the vendors", e);
				vendors = null;
			}
			return vendors;
		}
	}

	/**
	 * Abstract class for loading data through Async Task
	 */
	public abstract class VendorBackgroundQueryTask extends AsyncTask<Void, Void, List<Vendor>> {
		
		/**
		 * Runs on the UI thread before the query, so the start callback comes before the finish
		 * callback.
		 */
		@Override
		protected void onPreExecute() {
			if (backgroundListQueryTaskListener != null) {
				backgroundListQueryTaskListener.onQueryTaskStarted();
			}
		}

		@Override
		protected void onPostExecute(List<Vendor> vendors) {
			// A null result leaves the current rows in place and skips onQueryTaskFinish; only the
			// toast reports the failure.
			if (vendors == null) {
				CustomUtils.showCustomToast(getContext(), "Something went wrong while fetching vendors from local repo", Toast.LENGTH_SHORT);
			} else {
				// clear then addAll swaps in the new sorted list, and notifyDataSetChanged redraws
				// it.
				clear();
				addAll(vendors);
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
		protected abstract List<Vendor> doInBackground(Void... params);
	}
}
