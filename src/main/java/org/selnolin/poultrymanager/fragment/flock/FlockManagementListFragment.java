/*
 * Shows the flocks in a ListView backed by a FlockListAdapter, which is built in onCreate with the
 * user's show-retired preference and bound to the list in onCreateView. Tapping a row, or the add
 * menu item, opens FlockManagementActivity for a result. When it returns, onActivityResult shows
 * an alert for result codes 1 and 2 and then reloads the adapter. The adapter reports the start
 * and end of its background query through the listener callbacks at the bottom, which hide the
 * list while a query runs and show it again afterwards.
 */
package org.selnolin.poultrymanager.fragment.flock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import org.selnolin.poultrymanager.activity.FlockManagementActivity;
import org.selnolin.poultrymanager.adapter.ListAdapter;
import org.selnolin.poultrymanager.adapter.flock.FlockListAdapter;
import org.selnolin.poultrymanager.database.FlockHeader;
import org.selnolin.poultrymanager.fragment.BaseListFragment;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;

public class FlockManagementListFragment extends BaseListFragment implements ListAdapter.BackgroundListQueryTaskListener {

    /**
     * Kept as a field so onQueryTaskStarted can hide it during a query; it is the same layout that
     * is registered as the list's empty view.
     */
    protected LinearLayout noDataView;
    /**
     * Returns a new instance of this fragment.
     */
    public static FlockManagementListFragment newInstance() {
        return new FlockManagementListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before the adapter is built because the value goes into the FlockListAdapter
        // constructor; it defaults to false when the preference was never set.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        // Get the current preference to indicate if we are showing retired flocks or not
        boolean showRetired = prefs.getBoolean(getString(R.string.preference_show_retired), false);

        // An adapter that already exists is kept, so the preference is only applied when the
        // adapter is first created.
        if (listAdapter == null) {
            listAdapter = new FlockListAdapter(this.getActivity(), R.layout.flock_list_entry, showRetired);
        }

        noDataMsg = String.format(getActivity().getResources().getString(R.string.no_items_available), "Flocks");
        noDataTip = String.format(getActivity().getResources().getString(R.string.no_items_available_tip), "flocks");

        super.onCreate(savedInstanceState);

        // Without this flag onCreateOptionsMenu is never called and the add item does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View commonLayout = setupMainView(inflater, container);
        list = (ListView) commonLayout.findViewById(R.id.list);
        noDataView = (LinearLayout) commonLayout.findViewById(R.id.no_data_layout);
        setupNoDataView(commonLayout);

        // Registering this fragment as the adapter's listener is what makes onQueryTaskStarted and
        // onQueryTaskFinish fire.
        if (listAdapter != null) {
            list.setAdapter(listAdapter);
            list.setOnItemClickListener(this);
            ((FlockListAdapter) listAdapter).setBackgroundListQueryTaskListener(this);
        }

        // The ListView shows no_data_layout whenever the adapter reports no items and hides it
        // otherwise.
        list.setEmptyView(commonLayout.findViewById(R.id.no_data_layout));

        return commonLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: flock saved, 2: flock deleted
        if (resultCode == 1) {
            CustomUtils.showCustomAlert(getActivity(), "Flock Management", "Flock Saved successfully!", Constants.ACTION_SUCCESS);
        }
        if (resultCode == 2) {
            CustomUtils.showCustomAlert(getActivity(), "Flock Management", "Flock Deleted successfully!", Constants.ACTION_SUCCESS);
        }

        // Runs for every result code, including a cancelled activity, so the list is always
        // re-queried after returning from the flock screen.
        listAdapter.reloadData();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the adapter directly, and the cast requires every adapter item to
        // be a FlockHeader.
        FlockHeader flockHeader = (FlockHeader) listAdapter.getItem(position);

        Intent flockIntent = new Intent(getActivity(), FlockManagementActivity.class);
        flockIntent.putExtra(FlockManagementActivity.FLOCK_HEADER, flockHeader);
        // Adding and editing both use request code 0, so onActivityResult tells outcomes apart
        // only by the result code.
        startActivityForResult(flockIntent, 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.add:
                // No FLOCK_HEADER extra is passed, unlike the item click, so the activity opens
                // without an existing flock.
                Intent flockManagementIntent = new Intent(getActivity(), FlockManagementActivity.class);
                startActivityForResult(flockManagementIntent, 0);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);

        }

        return handled;
    }

    protected View setupMainView(LayoutInflater inflater, ViewGroup container) {
        // Passing false leaves attaching to the framework, which adds the view returned from
        // onCreateView itself.
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onQueryTaskStarted() {
        // INVISIBLE keeps the layout space and stops the empty view from flashing while data is
        // still loading.
        list.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onQueryTaskFinish() {
        // noDataView is not touched here; as the list's empty view, the ListView sets its
        // visibility when the adapter's data changes.
        list.setVisibility(View.VISIBLE);
    }

}
