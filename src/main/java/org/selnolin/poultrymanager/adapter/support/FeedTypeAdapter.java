/*
 * Lists the feed types from the local database, sorted by name, and lets a row be deleted after
 * confirmation. reloadData runs LoadBackgroundQueryTask, which reads the types off the UI thread
 * and turns each into an ItemEntry holding its id and name. FeedTypeListBackgroundQueryTask then
 * notifies the listener and, on success, replaces the adapter's rows. getView takes the row from
 * the base adapter and hooks its delete button to deleteFeedType, which removes the type by id but
 * refuses the one named "Layers Mash".
 */
package org.selnolin.poultrymanager.adapter.support;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.adapter.base.ItemEntryAdapter;
import org.selnolin.poultrymanager.database.FeedType;
import org.selnolin.poultrymanager.database.dao.FeedTypeDao;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class FeedTypeAdapter extends ItemEntryAdapter {
    private static final String TAG = "FeedTypeAdapter";

    public FeedTypeAdapter(final Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public void reloadData() {
        // A new task on each call, because an AsyncTask instance executes only once.
        new LoadBackgroundQueryTask().execute();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base adapter builds and fills the row; this override adds only the delete action.
        View view = super.getView(position, convertView, parent);
        ImageButton btnDeleteItem = (ImageButton) view.findViewById(R.id.btn_delete_item);
        // Set again on every bind so a recycled row acts on its current position.
        btnDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFeedType(position);
                reloadData();
            }
        });

        return view;
    }

    /**
     * Shows a Yes/No dialog for the type at position; only Yes changes the database, and both
     * buttons dismiss the dialog.
     */
    private void deleteFeedType(final int position) {
        final Dialog dialog = new Dialog(getContext(), R.style.AppThemeDialog);
        View viewCustomAlert = LayoutInflater.from(getContext()).inflate(R.layout.activity_custom_confirm, null);
        TextView message = (TextView) viewCustomAlert.findViewById(R.id.message);
        // The format pattern receives "type" as its argument.
        message.setText(String.format(getContext().getResources().getString(R.string.confirm_action_delete), "type"));
        Button btnYes = (Button) viewCustomAlert.findViewById(R.id.btn_yes);
        /** Handle Yes Button Click*/
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedTypeDao feedTypeDao = ((PoultryManagerApplication) getContext().getApplicationContext()).getFeedTypeDao();
                String feedName = getItem(position).getItemName();
                // The type named "Layers Mash" is protected: Yes shows a failure alert and nothing
                // is deleted.
                if (!StringUtils.equals(feedName, "Layers Mash")) {
                    // Looked up by the entry's id, so a feed type of the same name stays; load()
                    // returns null when the row is gone.
                    FeedType feedType = feedTypeDao.load(getItem(position).getEntryId());
                    if (feedType != null) {
                        feedTypeDao.delete(feedType);
                        CustomUtils.showCustomToast(getContext(), feedName + " deleted successfully!", Toast.LENGTH_SHORT);
                        // Reloads so the deleted type leaves the list.
                        reloadData();
                    } else {
                        Log.d(TAG, "Error deleting Feed Type");
                        CustomUtils.showCustomAlert(getContext(), "Feed Type", "Error deleting type. Close the app and try again!", Constants.ACTION_ERROR);
                    }
                } else {
                    CustomUtils.showCustomAlert(getContext(), "Feed Type", "You can NOT delete Layers Mash feed type!", Constants.ACTION_FAIL);
                }

                // Runs on all three branches, so the dialog always closes after Yes.
                dialog.dismiss();
            }
        });

        Button btnNo = (Button) viewCustomAlert.findViewById(R.id.btn_no);
        /** Handle No Button Click*/
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(viewCustomAlert);
        dialog.setTitle(R.string.confirm_action);
        dialog.show();
    }

    /**
     * Queries on a worker thread; the rows change only in onPostExecute on the UI thread.
     */
    public class LoadBackgroundQueryTask extends FeedTypeListBackgroundQueryTask {
        @Override
        protected List<ItemEntry> doInBackground(Void... params) {
            List<ItemEntry> itemEntries = new ArrayList<>();
            try {
                FeedTypeDao feedTypeDao = ((PoultryManagerApplication) getContext().getApplicationContext()).getFeedTypeDao();
                //Defining queryBuilder and order to sort types by name
                List<FeedType> feedTypes = feedTypeDao.queryBuilder().orderAsc(FeedTypeDao.Properties.FeedName).list();
                for (FeedType feedType : feedTypes) {
                    // Only the id and feed name are kept in the entry; the middle argument is
                    // null.
                    itemEntries.add(new ItemEntry(feedType.getId(), null, feedType.getFeedName()));
                }
                Log.d(TAG, "#Retrieved " + itemEntries.size() + " types from Database.");
            } catch (Exception e) {
                Log.e(TAG, "Exception occurred while fetching the types", e);
                itemEntries = null;
            }
            // Null after an exception, so the toast is shown and the list kept.
            return itemEntries;
        }
    }

    /**
     * Shared callbacks: a subclass provides only the query, while this class notifies the listener
     * and loads the results into the adapter.
     */
    public abstract class FeedTypeListBackgroundQueryTask extends AsyncTask<Void, Void, List<ItemEntry>> {
        @Override
        protected void onPreExecute() {
            // Skipped when no listener has been set.
            if (backgroundListQueryTaskListener != null) {
                backgroundListQueryTaskListener.onQueryTaskStarted();
            }
        }

        @Override
        protected abstract List<ItemEntry> doInBackground(Void... params);

        @Override
        protected void onPostExecute(List<ItemEntry> itemEntries) {
            // Reached when the query in LoadBackgroundQueryTask failed.
            if (itemEntries == null) {
                CustomUtils.showCustomToast(getContext(), "Something went wrong while fetching types entries from local repo", Toast.LENGTH_SHORT);
            } else {
                // Clearing before adding makes each reload replace the rows rather than append to
                // them.
                clear();
                addAll(itemEntries);
                notifyDataSetChanged();
                // Reported only after a successful load; a failed query ends with the toast and no
                // finish call.
                if (backgroundListQueryTaskListener != null) {
                    backgroundListQueryTaskListener.onQueryTaskFinish();
                }
            }
        }
    }
}
