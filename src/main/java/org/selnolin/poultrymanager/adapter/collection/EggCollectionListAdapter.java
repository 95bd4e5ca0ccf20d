/*
 * Shows egg collection records in a list, newest first. reloadData starts a fresh
 * LoadBackgroundQueryTask. Its doInBackground queries the egg collection DAO on a worker thread,
 * and onPostExecute then replaces the adapter's items on the UI thread. getView binds each
 * record's date and its good, bad and total counts through a ViewHolder cached on the row view,
 * and stripes odd rows. The adapter and its inner tasks share the listener field, so set it before
 * reloadData for onQueryTaskStarted to be heard.
 */
package org.selnolin.poultrymanager.adapter.collection;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.adapter.ListAdapter;
import org.selnolin.poultrymanager.database.EggCollection;
import org.selnolin.poultrymanager.database.dao.EggCollectionDao;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.DateUtils;

/**
 * Collections List - List Adapter
 */
public class EggCollectionListAdapter extends
		ListAdapter<EggCollection> {

	/**
	 * Optional; both task callbacks check it for null, so leaving it unset only skips the start
	 * and finish notifications.
	 */
	protected BackgroundListQueryTaskListener backgroundListQueryTaskListener;

	private static final String TAG = "EggCollectionAdapter";

	public EggCollectionListAdapter(Context context, int resource) {
		super(context, resource);
	}
	
	public void reloadData(){
		// A new task is built on every call because an AsyncTask instance can be executed only
		// once; each task that finishes clears and refills the list with its own result.
		LoadBackgroundQueryTask loadBackgroundQueryTask = new LoadBackgroundQueryTask();
		loadBackgroundQueryTask.execute();
	}

	public void setBackgroundListQueryTaskListener(
			BackgroundListQueryTaskListener listener) {
		this.backgroundListQueryTaskListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		ViewHolder viewHolder;

		// Rows are recycled: a row is inflated only when none is passed in, and the ViewHolder
		// kept as its tag saves repeating the findViewById lookups for every bind.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(R.layout.collection_list_entry, parent,
					false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			// Assumes any convertView was inflated by this method, so its tag is always this
			// adapter's ViewHolder.
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.setCollectionDate(getItem(position).getCollectionDate());
		viewHolder.setCollectionGood(getItem(position).getGoodEggs());
		viewHolder.setCollectionBad(getItem(position).getBadEggs());
		viewHolder.setCollectionTotal(getItem(position).getTotalCollected());

		// Positions 1, 3, 5 and so on get the odd background. Even rows are reset to resource 0,
		// which clears the background, because a recycled row may still carry the striped one.
		if (position % 2 != 0) {
			view.setBackgroundResource(R.drawable.bg_list_odd);
		} else {
			view.setBackgroundResource(0);
		}

		return view;
	}

	public class ViewHolder {
		/**
		 * Collection Date
		 */
		private TextView tvCollectionDate;
		/**
		 * Collection Good
		 */
		private TextView tvCollectionGood;
		/**
		 * Collection Bad
		 */
		private TextView tvCollectionBad;
		/**
		 * Collection Total
		 */
		private TextView tvCollectionTotal;

		public ViewHolder(View view) {
			tvCollectionDate = (TextView) view
					.findViewById(R.id.collection_date);
			tvCollectionGood = (TextView) view
					.findViewById(R.id.collection_good);
			tvCollectionBad = (TextView) view.findViewById(R.id.collection_bad);
			tvCollectionTotal = (TextView) view
					.findViewById(R.id.collection_total);
		}

		public void setCollectionDate(Long collectionDate) {
			tvCollectionDate.setText(DateUtils.parseDBToUI(collectionDate));
		}

		/**
		 * For example, 12 good eggs shows as "Good: 12"; the bad and total setters follow the same
		 * pattern.
		 */
		public void setCollectionGood(int collectionGood) {
			tvCollectionGood.setText("Good: "
					+ Integer.toString(collectionGood));
		}

		public void setCollectionBad(int collectionBad) {
			tvCollectionBad.setText("Bad: " + Integer.toString(collectionBad));
		}

		public void setCollectionTotal(int collectionTotal) {
			tvCollectionTotal.setText("Total: "
					+ Integer.toString(collectionTotal));
		}
	}

	/**
	 * An asynchronous Task responsible for loading the Collection List data in background
	 */
	public abstract class CollectionListBackgroundQueryTask extends
			AsyncTask<Void, Void, List<EggCollection>> {

		@Override
		protected void onPreExecute() {
			if (backgroundListQueryTaskListener != null) {
				backgroundListQueryTaskListener.onQueryTaskStarted();
			}
		}

		@Override
		protected void onPostExecute(List<EggCollection> collectionList) {
			// A null list means doInBackground caught an exception: the old items stay and only
			// the toast appears, and onQueryTaskFinish is not called.
			if (collectionList == null) {
				CustomUtils.showCustomToast(
						getContext(),
						"Something went wrong while fetching collections from local repo",
						Toast.LENGTH_SHORT);
			} else {
				// onPostExecute runs on the UI thread, where the adapter's items are replaced as a
				// whole. notifyDataSetChanged then makes the list redraw with them.
				clear();
				addAll(collectionList);
				notifyDataSetChanged();

				if (backgroundListQueryTaskListener != null) {
					backgroundListQueryTaskListener.onQueryTaskFinish();
				}
			}
		}

		@Override
		protected abstract List<EggCollection> doInBackground(Void... arg);
	}
	
	/**
	 * Task responsible for loading the Collection data from Local Repository
	 */
	public class LoadBackgroundQueryTask extends CollectionListBackgroundQueryTask{

		@Override
		protected List<EggCollection> doInBackground(Void... params) {
			// An exception makes this null, which onPostExecute reports with the error toast.
			List<EggCollection> collectionList = new ArrayList<EggCollection>();
			try {
				// If the application object is not a PoultryManagerApplication or the query
				// throws, the catch below turns the result into null.
				EggCollectionDao eggCollectionDao = ((PoultryManagerApplication) getContext().getApplicationContext()).getEggCollectionDao();
				// Newest collection date comes first; entries sharing a date are ordered by
				// descending id.
				collectionList = eggCollectionDao
						.queryBuilder()
						.orderDesc(EggCollectionDao.Properties.CollectionDate,
								EggCollectionDao.Properties.Id).list();
				Log.d(TAG, "#Retrieved "
						+ (collectionList != null ? collectionList.size() : 0)
						+ " collections from Database.");
			} catch (Exception e) {
				Log.e(TAG,
						"Exception occurred while fetching the collection", e);
				collectionList = null;
			}
			return collectionList;
		}
		
	}
}
