/*
 * Shows the recorded egg collections in a list and opens EggCollectionActivity to add or change
 * one. onCreate supplies the adapter and the empty-state texts. onCreateView then binds the
 * adapter, the click listener and the empty view to the inflated list. The adapter reports its
 * background query through onQueryTaskStarted and onQueryTaskFinish, which hide and show the list.
 * A row click and the add menu item both start the activity for a result, and onActivityResult
 * reloads the adapter each time it returns, whatever the outcome.
 */
package org.selnolin.poultrymanager.fragment.collection;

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
import org.selnolin.poultrymanager.activity.EggCollectionActivity;
import org.selnolin.poultrymanager.adapter.ListAdapter;
import org.selnolin.poultrymanager.adapter.collection.EggCollectionListAdapter;
import org.selnolin.poultrymanager.database.EggCollection;
import org.selnolin.poultrymanager.fragment.BaseListFragment;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;

/**
 * List fragment showing the recorded egg collections.
 */
public class EggCollectionListFragment extends BaseListFragment implements
        ListAdapter.BackgroundListQueryTaskListener {
    /**
     * Layout element to display if there are no data items in list.
     */
    protected LinearLayout noDataView;

    /**
     * Static factory method for returning the egg collection list fragment.
     *
     * @return Egg collection list fragment
     */
    public static EggCollectionListFragment newInstance() {
        // Takes no arguments; the adapter and the empty-state texts are set later, in onCreate.
        return new EggCollectionListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A new adapter is built only when none is assigned, so an adapter already held in
        // listAdapter is kept rather than replaced.
        if (listAdapter == null) {
            listAdapter = new EggCollectionListAdapter(getActivity(), R.layout.collection_list_entry);
        }
        // String.format fills both the message and the tip resource strings with the same word.
        noDataMsg = String.format(
                getActivity().getResources().getString(R.string.no_items_available), "Collections");
        noDataTip = String.format(
                getActivity().getResources().getString(R.string.no_items_available_tip),
                "Collections");
        // The adapter and both texts are assigned before super.onCreate, so they are already set
        // while the base class's onCreate runs.
        super.onCreate(savedInstanceState);
        // Without this call Android does not invoke onCreateOptionsMenu for this fragment, and the
        // add item would not appear.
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
            // The cast below holds because onCreate assigns an EggCollectionListAdapter.
            // Registering this fragment lets the adapter call onQueryTaskStarted and
            // onQueryTaskFinish.
            list.setOnItemClickListener(this);
            ((EggCollectionListAdapter) listAdapter).setBackgroundListQueryTaskListener(this);
        }
        // This runs even when listAdapter is null, so the list still gets its empty layout. The
        // ListView shows that layout when the adapter has no rows.
        list.setEmptyView(commonLayout.findViewById(R.id.no_data_layout));

        return commonLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than 1 or 2, such as a cancel returning 0, shows no alert, yet the
        // list is still reloaded below. requestCode is not checked because both launches pass 0.
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1: record saved, 2: record deleted
        if (resultCode == 1) {
            CustomUtils.showCustomAlert(getActivity(), "Egg Collection", "Collection Saved successfully!", Constants.ACTION_SUCCESS);
        }
        if (resultCode == 2) {
            CustomUtils.showCustomAlert(getActivity(), "Egg Collection", "Collection Deleted successfully!", Constants.ACTION_SUCCESS);
        }

        //Tell the collection list object that data has changed.
        listAdapter.reloadData();
        // notifyDataSetChanged follows reloadData so the ListView is told to redraw after the
        // adapter has been asked to reload.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes the adapter, so getItem returns the record of the clicked row; the cast
        // expects the adapter's items to be EggCollection objects.
        EggCollection eggCollection = (EggCollection) listAdapter.getItem(position);

        final Intent eggCollectionIntent = new Intent(getActivity(), EggCollectionActivity.class);
        // The record is passed under the key Egg_Collection. The add menu starts the same activity
        // without this extra, and that is the only difference between the two launches.
        eggCollectionIntent.putExtra("Egg_Collection", eggCollection);
        startActivityForResult(eggCollectionIntent, 0);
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
                final Intent addCollectionIntent = new Intent(getActivity(), EggCollectionActivity.class);
                startActivityForResult(addCollectionIntent, 0);
                handled = true;
                break;
            default:
                // Items other than add go to the superclass, and its return value decides whether
                // the event counts as handled.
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
        // Both views are hidden while the adapter's background query runs, so neither the rows nor
        // the empty message shows mid-query.
        list.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onQueryTaskFinish() {
        // Only the list is made visible again. The empty view is left to the ListView, which
        // switches to it when the adapter is empty.
        list.setVisibility(View.VISIBLE);
    }
}
