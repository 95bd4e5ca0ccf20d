/*
 * Shows the customers stored in the local database as a list, one row per customer with a number,
 * name, address, email and phone, and lets a row be deleted after confirmation. reloadData starts
 * LoadBackgroundQueryTask, which reads every customer sorted by name off the UI thread.
 * CustomerBackgroundQueryTask's callbacks tell the registered listener the query started and, on
 * success, replace the adapter's rows and report that it finished. getView fills rows through a
 * cached ViewHolder and wires each delete button to deleteCustomer, whose dialog removes the row
 * by id unless it is the customer named "Default Customer".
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
import org.selnolin.poultrymanager.adapter.ListAdapter;
import org.selnolin.poultrymanager.database.Customer;
import org.selnolin.poultrymanager.database.dao.CustomerDao;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class CustomerAdapter extends ListAdapter<Customer> {
    private static final String TAG = "CustomerAdapter";
    /**
     * Optional; while it is null the start and finish notifications are skipped. Set it before
     * calling reloadData, because onPreExecute reads it as soon as the task starts.
     */
    protected BackgroundListQueryTaskListener backgroundListQueryTaskListener;


    public CustomerAdapter(final Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public void reloadData() {
        // A new task is created on each call because an AsyncTask instance can execute only once;
        // the rows are replaced only when the query returns a non-null list.
        new LoadBackgroundQueryTask().execute();
    }

    /**
     * Replaces any earlier listener; passing null turns the notifications off.
     */
    public void setBackgroundListQueryTaskListener(BackgroundListQueryTaskListener backgroundListQueryTaskListener) {
        this.backgroundListQueryTaskListener = backgroundListQueryTaskListener;
    }

    /**
     * Assigned in getView and in each ViewHolder constructor, so it refers to the button of
     * whichever row was bound or built last.
     */
    private ImageButton btnDeleteItem;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and gets its text views looked up; a recycled row already
        // carries its ViewHolder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.two_line_item_list_entry, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, since a recycled row still shows the text of the
        // customer it held before.
        holder.setCustomerPosition(position);
        holder.setName(getItem(position).getCustomerName());
        holder.setAddress(getItem(position).getCustomerAddress());
        holder.setEmail(getItem(position).getCustomerEmail());
        holder.setPhoneNumber(getItem(position).getCustomerPhone());
        btnDeleteItem = (ImageButton) convertView.findViewById(R.id.btn_delete_entity);
        // Shown only while CustomUtils.isItemEdit is set; INVISIBLE still keeps the button's
        // space, so the row layout does not shift when edit mode toggles.
        btnDeleteItem.setVisibility(CustomUtils.isItemEdit ? View.VISIBLE : View.INVISIBLE);
        // A new listener on every bind, so the click uses this call's position rather than the one
        // from the row's earlier binding.
        btnDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCustomer(position);
                reloadData();
            }
        });

        // Zero-based positions 1, 3, 5 (shown as "2.", "4.", "6.") get the odd background. Even
        // rows reset it to none, because a recycled view may still carry the odd background.
        if (position % 2 != 0) {
            convertView.setBackgroundResource(R.drawable.bg_list_odd);
        } else {
            convertView.setBackgroundResource(0);
        }
        return convertView;
    }

    /**
     * Builds and shows a Yes/No dialog for the customer at position; the database is touched only
     * when Yes is pressed.
     */
    private void deleteCustomer(final int position) {
        final Dialog dialog = new Dialog(getContext(), R.style.AppThemeDialog);
        View viewCustomAlert = View.inflate(getContext(), R.layout.activity_custom_confirm, null);
        TextView message = (TextView) viewCustomAlert.findViewById(R.id.message);
        // The resource string is a format pattern that receives "customer" as its argument.
        message.setText(String.format(getContext().getResources().getString(R.string.confirm_action_delete), "customer"));
        Button btnYes = (Button) viewCustomAlert.findViewById(R.id.btn_yes);
        /** Handle Yes Button Click*/
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerDao customerDao = ((PoultryManagerApplication) getContext().getApplicationContext()).getCustomerDao();
                String customerName = getItem(position).getCustomerName();
                // The customer named "Default Customer" is protected: pressing Yes on it shows a
                // failure alert instead of deleting anything.
                if (!StringUtils.equals(customerName, "Default Customer")) {
                    // The row is found by its id, so a customer of the same name stays. load()
                    // returns null when the row is gone.
                    Customer customer = customerDao.load(getItem(position).getId());
                    if (customer != null) {
                        customerDao.delete(customer);
                        CustomUtils.showCustomToast(getContext(), customerName + " deleted successfully!", Toast.LENGTH_SHORT);
                        // Reloads so the deleted customer disappears from the list.
                        reloadData();
                    } else {
                        Log.d(TAG, "Error deleting Customer");
                        CustomUtils.showCustomAlert(getContext(), "Customers", "Error deleting Customer. Close the app and try again!", Constants.ACTION_ERROR);
                    }
                } else {
                    CustomUtils.showCustomAlert(getContext(), "Customers", "You can NOT delete Default Customer!", Constants.ACTION_FAIL);
                }
                // Reached on every branch, so the dialog closes whether the delete succeeded,
                // failed or was refused.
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
     * Keeps the row's text views so a recycled row is rebound without repeating the findViewById
     * lookups.
     */
    public class ViewHolder {
        private TextView tvCustomerPosition;
        private TextView tvCustomerName;
        private TextView tvCustomerAddress;
        private TextView tvCustomerPhone;
        private TextView tvCustomerEmail;

        public ViewHolder(View convertView) {
            //Retrieve UI elements
            tvCustomerPosition = (TextView) convertView.findViewById(R.id.position);
            tvCustomerName = (TextView) convertView.findViewById(R.id.name);
            tvCustomerAddress = (TextView) convertView.findViewById(R.id.address);
            tvCustomerPhone = (TextView) convertView.findViewById(R.id.phone_number);
            tvCustomerEmail = (TextView) convertView.findViewById(R.id.email);
            btnDeleteItem = (ImageButton) convertView.findViewById(R.id.btn_delete_entity);
        }

        public void setCustomerPosition(int customerPosition) {
            // Shows a one-based number: position 0 becomes "1." and position 9 becomes "10.".
            tvCustomerPosition.setText(Integer.toString(customerPosition + 1) + ".");
        }

        public void setName(String name) {
            tvCustomerName.setText(name);
        }


        public void setAddress(String address) {
            tvCustomerAddress.setText(address);
        }

        public void setEmail(String email) {
            tvCustomerEmail.setText(email);
        }

        public void setPhoneNumber(String phoneNumber) {
            tvCustomerPhone.setText(phoneNumber);
        }
    }

    /**
     * doInBackground runs on a worker thread and so only queries; the adapter and the views are
     * updated in onPostExecute.
     */
    public class LoadBackgroundQueryTask extends CustomerBackgroundQueryTask {
        @Override
        protected List<Customer> doInBackground(Void... params) {
            List<Customer> customers = new ArrayList<>();
            try {
                CustomerDao customerDao = ((PoultryManagerApplication) getContext().getApplicationContext()).getCustomerDao();
                //Defining queryBuilder and order to sort customers by name
                customers = customerDao.queryBuilder().orderAsc(CustomerDao.Properties.CustomerName).list();
                // The count falls back to 0 if the query returns null.
                Log.d(TAG, "#Retrieved " + ((customers != null) ? customers.size() : 0) + " customers from Database.");
            } catch (Exception e) {
                Log.e(TAG, "Exception occurred while fetching the customers", e);
                customers = null;
            }
            // After an exception this is null, so onPostExecute shows the error toast.
            return customers;
        }
    }

    /**
     * Shared callbacks for customer queries: a subclass supplies only the query, while this class
     * notifies the listener and updates the adapter on the UI thread.
     */
    public abstract class CustomerBackgroundQueryTask extends AsyncTask<Void, Void, List<Customer>> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the query starts.
            if (backgroundListQueryTaskListener != null) {
                backgroundListQueryTaskListener.onQueryTaskStarted();
            }
        }

        @Override
        protected abstract List<Customer> doInBackground(Void... params);

        @Override
        protected void onPostExecute(List<Customer> customers) {
            // LoadBackgroundQueryTask returns null after a failed query.
            if (customers == null) {
                CustomUtils.showCustomToast(getContext(), "Something went wrong while fetching customers from local repo", Toast.LENGTH_SHORT);
            } else {
                // Clearing first makes a reload replace the rows instead of appending duplicates;
                // notifyDataSetChanged then redraws the list.
                clear();
                addAll(customers);
                notifyDataSetChanged();
                // Finish is reported only on success; after a failed query the listener has
                // received onQueryTaskStarted but no onQueryTaskFinish.
                if (backgroundListQueryTaskListener != null) {
                    backgroundListQueryTaskListener.onQueryTaskFinish();
                }
            }
        }
    }
}
