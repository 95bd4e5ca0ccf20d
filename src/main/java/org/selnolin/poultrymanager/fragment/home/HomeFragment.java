/*
 * Home dashboard with three tappable panels: two open the feeding and egg-collection activities,
 * and the third swaps the flock list fragment into the container. On every resume it starts a
 * LoadMetadataTask. On a background thread the task totals the feed quantities and eggs collected
 * today, since the start of the week and since the start of the month. It also counts unretired
 * flocks and sums their chicks, hens and cockerels, then writes all figures into text views on the
 * UI thread. Each resume also rebuilds the income/expenditure list. Both steps look up widgets in
 * mContentView, which is set in onCreateView, so they depend on the view already existing.
 */
package org.selnolin.poultrymanager.fragment.home;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.DecimalFormat;
import java.util.List;

import org.joda.time.DateTime;
import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.EggCollectionActivity;
import org.selnolin.poultrymanager.activity.FeedingActivity;
import org.selnolin.poultrymanager.adapter.ListAdapter;
import org.selnolin.poultrymanager.adapter.base.IncomeExpenseAdapter;
import org.selnolin.poultrymanager.database.EggCollection;
import org.selnolin.poultrymanager.database.FeedTrans;
import org.selnolin.poultrymanager.database.FlockDetail;
import org.selnolin.poultrymanager.database.FlockHeader;
import org.selnolin.poultrymanager.database.dao.EggCollectionDao;
import org.selnolin.poultrymanager.database.dao.FeedTransDao;
import org.selnolin.poultrymanager.database.dao.FlockDetailDao;
import org.selnolin.poultrymanager.database.dao.FlockHeaderDao;
import org.selnolin.poultrymanager.fragment.flock.FlockManagementListFragment;
import org.selnolin.poultrymanager.utils.DateUtils;

/**
 * Home screen of the app. Show important app info here
 *
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
        ListAdapter.BackgroundListQueryTaskListener {

    /**
     * Holds the inflated root so that the task's onPostExecute and loadIncomeExpenditureSummary
     * can find their widgets after onCreateView has returned.
     */
    private View mContentView;

    /**
     * Returns a new instance of this fragment.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container,
                false);

        mContentView = rootView;

        RelativeLayout rlDailyFeeding = (RelativeLayout) rootView.findViewById(R.id.daily_feeding_relative_layout);
        rlDailyFeeding.setOnClickListener(this);

        RelativeLayout rlEggCollection = (RelativeLayout) rootView.findViewById(R.id.daily_collection_relative_layout);
        rlEggCollection.setOnClickListener(this);

        RelativeLayout rlFlockManagement = (RelativeLayout) rootView.findViewById(R.id.flock_management_relative_layout);
        rlFlockManagement.setOnClickListener(this);

        return rootView;
    }

    private void executeMetadataTask() {
        // A fresh task is created each time because an AsyncTask instance can only be executed
        // once. The application is passed in so the background thread can reach the DAOs.
        HomeFragment.LoadMetadataTask loadMetadataTask = this.new LoadMetadataTask();
        loadMetadataTask.execute((PoultryManagerApplication) getActivity().getApplication());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume refreshes the totals after the user comes back from the feeding
        // or collection screens.
        executeMetadataTask();
        loadIncomeExpenditureSummary();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.daily_feeding_relative_layout:
                Intent feedingIntent = new Intent(getActivity(), FeedingActivity.class);
                startActivity(feedingIntent);
                break;
            case R.id.daily_collection_relative_layout:
                Intent addCollectionIntent = new Intent(getActivity(), EggCollectionActivity.class);
                startActivity(addCollectionIntent);
                break;
            case R.id.flock_management_relative_layout:

                /**
                 * Show the flock management fragment
                 */
                Fragment flockManagementFragment = FlockManagementListFragment.newInstance();
                // The replace has no addToBackStack, so Back does not return to this fragment
                // through the fragment back stack.
                getFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, flockManagementFragment, "Flock Management")
                        .commit();
                break;
        }

    }

    /**
     * Both listener methods are left empty, so the summary list is not hidden or shown while its
     * query runs.
     */
    @Override
    public void onQueryTaskStarted() {

    }

    @Override
    public void onQueryTaskFinish() {

    }

    private void loadIncomeExpenditureSummary() {
        ListView lstSummary = (ListView) mContentView.findViewById(R.id.list_income_expenditure);

        // A new adapter is built on every resume. The listener is set before reloadData starts the
        // load so that its callbacks reach this fragment.
        IncomeExpenseAdapter lstAdapter = new IncomeExpenseAdapter(getActivity(), R.layout.collection_list_entry);
        lstAdapter.setBackgroundListQueryTaskListener(this);

        //Start loading the data
        lstAdapter.reloadData();

        lstSummary.setAdapter(lstAdapter);
    }

    /**
     * Plain result holder. Every field starts at zero, which the += loops in the task rely on.
     * totalFlocks is a long because it takes QueryBuilder.count().
     */
    private static class Metadata {
        double dailyFeeding;
        double weeklyFeeding;
        double monthlyFeeding;
        int dailyCollection;
        int weeklyCollection;
        int monthlyCollection;
        long totalFlocks;
        int totalChicks;
        int totalHens;
        int totalCockerels;
    }

    private class LoadMetadataTask extends AsyncTask<PoultryManagerApplication, Void, Metadata> {
        @Override
        protected Metadata doInBackground(PoultryManagerApplication... params) {
            PoultryManagerApplication application = params[0];

            // Taken once, so all three periods are measured from the same instant in the default
            // time zone.
            DateTime dateTime = new DateTime();
            Long thisDay = DateUtils.getFormattedDateAsLong(dateTime.toDate());
            // Joda weeks start on Monday, so flooring a Thursday gives the preceding Monday at
            // midnight. The month floor below gives the first day of the month at midnight.
            Long firstDayOfWeek = DateUtils.getFormattedDateAsLong(dateTime.weekOfWeekyear().roundFloorCopy().toDate());
            Long firstDayOfMonth = DateUtils.getFormattedDateAsLong(dateTime.monthOfYear().roundFloorCopy().toDate());

            Metadata metadata = new Metadata();

            //Let's crunch the feeding data
            FeedTransDao feedTransDao = application.getFeedTransDao();
            // Today uses an exact match on the converted date. The week and month queries use ge
            // with no upper bound, so rows dated after today are also included in those totals.
            List<FeedTrans> feedTransList = feedTransDao.queryBuilder()
                    .where(FeedTransDao.Properties.FeedingDate.eq(thisDay))
                    .list();
            for (FeedTrans feedTrans : feedTransList) {
                metadata.dailyFeeding += feedTrans.getFeedQuantity();
            }

            feedTransList = feedTransDao.queryBuilder()
                    .where(FeedTransDao.Properties.FeedingDate.ge(firstDayOfWeek))
                    .list();
            for (FeedTrans feedTrans : feedTransList) {
                metadata.weeklyFeeding += feedTrans.getFeedQuantity();
            }

            // Each period runs its own query rather than filtering the month's rows in memory.
            feedTransList = feedTransDao.queryBuilder()
                    .where(FeedTransDao.Properties.FeedingDate.ge(firstDayOfMonth))
                    .list();
            for (FeedTrans feedTrans : feedTransList) {
                metadata.monthlyFeeding += feedTrans.getFeedQuantity();
            }

            //Let's crunch the collection data
            EggCollectionDao eggCollectionDao = application.getEggCollectionDao();
            List<EggCollection> eggCollectionList = eggCollectionDao.queryBuilder()
                    .where(EggCollectionDao.Properties.CollectionDate.eq(thisDay))
                    .list();
            for (EggCollection eggCollection : eggCollectionList) {
                metadata.dailyCollection += eggCollection.getTotalCollected();
            }

            eggCollectionList = eggCollectionDao.queryBuilder()
                    .where(EggCollectionDao.Properties.CollectionDate.ge(firstDayOfWeek))
                    .list();
            for (EggCollection eggCollection : eggCollectionList) {
                metadata.weeklyCollection += eggCollection.getTotalCollected();
            }

            eggCollectionList = eggCollectionDao.queryBuilder()
                    .where(EggCollectionDao.Properties.CollectionDate.ge(firstDayOfMonth))
                    .list();
            for (EggCollection eggCollection : eggCollectionList) {
                metadata.monthlyCollection += eggCollection.getTotalCollected();
            }

            //Let's crunch the flock data
            FlockHeaderDao flockHeaderDao = application.getFlockHeaderDao();
            FlockDetailDao flockDetailDao = application.getFlockDetailDao();

            //Ensure we only pick up flocks which haven't been retired
            QueryBuilder<FlockHeader> qbFlocks = flockHeaderDao.queryBuilder()
                    .where(FlockHeaderDao.Properties.FlockRetired.eq(false));

            // count() and list() on the same builder each run a separate query with the same
            // not-retired filter.
            metadata.totalFlocks = qbFlocks.count();

            //Loop through the flock and crunch the number of chickens
            List<FlockHeader> flockList = qbFlocks.list();
            for (FlockHeader flockHeader : flockList) {
                // Each unretired flock gets its own query for its detail rows.
                List<FlockDetail> flockDetailList = flockDetailDao.queryBuilder()
                        .where(FlockDetailDao.Properties.FlockId.eq(flockHeader.getId()))
                        .list();
                for (FlockDetail flockDetail : flockDetailList) {
                    // All detail rows of a flock are summed; for example, two rows holding 5 and 3
                    // hens add 8 to totalHens.
                    metadata.totalChicks += flockDetail.getChickNum();
                    metadata.totalHens += flockDetail.getHenNum();
                    metadata.totalCockerels += flockDetail.getCockerelNum();
                }
            }

            return metadata;
        }

        @Override
        protected void onPostExecute(Metadata metadata) {
            // Two fixed decimals with thousands grouping: 1234.5 prints as "1,234.50" and zero as
            // "0.00".
            DecimalFormat dfTwoDigits = new DecimalFormat("###,##0.00");

            TextView tvDailyFeeding = (TextView) mContentView.findViewById(R.id.daily_feeding_memo);
            tvDailyFeeding.setText("This Day: " + dfTwoDigits.format(metadata.dailyFeeding) + " Kgs");

            TextView tvWeeklyFeeding = (TextView) mContentView.findViewById(R.id.weekly_feeding_memo);
            tvWeeklyFeeding.setText("This Week: " + dfTwoDigits.format(metadata.weeklyFeeding) + " Kgs");

            TextView tvMonthlyFeeding = (TextView) mContentView.findViewById(R.id.monthly_feeding_memo);
            tvMonthlyFeeding.setText("  This Month: " + dfTwoDigits.format(metadata.monthlyFeeding) + " Kgs");

            TextView tvDailyCollection = (TextView) mContentView.findViewById(R.id.daily_collection_memo);
            // Egg counts are appended as plain ints with no grouping or decimals.
            tvDailyCollection.setText("This Day: " + metadata.dailyCollection);

            TextView tvWeeklyCollection = (TextView) mContentView.findViewById(R.id.weekly_collection_memo);
            tvWeeklyCollection.setText("This Week: " + metadata.weeklyCollection);

            TextView tvMonthlyCollection = (TextView) mContentView.findViewById(R.id.monthly_collection_memo);
            tvMonthlyCollection.setText("  This Month: " + metadata.monthlyCollection);

            TextView tvTotalFlocks = (TextView) mContentView.findViewById(R.id.total_flocks_memo);
            tvTotalFlocks.setText("Total Flocks: " + metadata.totalFlocks);

            TextView tvFlocksDetails = (TextView) mContentView.findViewById(R.id.total_per_bird_memo);
            tvFlocksDetails.setText("Chicks: " + metadata.totalChicks + ",  Hens: " + metadata.totalHens + ",  Cockerels: " + metadata.totalCockerels);
        }
    }
}
