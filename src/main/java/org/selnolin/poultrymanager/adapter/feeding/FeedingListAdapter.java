/*
 * Shows feeding entries in a list, newest first, with date, feed type and quantity in kilograms.
 * reloadData starts a new LoadBackgroundQueryTask. Its doInBackground reads the feeding DAO on a
 * worker thread, and its onPostExecute swaps the result into the adapter on the UI thread and
 * tells the optional listener. getView reuses row views through a ViewHolder stored as the view
 * tag and stripes odd rows. The listener must be set before reloadData for the start callback to
 * reach it.
 */
package org.selnolin.poultrymanager.adapter.feeding;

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
import org.selnolin.poultrymanager.database.FeedTrans;
import org.selnolin.poultrymanager.database.dao.FeedTransDao;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.DateUtils;

/**
 * Feeding List - List Adapter
 */
public class FeedingListAdapter extends
		ListAdapter<FeedTrans> {

	/**
	 * Optional; both task callbacks check it for null before calling it.
	 */
	protected BackgroundListQueryTaskListener backgroundListQueryTaskListener;

	private static final String TAG = "FeedingListAdapter";

	public FeedingListAdapter(Context context, int resource) {
		super(context, resource);
	}
	
	public void reloadData(){
		// An AsyncTask instance can be executed only once, so each reload needs a new task object.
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

		// A row is inflated only when no recycled view is passed in. Its ViewHolder is stored as
		// the tag so later binds skip findViewById.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(R.layout.feeding_list_entry, parent,
					false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			// Any convertView is expected to come from this method, so its tag is cast to
			// ViewHolder.
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.setFeedingDate(getItem(position).getFeedingDate());
		viewHolder.setFeedType(getItem(position).getFeedType());
		viewHolder.setFeedQuantity(getItem(position).getFeedQuantity());

		// Odd positions (1, 3, 5) get the striped background. Even rows are reset to 0 so a
		// recycled striped row loses it.
		if (position % 2 != 0) {
			view.setBackgroundResource(R.drawable.bg_list_odd);
		} else {
			view.setBackgroundResource(0);
		}

		return view;
	}

	public class ViewHolder {

		private TextView tvFeedingDate;
		private TextView tvFeedType;
		private TextView tvFeedQuantity;

		public ViewHolder(View view) {
			tvFeedingDate = (TextView) view.findViewById(R.id.feeding_date);
			tvFeedType = (TextView) view.findViewById(R.id.feed_type);
			tvFeedQuantity = (TextView) view.findViewById(R.id.feed_quantity);
		}

		public void setFeedingDate(Long feedingDate) {
			tvFeedingDate.setText(DateUtils.parseDBToUI(feedingDate));
		}

		public void setFeedType(String feedType) {
			tvFeedType.setText(feedType);
		}
		
		/**
		 * For example, 2.5 becomes "2.5 Kgs" through Double.toString, so a whole amount such as 3
		 * shows as "3.0 Kgs".
		 */
		public void setFeedQuantity(double feed) {
			tvFeedQuantity.setText(Double.toString(feed) + " Kgs");
		}
	}

	/**
	 * An asynchronous Task responsible for loading the Feeding List data in background
	 */
	public abstract class FeedingListBackgroundQueryTask extends
			AsyncTask<Void, Void, List<FeedTrans>> {

		@Override
		protected void onPreExecute() {
			if (backgroundListQueryTaskListener != null) {
				backgroundListQueryTaskListener.onQueryTaskStarted();
			}
		}

		@Override
		protected void onPostExecute(List<FeedTrans> feedTransList) {
			// A null list means an exception was caught in doInBackground; the old items are kept,
			// and onQueryTaskFinish is not called.
			if (feedTransList == null) {
				CustomUtils.showCustomToast(
						getContext(),
						"Something went wrong while fetching feeding trans from local repo",
						Toast.LENGTH_SHORT);
			} else {
				// On the UI thread the old items are dropped and the whole new list is added.
				// notifyDataSetChanged then redraws the rows.
				clear();
				addAll(feedTransList);
				notifyDataSetChanged();

				if (backgroundListQueryTaskListener != null) {
					backgroundListQueryTaskListener.onQueryTaskFinish();
				}
			}
		}

		@Override
		protected abstract List<FeedTrans> doInBackground(Void... arg);
	}
	
	/**
	 * Task responsible for loading the Feeding entries from Local Repository
	 */
	public class LoadBackgroundQueryTask extends FeedingListBackgroundQueryTask{

		@Override
		protected List<FeedTrans> doInBackground(Void... params) {
			// An exception makes this null, which onPostExecute reports with the error toast.
			List<FeedTrans> feedTransList = new ArrayList<FeedTrans>();
			try {
				// A failed cast of the application object or a failing query lands in the catch
				// below and yields null.
				FeedTransDao feedTransDao = ((PoultryManagerApplication) getContext().getApplicationContext()).getFeedTransDao();
				// Newest feeding date first; entries sharing a date are ordered by descending id.
				feedTransList = feedTransDao
						.queryBuilder()
						.orderDesc(FeedTransDao.Properties.FeedingDate,
								FeedTransDao.Properties.Id).list();
				Log.d(TAG, "#Retrieved "
						+ (feedTransList != null ? feedTransList.size() : 0)
						+ " feeding entries from Database.");
			} catch (Exception e) {
				Log.e(TAG,
						"Exception occurred while fetching the feeding entries", e);
				feedTransList = null;
			}
			return feedTransList;
		}
		
	}
}
