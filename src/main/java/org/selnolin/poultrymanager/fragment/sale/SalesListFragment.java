/*
 * Shows the sale transactions in a list built on the shared sale/expense list base, and opens the
 * sale editor either for a tapped entry or for a new one from the add menu item. onCreate fills
 * the inherited adapter and empty-list texts, then calls the base onCreate. When the editor
 * returns, an alert is shown for result codes 1 and 2, and the adapter is reloaded.
 */
package org.selnolin.poultrymanager.fragment.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.SaleActivity;
import org.selnolin.poultrymanager.adapter.sale.SalesListAdapter;
import org.selnolin.poultrymanager.fragment.SaleExpenseListFragment;
import org.selnolin.poultrymanager.model.Transaction;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;

public class SalesListFragment extends SaleExpenseListFragment {
    public static SalesListFragment newInstance() {
        return new SalesListFragment();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The adapter is built only when none is set yet, so an existing one is kept.
        if (listAdapter == null)
            listAdapter = new SalesListAdapter(getActivity(), R.layout.trans_list_entry);

        // These inherited fields and the adapter are assigned before the base class's onCreate
        // runs below.
        noDataMsg = getActivity().getResources().getString(R.string.no_transactions_available);
        noDataTip = getActivity().getResources().getString(R.string.no_transactions_available_tip);

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {

        // The tapped Transaction goes to the editor as the "Sale" extra. Request code 0 is the
        // same one the add action uses, so both come back through onActivityResult.
        Transaction sale = (Transaction) listAdapter.getItem(position);

        // show sales screen here to facilitate editing
        Intent saleIntent = new Intent(getActivity(), SaleActivity.class);
        saleIntent.putExtra("Sale", sale);
        startActivityForResult(saleIntent, 0);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.add:
                // Same activity and request code as editing, but no "Sale" extra is attached.
                Intent saleIntent = new Intent(getActivity(), SaleActivity.class);
                startActivityForResult(saleIntent, 0);
                result = true;
                break;
            default:
                // Any other menu item is left to the base handler.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1 = saved, 2 = deleted
        if (resultCode == 1) {
            CustomUtils.showCustomAlert(getActivity(), "Sale/Income", "Sale saved successfully!", Constants.ACTION_SUCCESS);
        }

        if (resultCode == 2) {
            CustomUtils.showCustomAlert(getActivity(), "Sale/Income", "Sale deleted successfully!", Constants.ACTION_SUCCESS);
        }

        // the adapter's data may have changed, so reload it
        listAdapter.reloadData();
        // The reload runs for every result code, not only 1 or 2, so the list is refreshed even
        // when the editor returns without saving.
        listAdapter.notifyDataSetChanged();
    }
}
