/*
 * Records a medication event for one flock. The user picks a date, a medication (typed, or chosen
 * through a picker activity opened by a long press), a flock from a dialog of stored flock
 * headers, and the bird groups to treat. A Medication row is then saved through the DAO. Setting
 * the flock text fires a watcher that sums the flock's detail rows into three total fields. Those
 * totals feed the checkbox labels, the per-group limit checks and the counts that get saved.
 * Choosing a flock also loads its medication history into a list, and that list is resized when
 * the adapter calls onQueryTaskFinish.
 */
package org.selnolin.poultrymanager.fragment.medication;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.list.MedicationItemActivity;
import org.selnolin.poultrymanager.adapter.ListAdapter;
import org.selnolin.poultrymanager.adapter.medication.MedicationListAdapter;
import org.selnolin.poultrymanager.database.FlockDetail;
import org.selnolin.poultrymanager.database.FlockHeader;
import org.selnolin.poultrymanager.database.Medication;
import org.selnolin.poultrymanager.database.dao.FlockDetailDao;
import org.selnolin.poultrymanager.database.dao.FlockHeaderDao;
import org.selnolin.poultrymanager.database.dao.MedicationDao;
import org.selnolin.poultrymanager.fragment.DatePickerFragment;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.DateUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class MedicationFragment extends Fragment implements View.OnClickListener,
        ListAdapter.BackgroundListQueryTaskListener {

    private EditText tvMedication;
    private TextView  tvMedicationDate;
    private TextView tvFlock;
    private TextView tvViewHistory;

    private CheckBox chkChicks;
    private CheckBox chkHens;
    private CheckBox chkCocks;

    private EditText tvAppSomeChicks;
    private EditText tvAppSomeHens;
    private EditText tvAppSomeCocks;

    private ListView listHistory;


    /**
     * Whole-flock bird counts, reset and rebuilt by the flock text watcher. They stay 0 until a
     * flock whose header exists is chosen. They serve as the upper limit for the partial-count
     * fields and as the count saved when a checked group has no partial count.
     */
    private int totalChicks = 0;
    private int totalHens = 0;
    private int totalCockerels = 0;

    public static MedicationFragment newInstance() {
        return new MedicationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        View rootView = inflater.inflate(R.layout.fragment_medication, container, false);
        // Every field is looked up here, so nothing else in the fragment may run before
        // onCreateView.
        refreshView(rootView);
        return rootView;
    }

    private void refreshView(View view) {
        Button calendarButton = view.findViewById(R.id.btn_date_picker);
        calendarButton.setOnClickListener(this);

        tvMedicationDate = view.findViewById(R.id.medication_date);
        // Today's date goes to the DB long format and then to the UI string. The field then holds
        // the same UI format that parseUIToDB reads back when saving.
        tvMedicationDate.setText(DateUtils.parseDBToUI(DateUtils.getFormattedDateAsLong(new Date())));

        tvMedication = view.findViewById(R.id.medication);
        tvMedication.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent medicationItemIntent = new Intent(getActivity(), MedicationItemActivity.class);
                // The request code is matched in onActivityResult, which copies the returned
                // medication name into this field. Returning false leaves the long click
                // unconsumed.
                startActivityForResult(medicationItemIntent, MedicationItemActivity.MEDICATION_ITEM);
                return false;
            }
        });

        tvFlock = view.findViewById(R.id.select_flock);
        tvFlock.setOnClickListener(this);

        tvViewHistory = view.findViewById(R.id.view_history);
        tvViewHistory.setOnClickListener(this);

        Button btnApplyMedication = view.findViewById(R.id.btn_apply_medication);
        btnApplyMedication.setOnClickListener(this);

        Button btnCancelButton = view.findViewById(R.id.btn_cancel_medication);
        btnCancelButton.setOnClickListener(this);

        chkChicks = view.findViewById(R.id.apply_to_all_chicks);
        chkChicks.setOnClickListener(this);

        chkHens = view.findViewById(R.id.apply_to_all_hens);
        chkHens.setOnClickListener(this);

        chkCocks = view.findViewById(R.id.apply_to_all_cockerels);
        chkCocks.setOnClickListener(this);

        tvAppSomeChicks = view.findViewById(R.id.apply_to_some_chicks);
        tvAppSomeHens = view.findViewById(R.id.apply_to_some_hens);
        tvAppSomeCocks = view.findViewById(R.id.apply_to_some_cockerels);

        listHistory = view.findViewById(R.id.list_medication_history);

        // The watchers attach to the fields assigned above, so this call must stay after the
        // lookups.
        setupListeners();
    }

    /**
     * Request codes MEDICATION_ITEM and DATE_PICKER must match the ones passed to
     * startActivityForResult. The result code is not checked, and a missing Intent or missing
     * extra leaves the field unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case MedicationItemActivity.MEDICATION_ITEM:
                if (data != null && data.hasExtra("medication")) {
                    String medication = data.getStringExtra("medication");
                    tvMedication.setText(medication);
                }
                break;
            case DatePickerFragment.DATE_PICKER:
                if (data != null && data.hasExtra(DatePickerFragment.DATE_REQUEST)) {
                    String date = data.getStringExtra(DatePickerFragment.DATE_REQUEST);
                    tvMedicationDate.setText(date);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_date_picker:
                // The chosen date comes back through onActivityResult under the DATE_PICKER
                // request code.
                Intent datePickerIntent = new Intent(getActivity(), DatePickerFragment.class);
                startActivityForResult(datePickerIntent, DatePickerFragment.DATE_PICKER);
                break;
            case R.id.select_flock:
                popUpChooseFlock();
                break;
            // A checked group enables its partial-count field. Unchecking disables and clears it.
            // The cleared text re-fires the watcher, which reads empty as 0 and passes the limit
            // check.
            case R.id.apply_to_all_chicks:
                if(chkChicks.isChecked()){
                    tvAppSomeChicks.setEnabled(true);
                }else{
                    tvAppSomeChicks.setEnabled(false);
                    tvAppSomeChicks.setText("");
                }
                break;
            case R.id.apply_to_all_hens:
                if(chkHens.isChecked()){
                    tvAppSomeHens.setEnabled(true);
                }else{
                    tvAppSomeHens.setEnabled(false);
                    tvAppSomeHens.setText("");
                }
                break;
            case R.id.apply_to_all_cockerels:
                if(chkCocks.isChecked()){
                    tvAppSomeCocks.setEnabled(true);
                }else{
                    tvAppSomeCocks.setEnabled(false);
                    tvAppSomeCocks.setText("");
                }
                break;
            case R.id.view_history:
                showHideHistory();
                break;
            case R.id.btn_cancel_medication:
                // Cancel leaves the screen the same way a successful save does, without writing
                // anything.
                getActivity().onBackPressed();
                break;
            case R.id.btn_apply_medication:
                saveMedicationEvent();
                break;
        }
    }

    private void showHideHistory() {
        // The label text doubles as the toggle state. When it reads the view string, the list is
        // shown and the label flips to the hide string. Any other text hides the list and restores
        // the view string.
        if (StringUtils.equals(tvViewHistory.getText().toString(), getString(R.string.view_medication_history))) {
            tvViewHistory.setText(getString(R.string.hide_medication_history));
            listHistory.setVisibility(View.VISIBLE);
        } else {
            tvViewHistory.setText(getString(R.string.view_medication_history));
            listHistory.setVisibility(View.GONE);
        }
    }

    private void saveMedicationEvent(){
        // Checks run in order: medication name, flock, then at least one group. The first failure
        // shows a toast and nothing is saved.
        if (StringUtils.isEmpty(tvMedication.getText().toString())) {
            CustomUtils.showCustomToast(getActivity(), String.format(getString(R.string.validate_required), "Medication"), Toast.LENGTH_SHORT);
            tvMedication.requestFocus();
        } else if (StringUtils.isEmpty(tvFlock.getText().toString())) {
            CustomUtils.showCustomToast(getActivity(), String.format(getString(R.string.validate_required), "Flock to medicate"), Toast.LENGTH_SHORT);
            tvFlock.requestFocus();
        } else if (!chkChicks.isChecked() && !chkHens.isChecked() && !chkCocks.isChecked()) {
            CustomUtils.showCustomToast(getActivity(), "Select birds to medicate", Toast.LENGTH_SHORT);
        } else {
            // An empty partial-count field counts as 0, which the branches below read as use the
            // whole group.
            int someChicks = StringUtils.isEmpty(tvAppSomeChicks.getText().toString()) ?
                    0 : Integer.parseInt(tvAppSomeChicks.getText().toString());

            int someHens = StringUtils.isEmpty(tvAppSomeHens.getText().toString()) ?
                    0 : Integer.parseInt(tvAppSomeHens.getText().toString());

            int someCocks = StringUtils.isEmpty(tvAppSomeCocks.getText().toString()) ?
                    0 : Integer.parseInt(tvAppSomeCocks.getText().toString());

            Medication medication = new Medication();
            medication.setMedicationDate(DateUtils.parseUIToDB(tvMedicationDate.getText().toString()));
            medication.setMedication(tvMedication.getText().toString());
            medication.setFlock(tvFlock.getText().toString());

            // A checked group saves its typed count if above 0, otherwise its full total. An
            // unchecked group saves 0 whatever was typed. With totals 120/40/5, all checked and
            // fields blank, the sum 165 equals the flock total, so appliedToAll is true. Typing 30
            // chicks gives 75 and false. Only hens checked, with chick and cockerel totals 0,
            // gives 40 = 40 and true.
            if (chkChicks.isChecked()) {
                someChicks = someChicks > 0 ? someChicks : totalChicks;
                medication.setMedicatedChicks(someChicks);
            } else {
                medication.setMedicatedChicks(0);
            }
            if (chkHens.isChecked()) {
                someHens = someHens > 0 ? someHens : totalHens;
                medication.setMedicatedHens(someHens);
            } else {
                medication.setMedicatedHens(0);
            }
            if (chkCocks.isChecked()) {
                someCocks = someCocks > 0 ? someCocks : totalCockerels;
                medication.setMedicatedCockerels(someCocks);
            } else {
                medication.setMedicatedCockerels(0);
            }
            // Applied to all when the counts saved above cover the whole flock.
            medication.setAppliedToAll(medication.getMedicatedChicks() + medication.getMedicatedHens()
                    + medication.getMedicatedCockerels() == totalCockerels + totalChicks + totalHens);


            // The DAO comes from the application context, so the application class must be
            // PoultryManagerApplication or this cast fails.
            MedicationDao medicationDao = ((PoultryManagerApplication)
                    getActivity().getApplicationContext()).getMedicationDao();

            long medicationId = medicationDao.insertOrReplace(medication);

            // A returned id of -1 is treated as a failed write. The alert is shown and the form
            // stays open so the user can retry.
            if (medicationId == -1) {
                CustomUtils.showCustomAlert(getActivity(),
                        "Medications", String.format(getString(R.string.error_saving), " medication record"),
                        Constants.ACTION_ERROR);
            } else {
                CustomUtils.showCustomToast(getActivity(), "Medication saved successfully", Toast.LENGTH_SHORT);
                // A successful save closes the form through the activity's back handling.
                getActivity().onBackPressed();
            }
        }
    }

    private void setupListeners() {
        tvFlock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Zeroing first means a name with no matching header leaves all totals at 0. The
                // checkbox labels and enabled states keep whatever an earlier flock set.
                totalChicks = 0;
                totalHens = 0;
                totalCockerels = 0;

                FlockHeaderDao flockHeaderDao = ((PoultryManagerApplication)
                        getActivity().getApplicationContext()).getFlockHeaderDao();

                // The header is matched by exact flock name, and unique() yields null when nothing
                // matches.
                FlockHeader flockHeader = flockHeaderDao.queryBuilder()
                        .where(FlockHeaderDao.Properties.FlockName.eq(tvFlock.getText().toString())).unique();

                if (flockHeader != null) {
                    List<FlockDetail> fds = ((PoultryManagerApplication)
                            getActivity().getApplicationContext()).getFlockDetailDao()
                            .queryBuilder().where(FlockDetailDao.Properties.FlockId.eq(flockHeader.getId())).list();

                    // One flock can have several detail rows, so counts are summed per group. Rows
                    // of 50/10/2 and 70/30/3 give totals of 120/40/5.
                    for (FlockDetail fd : fds) {
                        totalChicks = totalChicks + fd.getChickNum();
                        totalHens = totalHens + fd.getHenNum();
                        totalCockerels = totalCockerels + fd.getCockerelNum();
                    }

                    chkChicks.setText("All [" + totalChicks + "]");
                    // Checkboxes are only enabled here, never disabled. A group with a zero total
                    // keeps the enabled state it already had.
                    if (totalChicks > 0) {
                        chkChicks.setEnabled(true);
                    }

                    chkHens.setText("All [" + totalHens + "]");
                    if (totalHens > 0) {
                        chkHens.setEnabled(true);
                    }

                    chkCocks.setText("All [" + totalCockerels + "]");
                    if (totalCockerels > 0) {
                        chkCocks.setEnabled(true);
                    }
                }
            }
        });

        tvAppSomeChicks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any value above the current chick total is rejected and the field cleared. With
                // a total of 40, typing "4" passes, but "45" clears the field. Before a flock is
                // chosen the total is 0, so any positive entry is rejected.
                int chicks =  StringUtils.isEmpty(tvAppSomeChicks.getText().toString()) ?
                        0 : Integer.parseInt(tvAppSomeChicks.getText().toString());
                if( chicks > totalChicks){
                    CustomUtils.showCustomToast(getActivity(),
                            "You cannot have a number greater than " + totalChicks, Toast.LENGTH_SHORT);
                    tvAppSomeChicks.setText("");
                    tvAppSomeChicks.requestFocus();
                }

            }
        });

        tvAppSomeHens.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same limit rule as the chick field, checked against the hen total.
                int hens =  StringUtils.isEmpty(tvAppSomeHens.getText().toString()) ?
                        0 : Integer.parseInt(tvAppSomeHens.getText().toString());
                if( hens > totalHens){
                    CustomUtils.showCustomToast(getActivity(),
                            "You cannot have a number greater than " + totalHens, Toast.LENGTH_SHORT);
                    tvAppSomeHens.setText("");
                    tvAppSomeHens.requestFocus();
                }
            }
        });

        tvAppSomeCocks.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same limit rule as the chick field, checked against the cockerel total.
                int cocks =  StringUtils.isEmpty(tvAppSomeCocks.getText().toString()) ?
                        0 : Integer.parseInt(tvAppSomeCocks.getText().toString());
                if( cocks > totalCockerels){
                    CustomUtils.showCustomToast(getActivity(),
                            "You cannot have a number greater than " + totalCockerels, Toast.LENGTH_SHORT);
                    tvAppSomeCocks.setText("");
                    tvAppSomeCocks.requestFocus();
                }
            }
        });
    }

    private void popUpChooseFlock(){
        // Each stored flock name becomes a dialog row. If there are no flock headers, the dialog
        // shows only its title.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Flock");

        final ArrayAdapter<String> flockAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.custom_listview_item, getFlocks());
        builder.setAdapter(flockAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // setText fires the flock watcher synchronously. The totals and checkbox labels
                // are therefore updated before the history load below starts.
                tvFlock.setText(flockAdapter.getItem(which));
                loadFlockMedicationHistory(flockAdapter.getItem(which));
            }
        });

        builder.show();
    }

    private void loadFlockMedicationHistory(String flockName) {
        // The adapter is built for the flock name and reuses the feeding list row layout.
        // Registering this fragment as listener lets onQueryTaskFinish resize the list after the
        // query.
        ListAdapter<Medication> lstAdapter = new MedicationListAdapter(getActivity(), R.layout.feeding_list_entry, flockName);
        ((MedicationListAdapter) lstAdapter).setBackgroundListQueryTaskListener(this);

        // The adapter is attached to listHistory only after reloadData has been called.
        lstAdapter.reloadData();
        listHistory.setAdapter(lstAdapter);
    }

    private List<String> getFlocks(){
        FlockHeaderDao flockHeaderDao = ((PoultryManagerApplication)
                getActivity().getApplicationContext()).getFlockHeaderDao();

        // Names appear in the order loadAll returns the headers. The strings are what the flock
        // watcher matches against FlockName.
        List<FlockHeader> flockHeaders = flockHeaderDao.loadAll();

        List<String> flocks = new ArrayList<>();
        for(FlockHeader flockHeader : flockHeaders){
            flocks.add(flockHeader.getFlockName());
        }
        return flocks;
    }

    @Override
    public void onQueryTaskStarted() {

    }

    /**
     * The list height is set from its rows, because the height in the layout params is what the
     * list gets. For example, three rows of 60 px with a 1 px divider give 180 + 2 = 182. Five
     * such rows give 304, which is capped to 200.
     */
    @Override
    public void onQueryTaskFinish() {
        ViewGroup.LayoutParams params = listHistory.getLayoutParams();
        android.widget.ListAdapter mAdapter = listHistory.getAdapter();

        int totalHeight = 0;

        for (int i = 0; i < mAdapter.getCount(); i++) {

            // Each row is built fresh with no recycled view, only to be measured.
            View listItem = mAdapter.getView(i, null, listHistory);

            // A measure spec of 0 is UNSPECIFIED in both directions, so each row reports its
            // natural height.
            listItem.measure(0, 0);

            totalHeight += listItem.getMeasuredHeight();

        }

        // Dividers sit only between rows, hence one fewer divider than the row count, and none
        // without rows.
        totalHeight += listHistory.getDividerHeight() * Math.max(mAdapter.getCount() - 1, 0);

        // cap the history list height
        if (totalHeight > 200) {
            totalHeight = 200;
        }

        // The layout params height is in pixels, so the cap of 200 is in pixels too.
        params.height = totalHeight;


        listHistory.setLayoutParams(params);
        // requestLayout makes the new height take effect on the next layout pass.
        listHistory.requestLayout();
    }
}
