/*
 * Shows the recorded feeding entries in a list and opens FeedingActivity to add or change one.
 * onCreate prepares the adapter and the empty-state texts. onCreateView binds the adapter, the
 * click handler and the empty view to the inflated list. The adapter calls onQueryTaskStarted and
 * onQueryTaskFinish around its background query to hide and reveal the list. Row clicks and the
 * add menu item both start the activity for a result, and every return triggers a reload in
 * onActivityResult.
 */
package org.selnolin.poultrymanager.fragment.feeding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.FeedingActivity;
import org.selnolin.poultrymanager.adapter.ListAdapter;
import org.selnolin.poultrymanager.adapter.feeding.FeedingListAdapter;
import org.selnolin.poultrymanager.database.FeedTrans;
import org.selnolin.poultrymanager.fragment.BaseListFragment;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;

/**
 * List fragment showing the recorded feeding records.
 */
public class FeedingListFragment extends BaseListFragment implements
        ListAdapter.BackgroundListQueryTaskListener {
    /**
     * Layout element to display if there are no data items in list.
     */
    protected LinearLayout noDataView;

    /**
     * Static factory method for returning the feeding list fragment.
     *
     * @return Feeding list fragment
     */
    public static FeedingListFragment newInstance() {
        // No arguments are set here; onCreate fills in the adapter and the texts.
        return new FeedingListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (listAdapter == null) {
            // This assignment runs only when no adapter is assigned yet, so an existing adapter
            // survives a second onCreate call on this instance.
            listAdapter = new FeedingListAdapter(getActivity(), R.layout.feeding_list_entry);
        }
        // The word Feeding Records is formatted into both the message and the tip resource
        // strings.
        noDataMsg = String.format(
                getActivity().getResources().getString(R.string.no_items_available),
                "Feeding Records");
        noDataTip = String.format(
                getActivity().getResources().getString(R.string.no_items_available_tip),
                "Feeding Records");
        // Fields are set before super.onCreate so the base class's onCreate runs with them already
        // assigned.
        super.onCreate(savedInstanceState);
        // Android calls onCreateOptionsMenu for this fragment only after this call, which adds the
        // add item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View commonLayout = setupMainView(inflater, container);

        list = (ListView) commonLayout.findViewById(R.id.list);

        // Set up the empty view here
        noDataView = (LinearLayout) commonLayout.findViewById(R.id.no_data_layout);
        setupNoDataView(commonLayout);

        // Now that we've got a reference to it we can assign items to the list
        if (listAdapter != null) {
            list.setAdapter(listAdapter);
            // The cast to FeedingListAdapter below is valid because onCreate creates that type.
            // Passing this fragment as listener routes the adapter's query start and finish to the
            // two callbacks at the end of the class.
            list.setOnItemClickListener(this);
            ((FeedingListAdapter) listAdapter).setBackgroundListQueryTaskListener(this);
        }
        // The empty layout is attached whether or not an adapter was bound. With an empty adapter,
        // the ListView displays this layout in place of rows.
        list.setEmptyView(commonLayout.findViewById(R.id.no_data_layout));

        return commonLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is ignored because both launches use 0. A result code other than 1 or 2, for
        // example 0 after a cancel, shows no alert but still reaches the reload.
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1: record saved, 2: record deleted
        if (resultCode == 1) {
            CustomUtils.showCustomAlert(getActivity(), "Feeding", "Record Saved successfully!", Constants.ACTION_SUCCESS);
        }
        if (resultCode == 2) {
            CustomUtils.showCustomAlert(getActivity(), "Feeding", "Record Deleted successfully!", Constants.ACTION_SUCCESS);
        }

        //Tell the feeding list object that data has changed.
        listAdapter.reloadData();
        // The notify call comes after reloadData, so the ListView redraws after the adapter has
        // been asked to reload.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The clicked position indexes the adapter; the cast expects each item to be a FeedTrans.
        FeedTrans feedTrans = (FeedTrans) listAdapter.getItem(position);

        final Intent feedingIntent = new Intent(getActivity(), FeedingActivity.class);
        // The selected record travels under the key Daily_Feed. The add path launches
        // FeedingActivity with no extra, which separates a new entry from an existing one.
        feedingIntent.putExtra("Daily_Feed", feedTrans);
        startActivityForResult(feedingIntent, 0);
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
                final Intent feedingIntent = new Intent(getActivity(), FeedingActivity.class);
                // The request code 0 matches the one used for row clicks, so both return to the
                // same onActivityResult handling.
                startActivityForResult(feedingIntent, 0);
                handled = true;
                break;
            default:
                // Anything but the add item is delegated to the superclass, whose result is
                // returned.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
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
        // Hiding both views during the background query keeps either the rows or the empty message
        // from showing before the query ends.
        list.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onQueryTaskFinish() {
        // Only the list is restored. The ListView decides between the rows and the empty layout
        // set in onCreateView.
        list.setVisibility(View.VISIBLE);
    }
}
