/*
 * Lists every sale, newest first, each paired with an amount owed summed from debit entries.
 * reloadData starts a LoadBackgroundQueryTask: the base class reports the start to the inherited
 * listener, doInBackground loads the sales and runs one debit query per sale, and onPostExecute
 * replaces the adapter contents with Transaction objects and reports the finish. Row drawing is
 * left entirely to TransactionAdapter.
 */
package org.selnolin.poultrymanager.adapter.sale;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.adapter.base.TransactionAdapter;
import org.selnolin.poultrymanager.database.Sale;
import org.selnolin.poultrymanager.database.TransObl;
import org.selnolin.poultrymanager.database.dao.SaleDao;
import org.selnolin.poultrymanager.database.dao.TransOblDao;
import org.selnolin.poultrymanager.model.Transaction;
import org.selnolin.poultrymanager.utils.CustomUtils;

public class SalesListAdapter extends TransactionAdapter {
    private static final String TAG = "SalesListAdapter";

    public SalesListAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId, true);
    }

    @Override
    public void reloadData() {
        new LoadBackgroundQueryTask().execute();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    public class LoadBackgroundQueryTask extends SalesListBackgroundQueryTask {
        @Override
        protected List<Transaction> doInBackground(Void... params) {
            List<Transaction> allTransactions = new ArrayList<Transaction>();
            try {
                SaleDao saleDao = ((PoultryManagerApplication) getContext().getApplicationContext()).getSaleDao();
                TransOblDao transOblDao = ((PoultryManagerApplication) getContext().getApplicationContext()).getTransOblDao();
                // Newest sale date first, with Id breaking ties between sales on the same date.
                List<Sale> sales = saleDao.queryBuilder().orderDesc(SaleDao.Properties.SaleDate, SaleDao.Properties.Id).list();

                for (Sale sale : sales) {
                    // One query per sale, matching entries dated on or before the sale that have a
                    // non-null debit.
                    List<TransObl> transOblList = transOblDao.queryBuilder().where(TransOblDao.Properties.TransDate.le(sale.getSaleDate())
                            , TransOblDao.Properties.Debit.isNotNull()).list();

                    // The sum restarts at 0 for each sale; e.g. debits of 100 and 50 dated before
                    // the sale give 150. An entry is left out only when its date equals the sale's
                    // date and its reference is greater than the sale's id.
                    double amountOwed = 0;
                    for (TransObl transOblEntry : transOblList) {
                        if (!(transOblEntry.getTransDate() == sale.getSaleDate() && transOblEntry.getTransRef() > sale.getId())) {
                            amountOwed += transOblEntry.getDebit();
                        }
                    }

                    // The amount owed travels with its sale in the Transaction; the second
                    // argument is passed as null here.
                    allTransactions.add(new Transaction(sale, null, amountOwed));
                }

                // The count logged is the number of sales, which equals the number of transactions
                // built.
                Log.d(TAG, "#Retrieved " + sales.size() + " transactions from Database.");
            } catch (Exception e) {
                Log.e(TAG, "Exception occurred while fetching the transactions", e);
                allTransactions = null;
            }

            // After an exception this is null, which onPostExecute reports.
            return allTransactions;
        }
    }

    public abstract class SalesListBackgroundQueryTask extends AsyncTask<Void, Void, List<Transaction>> {
        @Override
        protected void onPreExecute() {
            if (backgroundListQueryTaskListener != null) {
                backgroundListQueryTaskListener.onQueryTaskStarted();
            }
        }

        @Override
        protected void onPostExecute(List<Transaction> transactions) {
            // On null the toast appears, the old rows stay, and no finish callback is sent.
            if (transactions == null) {
                CustomUtils.showCustomToast(getContext(), "Something went wrong while fetching transactions from local repo", Toast.LENGTH_SHORT);
            } else {
                // Clearing before adding replaces the rows instead of appending;
                // notifyDataSetChanged then redraws.
                clear();
                addAll(transactions);

                notifyDataSetChanged();

                if (backgroundListQueryTaskListener != null) {
                    backgroundListQueryTaskListener.onQueryTaskFinish();
                }
            }
        }
    }
}
