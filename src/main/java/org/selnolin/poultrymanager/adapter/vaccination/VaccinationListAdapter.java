/*
 * Shows one flock's vaccination records in a list, newest first, loading them from the local
 * greenDAO store off the UI thread. reloadData starts a LoadBackgroundQueryTask whose
 * doInBackground filters by the flock name given at construction. Its onPostExecute then replaces
 * the adapter contents on the UI thread and notifies the optional listener. getView binds each
 * record through a ViewHolder kept in the row's tag, showing date, vaccine and total birds
 * vaccinated. The listener field is read when each callback runs, so a listener set after
 * reloadData but before the callbacks still receives them.
 */
package org.selnolin.poultrymanager.adapter.vaccination;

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
import org.selnolin.poultrymanager.database.Vaccination;
import org.selnolin.poultrymanager.database.dao.VaccinationDao;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.DateUtils;

public class VaccinationListAdapter extends ListAdapter<Vaccination> {

	private static final String TAG = "VaccinationListAdapter";

	/**
	 * Fixed at construction; every load matches the Flock column against this value exactly.
	 */
	private String flockName;

	/**
	 * May be null; both callbacks check before calling it.
	 */
	protected BackgroundListQueryTaskListener backgroundListQueryTaskListener;

	public VaccinationListAdapter(Context context, int textViewResourceId,
			String flockName) {
		super(context, textViewResourceId);
		this.flockName = flockName;
	}

	/**
	 * Holds the shared pre- and post-execute handling so subclasses supply only the query; it is
	 * an inner class because onPostExecute fills this adapter.
	 */
	public abstract class VaccinationListBackgroundQueryTask extends
			AsyncTask<Void, Void, List<Vaccination>> {

		protected void onPreExecute() {
			if (backgroundListQueryTaskListener != null) {
				backgroundListQueryTaskListener.onQueryTaskStarted();
			}
		};

		@Override
		protected void onPostExecute(List<Vaccination> getFeedingResultList) {
			// A null result leaves the current rows untouched and shows a toast; the listener's
			// finish callback runs only on the success path.
			if (getFeedingResultList == null) {
				CustomUtils.showCustomToast(getContext(),
						"Something went wrong while fetching vaccinations from local repo",
						Toast.LENGTH_SHORT);
			} else {
				// Clearing before addAll replaces the rows rather than appending, so repeated
				// reloads don't duplicate entries.
				clear();
				addAll(getFeedingResultList);
				notifyDataSetChanged();
				if (backgroundListQueryTaskListener != null) {
					backgroundListQueryTaskListener.onQueryTaskFinish();
				}
			}
		};

		@Override
		protected abstract List<Vaccination> doInBackground(Void... params);
	}

	public class LoadBackgroundQueryTask extends
			VaccinationListBackgroundQueryTask {
		@Override
		protected List<Vaccination> doInBackground(Void... params) {
			// A query that throws returns null, which onPostExecute reports.
			List<Vaccination> list = new ArrayList<Vaccination>();
			try {
				VaccinationDao vaccinationDao = ((PoultryManagerApplication) getContext()
						.getApplicationContext()).getVaccinationDao();
				// Sorts newest vaccination date first, and rows sharing a date fall back to
				// descending Id, so the most recently inserted of them comes first.
				list = vaccinationDao
						.queryBuilder()
						.where(VaccinationDao.Properties.Flock
								.eq(flockName))
						.orderDesc(
								VaccinationDao.Properties.VaccinationDate,
								VaccinationDao.Properties.Id).list();
				Log.d(TAG,
						"#Retrieved " + (list != null ? list.size() : 0)
								+ " vaccinations from Database.");
			} catch (Exception exc) {
				Log.e(TAG,
						"Exception occurred while fetching the vaccinations",
						exc);
				list = null;
			}
			return list;
		}
	}

	@Override
	public void reloadData() {
		// A new task is created on each call, since an AsyncTask instance can execute only once.
		LoadBackgroundQueryTask loadBackgroundQueryTask = new LoadBackgroundQueryTask();
		loadBackgroundQueryTask.execute();
	}

	public void setBackgroundListQueryTaskListener(
			BackgroundListQueryTaskListener backgroundListQueryTaskListener) {
		this.backgroundListQueryTaskListener = backgroundListQueryTaskListener;
	}

	/**
	 * Keeps a row's three TextViews so findViewById runs only when the row is first inflated.
	 */
	public class ViewHolder {

		private TextView tvVaccinationDate;

		private TextView tvVaccine;

		private TextView tvBirdsVaccinated;

		public ViewHolder(View convertView) {
			tvVaccinationDate = (TextView) convertView
					.findViewById(R.id.feeding_date);
			tvVaccine = (TextView) convertView.findViewById(R.id.feed_type);
			tvBirdsVaccinated = (TextView) convertView
					.findViewById(R.id.feed_quantity);
		}

		public void setVaccinationDate(Long vaccinationDate) {
			// DateUtils.parseDBToUI turns the stored Long date into display text.
			tvVaccinationDate.setText(DateUtils
					.parseDBToUI(vaccinationDate));
		}

		public void setVaccine(String vaccine) {
			tvVaccine.setText(vaccine);
		}

		public void setBirdsVaccinated(int vaccinatedCount) {
			tvBirdsVaccinated.setText(Integer.toString(vaccinatedCount)
					+ " Birds");
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a null convertView is inflated; recycled rows reuse the holder stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.feeding_list_entry, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.setVaccinationDate(getItem(position)
				.getVaccinationDate());
		viewHolder.setVaccine(getItem(position).getVaccine());
		// Sums the three bird counts; for 10 chicks, 5 hens and 2 cockerels the row shows "17
		// Birds".
		int birdsVaccinated = getItem(position).getVaccinatedChicks() + getItem(position).getVaccinatedHens();
		birdsVaccinated += getItem(position).getVaccinatedCockerels();
		viewHolder.setBirdsVaccinated(birdsVaccinated);
		// Odd positions (1, 3, ...) get the striped background and even ones reset to none, which
		// matters because a recycled view keeps whatever background it had before.
		if (position % 2 != 0) {
			convertView.setBackgroundResource(R.drawable.bg_list_even);
		} else {
			convertView.setBackgroundResource(0);
		}
		return convertView;
	}
}
