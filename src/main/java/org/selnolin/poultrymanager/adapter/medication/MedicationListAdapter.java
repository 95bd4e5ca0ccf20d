/*
 * Lists the medication records of one flock, newest first, loading them off the main thread.
 * reloadData starts a LoadBackgroundQueryTask: its base class reports the start to an optional
 * listener, doInBackground queries the records whose flock matches the name given at construction,
 * and onPostExecute replaces the adapter contents and reports the finish. getView fills one row
 * per record through a ViewHolder kept in the row's tag.
 */
package org.selnolin.poultrymanager.adapter.medication;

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
import org.selnolin.poultrymanager.database.Medication;
import org.selnolin.poultrymanager.database.dao.MedicationDao;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.DateUtils;

public class MedicationListAdapter extends ListAdapter<Medication> {
    private static final String TAG = "MedicationListAdapter";
    /**
     * Matched exactly against each record's Flock property, so only that flock's medications load.
     */
    private String flockName;
    /**
     * Optional; while null, no start or finish callbacks are sent.
     */
    protected BackgroundListQueryTaskListener backgroundListQueryTaskListener;

    public MedicationListAdapter(Context context, int textViewResourceId, String flockName) {
        super(context, textViewResourceId);

        this.flockName = flockName;
    }

    @Override
    public void reloadData() {
        new LoadBackgroundQueryTask().execute();
    }

    public void setBackgroundListQueryTaskListener(BackgroundListQueryTaskListener backgroundListQueryTaskListener) {
        this.backgroundListQueryTaskListener = backgroundListQueryTaskListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if(convertView == null) {
            // Rows reuse the feeding list layout; the holder maps date, medication name and bird
            // count onto its date, type and quantity views.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.feeding_list_entry, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setMedicationDate(getItem(position).getMedicationDate());
        holder.setVaccine(getItem(position).getMedication());

        //calculate number of birds treated
        int numOfTreatedBirds = getItem(position).getMedicatedChicks();
        // The three groups are added, e.g. 10 chicks + 4 hens + 1 cockerel = 15, which the holder
        // shows as "15 Birds".
        numOfTreatedBirds    += getItem(position).getMedicatedHens();
        numOfTreatedBirds    += getItem(position).getMedicatedCockerels();

        holder.setBirdsVaccinated(numOfTreatedBirds);

        // Odd positions such as 1 or 3 get the bg_list_even drawable; even ones set 0 so a
        // recycled row loses any stripe it carried.
        if(position % 2 != 0) {
            convertView.setBackgroundResource(R.drawable.bg_list_even);
        } else {
            convertView.setBackgroundResource(0);
        }

        return convertView;
    }

    /**
     * Caches the three text views of one row so they are looked up once per inflated row.
     */
    public class ViewHolder {
        private TextView tvMedicationDate;
        private TextView tvVaccine;
        private TextView tvBirdsVaccinated;

        public ViewHolder(View convertView) {
            tvMedicationDate     = (TextView) convertView.findViewById(R.id.feeding_date);
            tvVaccine            = (TextView) convertView.findViewById(R.id.feed_type);
            tvBirdsVaccinated    = (TextView) convertView.findViewById(R.id.feed_quantity);
        }

        public void setMedicationDate(Long vaccinationDate) {
            // The date is stored as a Long and DateUtils turns it into display text.
            tvMedicationDate.setText(DateUtils.parseDBToUI(vaccinationDate));
        }

        public void setVaccine(String vaccine) {
            tvVaccine.setText(vaccine);
        }

        public void setBirdsVaccinated(int birdsVaccinated) {
            // Built as text with a suffix; passing a bare int to setText would be read as a
            // resource id.
            tvBirdsVaccinated.setText(Integer.toString(birdsVaccinated) + " Birds");
        }
    }

    public class LoadBackgroundQueryTask extends MedicationListBackgroundQueryTask {
        @Override
        protected List<Medication> doInBackground(Void... params) {
            // A query that throws returns null after logging, which onPostExecute reports.
            List<Medication> medications = new ArrayList<Medication>();
            try {
                // The cast needs the application context to be PoultryManagerApplication; a
                // failure lands in the catch below.
                MedicationDao medicationDao = ((PoultryManagerApplication) getContext().getApplicationContext()).getMedicationDao();
                // Newest medication date first, with Id breaking ties between records on the same
                // date.
                medications = medicationDao.queryBuilder()
                        .where(MedicationDao.Properties.Flock.eq(flockName))
                        .orderDesc(MedicationDao.Properties.MedicationDate, MedicationDao.Properties.Id)
                        .list();
                // The null check keeps the log line itself from throwing.
                Log.d(TAG, "#Retrieved " + (medications != null ? medications.size() : 0 )+ " medications from Database.");
            } catch (Exception e) {
                Log.e(TAG, "Exception occurred while fetching the medications", e);
                medications = null;
            }

            return medications;
        }
    }

    /**
     * Holds the start and finish handling shared by the load task; both callbacks run on the main
     * thread, so adapter contents may be changed here.
     */
    public abstract class MedicationListBackgroundQueryTask extends AsyncTask<Void, Void, List<Medication>> {
        @Override
        protected void onPreExecute() {
            if(backgroundListQueryTaskListener != null) {
                backgroundListQueryTaskListener.onQueryTaskStarted();
            }
        }

        @Override
        protected void onPostExecute(List<Medication> vaccinationList) {
            // On null the toast appears, the rows stay as they were, and the listener gets no
            // finish callback.
            if(vaccinationList == null) {
                CustomUtils.showCustomToast(getContext(), "Something went wrong while fetching medications from local repo", Toast.LENGTH_SHORT);
            } else {
                // Clearing before adding replaces rather than appends; notifyDataSetChanged then
                // redraws.
                clear();
                addAll(vaccinationList);

                notifyDataSetChanged();

                if(backgroundListQueryTaskListener != null) {
                    backgroundListQueryTaskListener.onQueryTaskFinish();
                }
            }
        }
    }
}
