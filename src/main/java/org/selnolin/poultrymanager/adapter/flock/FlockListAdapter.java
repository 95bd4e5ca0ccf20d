/*
 * Shows flock headers in a list, loading them from the database off the main thread. reloadData
 * starts a LoadBackgroundQueryTask: its base class reports the start to an optional listener,
 * doInBackground reads the rows, and onPostExecute swaps them into the adapter and reports the
 * finish. getView binds each loaded header to a row through a ViewHolder kept in the row's tag.
 * The showRetired flag, fixed at construction, decides whether retired flocks are queried.
 */
package org.selnolin.poultrymanager.adapter.flock;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.adapter.ListAdapter;
import org.selnolin.poultrymanager.database.FlockHeader;
import org.selnolin.poultrymanager.database.dao.FlockHeaderDao;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.DateUtils;

public class FlockListAdapter extends ListAdapter<FlockHeader> {
    private static final String TAG = "FlockListAdapter";
    /**
     * Set only by the constructor; false hides flocks marked retired, true lists all of them.
     */
    private boolean showRetired = false;
    /**
     * Optional; while null, no start or finish callbacks are sent. Set it before reloadData to
     * receive that load's start callback.
     */
    protected BackgroundListQueryTaskListener backgroundListQueryTaskListener;

    public FlockListAdapter(Context context, int textViewResourceId, boolean showRetired) {
        super(context, textViewResourceId);

        this.showRetired = showRetired;
    }

    @Override
    public void reloadData() {
        // A new task is built on each call because an AsyncTask instance can run only once;
        // overlapping calls each replace the list when they finish.
        new LoadBackgroundQueryTask().execute();
    }

    public void setBackgroundListQueryTaskListener(BackgroundListQueryTaskListener backgroundListQueryTaskListener) {
        this.backgroundListQueryTaskListener = backgroundListQueryTaskListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // With nothing to recycle, a row is inflated and its holder stored in the tag; a recycled
        // row gets its holder back from the tag, skipping the findViewById lookups.
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.flock_list_entry, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setFlockName(getItem(position).getFlockName());
        holder.setFlockBreed(getItem(position).getFlockBreed());
        holder.setFlockAge(DateUtils.getFormattedAge(getItem(position).getAcquireDate()));
        holder.setFlockBirdsTotal(Integer.toString(getItem(position).getFlockNumOfBirds()));

        // Odd positions get the striped background, e.g. position 3 gives 3 % 2 = 1; even
        // positions set resource 0 to clear it, since a recycled row may still carry the stripe
        // from an odd position.
        if(position % 2 != 0) {
            convertView.setBackgroundResource(R.drawable.bg_list_odd);
        } else {
            convertView.setBackgroundResource(0);
        }

        return convertView;
    }

    public class ViewHolder {
        private TextView tvFlockName;
        private TextView tvFlockBreed;
        private TextView tvFlockAge;
        private TextView tvFlockNumOfBirds;

        public ViewHolder(View convertView) {
            tvFlockName     = (TextView) convertView.findViewById(R.id.flock_name);
            tvFlockBreed    = (TextView) convertView.findViewById(R.id.flock_breed);
            tvFlockAge      = (TextView) convertView.findViewById(R.id.flock_age);
            tvFlockNumOfBirds = (TextView) convertView.findViewById(R.id.num_of_birds);
        }

        public void setFlockName(String flockName) {
            tvFlockName.setText(flockName);
        }

        public void setFlockBreed(String flockBreed) {
            tvFlockBreed.setText(flockBreed);
        }

        public void setFlockAge(String flockAge) {
            tvFlockAge.setText(flockAge);
        }

        public void setFlockBirdsTotal(String flockBirdsTotal) {
            tvFlockNumOfBirds.setText(flockBirdsTotal);
        }
    }

    public class LoadBackgroundQueryTask extends FlockListBackgroundQueryTask {
        @Override
        protected List<FlockHeader> doInBackground(Void... params) {
            // A query that throws yields null after logging, which onPostExecute reports.
            List<FlockHeader> flockHeaders = new ArrayList<FlockHeader>();
            try {
                // The cast needs the application context to be PoultryManagerApplication; if it is
                // not, the cast throws and the catch turns that into a null result.
                FlockHeaderDao flockHeaderDao = ((PoultryManagerApplication) getContext().getApplicationContext()).getFlockHeaderDao();
                QueryBuilder<FlockHeader> qb = flockHeaderDao.queryBuilder();

                // The filter is added only when showRetired is false, so it matches FlockRetired
                // equal to false; with true no condition is added and every flock is returned.
                if(!showRetired) {
                    qb.where(FlockHeaderDao.Properties.FlockRetired.eq(showRetired));
                }

                // Newest acquire date first, with Id breaking ties between flocks acquired on the
                // same date.
                qb.orderDesc(FlockHeaderDao.Properties.AcquireDate, FlockHeaderDao.Properties.Id);
                flockHeaders = qb.list();
                Log.d(TAG, "#Retrieved " + flockHeaders.size() + " flock entries from Database.");
            } catch (Exception e) {
                Log.e(TAG, "Exception occurred while fetching the flock entries", e);
                flockHeaders = null;
            }

            return flockHeaders;
        }
    }

    /**
     * Holds the start and finish handling shared by the load task, which supplies only
     * doInBackground; both callbacks run on the main thread.
     */
    public abstract class FlockListBackgroundQueryTask extends AsyncTask<Void, Void, List<FlockHeader>> {
        @Override
        protected void onPreExecute() {
            if(backgroundListQueryTaskListener != null) {
                backgroundListQueryTaskListener.onQueryTaskStarted();
            }
        }

        @Override
        protected void onPostExecute(List<FlockHeader> flockHeaders) {
            // On failure the toast appears, the current rows stay, and onQueryTaskFinish is not
            // called, so a listener sees only the start.
            if(flockHeaders == null) {
                CustomUtils.showCustomToast(getContext(), "Something went wrong while fetching flock trans from local repo", Toast.LENGTH_SHORT);
            } else {
                // Clearing before adding replaces the old rows instead of appending;
                // notifyDataSetChanged then redraws the list.
                clear();
                addAll(flockHeaders);

                notifyDataSetChanged();

                if(backgroundListQueryTaskListener != null) {
                    backgroundListQueryTaskListener.onQueryTaskFinish();
                }
            }
        }
    }
}
