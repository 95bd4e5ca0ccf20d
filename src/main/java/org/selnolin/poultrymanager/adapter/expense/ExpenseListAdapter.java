/*
 * Lists expenses newest first, each paired with a running balance. reloadData starts a
 * LoadBackgroundQueryTask that reads expenses and credit rows on a worker thread and builds one
 * Transaction per expense. It passes the list to onPostExecute, which replaces the adapter's items
 * on the UI thread and notifies the listener. Row drawing is done entirely by the parent adapter's
 * getView.
 */
package org.selnolin.poultrymanager.adapter.expense;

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
import org.selnolin.poultrymanager.database.Expense;
import org.selnolin.poultrymanager.database.TransObl;
import org.selnolin.poultrymanager.database.dao.ExpenseDao;
import org.selnolin.poultrymanager.database.dao.TransOblDao;
import org.selnolin.poultrymanager.model.Transaction;
import org.selnolin.poultrymanager.utils.CustomUtils;

/**
 * Transactions List - List Adapter
 */
public class ExpenseListAdapter extends TransactionAdapter {

	private static final String TAG = "ExpenseListAdapter";

	public ExpenseListAdapter(Context context, int resource) {
		super(context, resource, false);
	}

	@Override
	public void reloadData() {
		// A fresh task each time, since an AsyncTask instance can be executed only once.
		LoadBackgroundQueryTask loadBackgroundQueryTask = new LoadBackgroundQueryTask();
		loadBackgroundQueryTask.execute();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return super.getView(position, convertView, parent);
	}

	/**
	 * An asynchronous Task responsible for loading the Transaction List data in
	 * background
	 */

	public abstract class ExpenseListBackgroundQueryTask extends
			AsyncTask<Void, Void, List<Transaction>> {

		@Override
		protected void onPreExecute() {
			if (backgroundListQueryTaskListener != null) {
				backgroundListQueryTaskListener.onQueryTaskStarted();
			}
		}

		@Override
		protected void onPostExecute(List<Transaction> transactionList) {
			// Null comes from the catch in doInBackground; the old items stay, and
			// onQueryTaskFinish is not called.
			if (transactionList == null) {
				CustomUtils.showCustomToast(
						getContext(),
						"Something went wrong while fetching transactions from local repo",
						Toast.LENGTH_SHORT);
			} else {
				clear();
				addAll(transactionList);
				notifyDataSetChanged();

				if (backgroundListQueryTaskListener != null) {
					backgroundListQueryTaskListener.onQueryTaskFinish();
				}
			}
		}

		@Override
		protected abstract List<Transaction> doInBackground(Void... arg);
	}

	/**
	 * Task responsible for loading the Transactions data from Local Repository
	 */
	public class LoadBackgroundQueryTask extends ExpenseListBackgroundQueryTask {

		@Override
		protected List<Transaction> doInBackground(Void... params) {
			// An exception makes this null, so the toast in onPostExecute shows.
			List<Transaction> transactionList = new ArrayList<Transaction>();
			try {
				ExpenseDao expenseDao = ((PoultryManagerApplication) getContext().getApplicationContext()).getExpenseDao();
				TransOblDao transOblDao = ((PoultryManagerApplication) getContext().getApplicationContext()).getTransOblDao();
				
				// Newest expense date first; ties are broken by descending id.
				List<Expense> expenseList = expenseDao.queryBuilder()
						.orderDesc(ExpenseDao.Properties.ExpDate, ExpenseDao.Properties.Id).list();

				List<TransObl> transOblList;
				double runningBalance;
				for(Expense expense : expenseList){
					// Runs once per expense: it fetches every TransObl with a non-null credit
					// dated on or before this expense's date.
					transOblList = transOblDao.queryBuilder()
							.where(TransOblDao.Properties.TransDate.le(expense.getExpDate()), 
									TransOblDao.Properties.Credit.isNotNull()).list();
					runningBalance = 0;
					for(TransObl transObl : transOblList){
						// Same-day rows count only up to this expense: a row whose TransRef
						// exceeds the expense id is skipped, with dates compared by ==. For
						// example, expense id 5 on day D with credits 100 (earlier), 20 (on D, ref
						// 3) and 50 (on D, ref 7) gives 120.
						if((transObl.getTransDate() == expense.getExpDate()) && (transObl.getTransRef() > expense.getId()))
							continue;
						runningBalance = runningBalance + transObl.getCredit();
					}
					// The balance is a sum of credits only; the expense's own amount is not
					// subtracted here.
					transactionList.add(new Transaction(null, expense, runningBalance));
				}
				
				Log.d(TAG, "#Retrieved " + transactionList.size()
						+ " transactions from Database.");
			} catch (Exception e) {
				Log.e(TAG,
						"Exception occurred while fetching the transactions", e);
				transactionList = null;
			}
			return transactionList;
		}
	}

}
