/*
 * Builds a four-row income and expenditure summary from the transaction table on a background
 * thread and shows it as a list. reloadData starts a LoadBackgroundQueryTask. Its doInBackground
 * sums the debit column as income and the credit column as expense: once over all rows, then for
 * this week, this month and this year. onPostExecute runs on the UI thread, replaces the adapter's
 * rows and notifies the optional listener. getView renders row 0 as a single net balance and every
 * other row as separate income and expense figures.
 */
package org.selnolin.poultrymanager.adapter.base;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.adapter.ListAdapter;
import org.selnolin.poultrymanager.database.TransObl;
import org.selnolin.poultrymanager.database.dao.TransOblDao;
import org.selnolin.poultrymanager.model.IncomeExpenditure;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.DateUtils;

public class IncomeExpenseAdapter extends ListAdapter<IncomeExpenditure> {

    private static final String TAG = "IncomeExpenseAdapter";
    /**
     * Rebuilt on every getView call, so it only ever holds the formatter made for the latest row.
     */
    private DecimalFormat decimalFormat;
    /**
     * Optional, and null means no start or finish callbacks. It is read by the task callbacks on
     * the UI thread and assigned through setBackgroundListQueryTaskListener.
     */
    protected BackgroundListQueryTaskListener backgroundListQueryTaskListener;

    /**
     * Caches the three cell views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    public class ViewHolder {

        private TextView tvDescription;

        private TextView tvIncome;

        private TextView tvExpenditure;

        public ViewHolder(View view) {

            // The row reuses the collection layout's ids: the date cell holds the description, the
            // good cell holds income and the bad cell holds expenditure.
            tvDescription = (TextView) view.findViewById(R.id.collection_date);
            tvDescription.setBackgroundResource(android.R.color.transparent);
            tvIncome = (TextView) view.findViewById(R.id.collection_good);
            tvExpenditure = (TextView) view.findViewById(R.id.collection_bad);
        }

        public void setDescription(String description) {

            tvDescription.setText(description);
        }

        public void setIncome(String income) {

            tvIncome.setText(income);
        }

        public void setExpenditure(String expenditure) {

            tvExpenditure.setText(expenditure);
        }
    }

    @Override
    public void reloadData() {

        // Every call starts its own task, and the list keeps its current rows until that task
        // finishes. When calls overlap, each finished task replaces the rows with its own result.
        new LoadBackgroundQueryTask().execute();
    }


    /**
     * Shared base for summary loads. Subclasses supply only the query in doInBackground, and this
     * class handles the listener calls and swaps the results into the adapter on the UI thread.
     */
    public abstract class IncomeExpenditureBackgroundQueryTask extends AsyncTask<Void, Void, List<IncomeExpenditure>> {

        @Override
        protected void onPreExecute() {

            if (backgroundListQueryTaskListener != null)
                backgroundListQueryTaskListener.onQueryTaskStarted();
        }

        @Override
        protected abstract List<IncomeExpenditure> doInBackground(Void... params);

        @Override
        protected void onPostExecute(final List<IncomeExpenditure> result) {

            // Null signals that doInBackground failed. The existing rows are left as they are and
            // onQueryTaskFinish is not called.
            if (result == null) {
                CustomUtils.showCustomToast(getContext(), "Something went wrong while fetching summaries from local repo",
                        Toast.LENGTH_SHORT);
            } else {
                // clear followed by addAll replaces every row. The order of the result list
                // becomes the row order, and getView treats index 0 as the balance row.
                clear();
                addAll(result);
                notifyDataSetChanged();
                if (backgroundListQueryTaskListener != null)
                    backgroundListQueryTaskListener.onQueryTaskFinish();
            }
        }
    }

    public class LoadBackgroundQueryTask extends IncomeExpenditureBackgroundQueryTask {

        @Override
        protected List<IncomeExpenditure> doInBackground(Void... params) {

            // Rows are appended in a fixed order: balance, week, month, year. getView depends on
            // the balance being at index 0.
            List<IncomeExpenditure> result = new ArrayList<>();
            DateTime currentDate = new DateTime();
            // With Joda's default ISO weeks this is midnight on the Monday of the current week.
            // DateUtils converts it to the long form that TransDate is compared against.
            Long firstDayOfWeek = DateUtils.getFormattedDateAsLong(currentDate.weekOfWeekyear().roundFloorCopy().toDate());
            // Midnight on the first day of the current month, in the same long form.
            Long firstDayOfMonth = DateUtils.getFormattedDateAsLong(currentDate.monthOfYear().roundFloorCopy().toDate());
            // Builds the UI-format string for 1 January of the current year and converts it with
            // parseUIToDB, so it can be compared with TransDate.
            Long firstDayOfYear = DateUtils.parseUIToDB("01-Jan-" + currentDate.getYear());

            // Any failure is logged and null is returned, which onPostExecute reports.
            try {
                // The cast requires the application context to be a PoultryManagerApplication. If
                // it is not, the ClassCastException is caught below like any other failure.
                TransOblDao transOblDao = ((PoultryManagerApplication) getContext().getApplicationContext()).getTransOblDao();
                Double totalIncome = 0.0;
                Double totalExpense = 0.0;

                // All-time totals: only rows with a non-null debit are fetched, so the unboxing in
                // the loop cannot meet null.
                List<TransObl> tListDebit = transOblDao.queryBuilder()
                                        .where(TransOblDao.Properties.Debit.isNotNull())
                                        .list();
                for (TransObl transObl : tListDebit) {
                    totalIncome += transObl.getDebit();
                }
                tListDebit.clear();

                List<TransObl> tListCredit = transOblDao.queryBuilder()
                                                .where(TransOblDao.Properties.Credit.isNotNull())
                                                .list();
                for (TransObl transObl : tListCredit) {
                    totalExpense += transObl.getCredit();
                }

                // Stores both totals and leaves the subtraction to getView. For example, income
                // 500 and expense 200 are displayed as 300.00.
                result.add(new IncomeExpenditure("Current Balance:", totalIncome, totalExpense));
                tListCredit.clear();
                // The totals are reset before each period, so sums never carry over from one row
                // to the next.
                totalIncome = 0.0;
                totalExpense = 0.0;

                // ge has no upper bound, so rows dated after today also count toward the period.
                List<TransObl> tListWeekly = transOblDao.queryBuilder()
                                            .where(TransOblDao.Properties.TransDate.ge(firstDayOfWeek))
                                            .list();
                for (TransObl obl : tListWeekly) {
                    // A single transaction may have only a debit or only a credit. Each value is
                    // checked, because unboxing a null Double here would throw a
                    // NullPointerException.
                    if (obl.getDebit() != null)
                        totalIncome += obl.getDebit();
                    if (obl.getCredit() != null)
                        totalExpense += obl.getCredit();
                }
                result.add(new IncomeExpenditure("This week:", totalIncome, totalExpense));
                tListWeekly.clear();

                totalIncome = 0.0;
                totalExpense = 0.0;
                // Same accumulation as the weekly row, starting from the first day of the month.
                List<TransObl> tListMonthly = transOblDao.queryBuilder()
                        .where(TransOblDao.Properties.TransDate.ge(firstDayOfMonth))
                        .list();
                for (TransObl obl : tListMonthly) {
                        if (obl.getDebit() != null)
                            totalIncome += obl.getDebit();
                        if (obl.getCredit() != null)
                            totalExpense += obl.getCredit();
                }
                result.add(new IncomeExpenditure("This Month:", totalIncome, totalExpense));
                tListMonthly.clear();

                totalIncome = 0.0;
                totalExpense = 0.0;
                // Same accumulation again, starting from 1 January.
                List<TransObl> tListYearly = transOblDao.queryBuilder()
                        .where(TransOblDao.Properties.TransDate.ge(firstDayOfYear))
                        .list();
                for (TransObl obl : tListYearly) {
                        if (obl.getDebit() != null)
                            totalIncome += obl.getDebit();
                        if (obl.getCredit() != null)
                            totalExpense += obl.getCredit();
                }
                result.add(new IncomeExpenditure("This Year:", totalIncome, totalExpense));
            } catch (Exception e) {
                Log.e(TAG, "Exception occurred while fetching the income expenditure summary", e);
                // Any partial rows are discarded, and the null result tells onPostExecute to
                // report the failure.
                result = null;
            }
            return result;
        }
    }

    public IncomeExpenseAdapter(Context context, int resourceId) {

        super(context, resourceId);
    }


    public void setBackgroundListQueryTaskListener(BackgroundListQueryTaskListener backgroundListQueryTaskListener) {

        this.backgroundListQueryTaskListener = backgroundListQueryTaskListener;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;//view lookup cache stored in tag

        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.collection_list_entry, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The pattern "###,##0.00" always prints two decimals and at least one integer digit:
        // 1234.5 becomes "1,234.50" and 0.5 becomes "0.50". The grouping and decimal symbols come
        // from the locale.
        Locale locale = new Locale("en", "UK");
        decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        decimalFormat.applyPattern("###,##0.00");
        viewHolder.setDescription(getItem(position).getDescription());
        if (position == 0) {
            // A non-negative balance goes in the income column. A negative one goes in the
            // expenditure column in parentheses: income 100 and expense 250 shows "(150.00)".
            // The other column is emptied, since a recycled row may still show a figure there.
            Double balance = (getItem(position).getIncome() - getItem(position).getExpenditure());
            if (balance >= 0) {
                viewHolder.setIncome(decimalFormat.format(balance));
                viewHolder.setExpenditure("");
            } else {
                viewHolder.setIncome("");
                viewHolder.setExpenditure("(" + decimalFormat.format((balance * -1)) + ")");
            }
        } else {
            // The period rows always show both totals, so a period with no transactions shows
            // "0.00" in each column.
            viewHolder.setIncome(decimalFormat.format(getItem(position).getIncome()));
            viewHolder.setExpenditure(decimalFormat.format(getItem(position).getExpenditure()));
        }
        return view;
    }

}
