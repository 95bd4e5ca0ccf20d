package org.selnolin.poultrymanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.adapter.ListAdapter;
import org.selnolin.poultrymanager.adapter.base.TransactionAdapter;

/**
 * Base class for list fragments in the sale & expense section.
 */
public abstract class SaleExpenseListFragment extends BaseListFragment
        implements ListAdapter.BackgroundListQueryTaskListener {
    /**
     * Layout element to display if there are no data items in list.
     */
    protected LinearLayout noDataView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View commonLayout = setupMainView(inflater, container);

        // A layout from an overriding setupMainView must contain both R.id.list and
        // R.id.no_data_layout, or these lookups return null.
        list = (ListView) commonLayout.findViewById(R.id.list);

        // Set up the empty view here
        noDataView = (LinearLayout) commonLayout.findViewById(R.id.no_data_layout);
        setupNoDataView(commonLayout);

        // Now that we've got a reference to it we can assign items to the list
        if (listAdapter != null) {
            list.setAdapter(listAdapter);
            list.setOnItemClickListener(this);
            ((TransactionAdapter) listAdapter).setBackgroundListQueryTaskListener(this);
        }
        // ListView swaps in the no-data layout whenever the adapter reports no items.
        list.setEmptyView(commonLayout.findViewById(R.id.no_data_layout));

        return commonLayout;
    }

    /**
     * Inflate the UI items for the fragment.
     *
     * @param inflater  Fragment inflater.
     * @param container View group container for inflated resources.
     * @return Inflated layout object.
     */
    protected View setupMainView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onQueryTaskStarted() {
        // Both views stay hidden while the query runs, so neither stale rows nor the empty message
        // flash. On finish only the list is shown, and the empty-view handling decides about the
        // no-data layout.
        list.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onQueryTaskFinish() {
        list.setVisibility(View.VISIBLE);
    }
}
