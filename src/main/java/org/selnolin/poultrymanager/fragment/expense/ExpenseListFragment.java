/*
 * Shows expense transactions in a list and opens ExpenseActivity to add or change one.
 * SaleExpenseListFragment provides the view wiring and hides the list during the adapter's
 * background query. This class therefore supplies only the adapter, the empty-state texts, the add
 * menu, and the handling of clicks and results. A row click and the add item both start the
 * activity for a result, and onActivityResult reloads the list each time it returns.
 */
package org.selnolin.poultrymanager.fragment.expense;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.ExpenseActivity;
import org.selnolin.poultrymanager.adapter.expense.ExpenseListAdapter;
import org.selnolin.poultrymanager.fragment.SaleExpenseListFragment;
import org.selnolin.poultrymanager.model.Transaction;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;

/**
 * List fragment showing the recorded expense transactions.
 */
public class ExpenseListFragment extends SaleExpenseListFragment  {
    /**
     * Static factory method for returning the expense list fragment.
     *
     * @return Expense list fragment
     */
    public static ExpenseListFragment newInstance() {
        return new ExpenseListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // An adapter already held in listAdapter is kept. Any adapter used here must be a
        // TransactionAdapter, because SaleExpenseListFragment casts listAdapter to that type in
        // onCreateView.
        if (listAdapter == null) {
            listAdapter = new ExpenseListAdapter(getActivity(), R.layout.trans_list_entry);
        }
        // Unlike the collection and feeding lists, these texts are read directly from resources,
        // with no word formatted into them.
        noDataMsg = getActivity().getResources().getString(R.string.no_transactions_available);
        noDataTip = getActivity().getResources().getString(R.string.no_transactions_available_tip);
        // The adapter and texts are set before super.onCreate, so they are in place while the base
        // class's onCreate runs.
        super.onCreate(savedInstanceState);
        // This call is needed for Android to call onCreateOptionsMenu and show the add item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes other than 1 or 2, for example 0 on cancel, produce no alert, but the reload below
        // still happens.
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1: record saved, 2: record deleted
        if (resultCode == 1) {
            CustomUtils.showCustomAlert(getActivity(), "Expenditure", "Expenditure saved successfully!", Constants.ACTION_SUCCESS);
        }
        if (resultCode == 2) {
            CustomUtils.showCustomAlert(getActivity(), "Expenditure", "Expenditure deleted successfully!", Constants.ACTION_SUCCESS);
        }

        //Tell the expense list object that data has changed.
        listAdapter.reloadData();
        // The ListView is notified after reloadData so it redraws once the adapter has been asked
        // to reload.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getItem returns the clicked row's entry, which is expected to be a Transaction.
        Transaction expense = (Transaction) listAdapter.getItem(position);

        final Intent expenseIntent = new Intent(getActivity(),
                ExpenseActivity.class);
        // An existing expense is passed under the key Expense; the add menu launches the same
        // activity without any extra.
        expenseIntent.putExtra("Expense", expense);
        startActivityForResult(expenseIntent, 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.add:
                final Intent expenseIntent = new Intent(getActivity(), ExpenseActivity.class);
                startActivityForResult(expenseIntent, 0);
                handled = true;
                break;
            default:
                // Unknown items defer to the superclass for both handling and the return value.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
