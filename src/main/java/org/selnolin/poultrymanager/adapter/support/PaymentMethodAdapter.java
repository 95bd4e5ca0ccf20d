/*
 * Lists every payment method row from the local database, sorted by method name, and deletes one
 * after the user confirms in a dialog. Each reloadData call runs a new LoadBackgroundQueryTask:
 * its doInBackground turns rows into ItemEntry objects off the UI thread. Then the parent task's
 * onPostExecute replaces the adapter contents and tells the inherited listener, which onPreExecute
 * also notified at the start. The row's delete button opens the dialog, whose Yes handler looks
 * the row up by entry id, deletes it and reloads, except for the method named Cash, which is
 * refused.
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
import org.selnolin.poultrymanager.database.PaymentMethod;
import org.selnolin.poultrymanager.database.dao.PaymentMethodDao;
import org.selnolin.poultrymanager.model.ItemEntry;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class PaymentMethodAdapter extends ItemEntryAdapter {

    private static final String TAG = "PaymentMethodAdapter";

    public PaymentMethodAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public void reloadData() {
        // Each call needs its own task object, since an AsyncTask can execute only once; results
        // arrive later on the UI thread.
        new LoadBackgroundQueryTask().execute();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base class supplies the row view; the delete listener is replaced on each bind so a
        // reused view refers to its new position.
        View view = super.getView(position, convertView, parent);

        ImageButton btnDeleteItem = (ImageButton) view.findViewById(R.id.btn_delete_item);
        btnDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deletePaymentMethod only shows the dialog, so the reload on the next line runs
                // before any answer; a confirmed delete triggers a second reload.
                deletePaymentMethod(position);
                reloadData();
            }
        });

        return view;
    }

    /**
     * The database is untouched until Yes is pressed, and position is resolved through getItem
     * only at that point, against the adapter's rows at that time.
     */
    private void deletePaymentMethod(final int position) {
        final Dialog dialog = new Dialog(getContext(), R.style.AppThemeDialog);
        final View viewCustomAlert = LayoutInflater.from(getContext()).inflate(R.layout.activity_custom_confirm, null);

        TextView messageView = (TextView) viewCustomAlert.findViewById(R.id.message);
        // "item" fills the placeholder in the confirm_action_delete format string.
        messageView.setText(String.format(getContext().getResources().getString(R.string.confirm_action_delete),
                "item"));

        Button btnYes = (Button) viewCustomAlert.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final PaymentMethodDao paymentMethodDao = ((PoultryManagerApplication) getContext().getApplicationContext()).getPaymentMethodDao();
                // The row's display name tells the default, which is kept, and names it in the
                // toast.
                final String itemName = getItem(position).getItemName();

                // the default payment method can not be deleted
                if (!StringUtils.equals(itemName, "Cash")) {
                    // The row is loaded by the entry's id, so a method of the same name stays;
                    // load() returns null when the row is gone.
                    PaymentMethod paymentMethod = paymentMethodDao.load(getItem(position).getEntryId());

                    // The delete runs only when load() found the row, and the reload follows it so
                    // the removed method disappears from the list.
                    if (paymentMethod != null) {
                        paymentMethodDao.delete(paymentMethod);

                        CustomUtils.showCustomToast(getContext(),
                                itemName + " deleted successfully!",
                                Toast.LENGTH_SHORT);
                        reloadData();
                    } else {
                        // A missing row yields a logged message and an ACTION_ERROR alert, whereas
                        // refusing Cash passes ACTION_FAIL; neither path reloads.
                        Log.d(TAG, "Error deleting Payment Method");

                        CustomUtils.showCustomAlert(getContext(),
                                "Payment Method",
                                "Error deleting Payment Method. Close the app and try again!",
                                Constants.ACTION_ERROR);
                    }
                } else {
                    CustomUtils.showCustomAlert(getContext(),
                            "Payment Method",
                            "You can NOT delete method Cash!",
                            Constants.ACTION_FAIL);
                }

                // Every Yes path ends here, closing the dialog after its toast or alert.
                dialog.dismiss();
            }
        });

        Button btnNo = (Button) viewCustomAlert.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only closes the dialog.
                dialog.dismiss();
            }
        });

        // The content view has to be set before show() so the wired buttons appear.
        dialog.setContentView(viewCustomAlert);
        dialog.setTitle(R.string.confirm_action);
        dialog.show();
    }

    /**
     * Queries all payment methods, ordered ascending by MethodName, and maps each to an ItemEntry
     * holding the row id and method name.
     */
    public class LoadBackgroundQueryTask extends PaymentMethodListBackgroundQueryTask {

        @Override
        protected List<ItemEntry> doInBackground(Void... voids) {
            // Created before the try, so an empty query still yields a list; a failed one yields
            // null.
            List<ItemEntry> itemEntries = new ArrayList<>();

            try {
                final PaymentMethodDao paymentMethodDao = ((PoultryManagerApplication) getContext().getApplicationContext()).getPaymentMethodDao();
                List<PaymentMethod> paymentMethods = paymentMethodDao
                        .queryBuilder()
                        .orderAsc(PaymentMethodDao.Properties.MethodName).list();

                for (PaymentMethod paymentMethod : paymentMethods) {
                    // The entry id stored here is the key later given to load() when deleting; the
                    // second argument is null.
                    itemEntries.add(new ItemEntry(paymentMethod.getId(), null, paymentMethod.getMethodName()));
                }

                Log.d(TAG, "#Retrieved " + itemEntries.size() + " items from Database.");
            } catch (Exception exception) {
                // The failure is logged and reported by onPostExecute's toast.
                Log.e(TAG, "Exception occurred while fetching the items", exception);
                itemEntries = null;
            }

            // The returned list, or null after an exception, is delivered to onPostExecute on the
            // UI thread.
            return itemEntries;
        }

    }

    /**
     * Shared UI-thread steps of a load: notify the listener inherited from ItemEntryAdapter, which
     * may be null, of the start and finish, and install the rows; subclasses supply only the
     * query.
     */
    public abstract class PaymentMethodListBackgroundQueryTask extends AsyncTask<Void, Void, List<ItemEntry>> {
        @Override
        protected void onPreExecute() {
            if (backgroundListQueryTaskListener != null) {
                backgroundListQueryTaskListener.onQueryTaskStarted();
            }
        }

        @Override
        protected abstract List<ItemEntry> doInBackground(Void... voids);

        @Override
        protected void onPostExecute(List<ItemEntry> itemEntries) {
            // A null result leaves the old rows in place and skips onQueryTaskFinish, so the
            // listener hears of the finish only after a successful load.
            if (itemEntries == null) {
                CustomUtils.showCustomToast(getContext(),
                        "Something went wrong while fetching item entries from local repo",
                        Toast.LENGTH_SHORT);
            } else {
                // The contents are cleared before adding, so an empty result leaves the list
                // empty; notifyDataSetChanged then redraws it.
                clear();
                addAll(itemEntries);
                notifyDataSetChanged();

                if (backgroundListQueryTaskListener != null) {
                    backgroundListQueryTaskListener.onQueryTaskFinish();
                }
            }
        }
    }

}
