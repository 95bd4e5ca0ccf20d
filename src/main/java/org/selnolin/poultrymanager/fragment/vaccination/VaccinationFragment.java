/*
 * Records one vaccination event for a flock. The user sets a date, a vaccine (long-pressing the
 * field opens a selection screen), a flock picked from a dialog, and which bird groups (chicks,
 * hens, cockerels) to treat, each with an optional partial count. Choosing a flock fires a text
 * watcher that sums the flock's detail rows into three totals. Those totals cap the partial counts
 * and fill in the count when a ticked group's field is empty or zero. Saving validates the form,
 * builds a Vaccination, inserts it through the DAO and leaves the screen; the flock's history list
 * is resized once its background query finishes.
 */
package org.selnolin.poultrymanager.fragment.vaccination;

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
import org.selnolin.poultrymanager.activity.list.VaccineItemActivity;
import org.selnolin.poultrymanager.adapter.ListAdapter;
import org.selnolin.poultrymanager.adapter.vaccination.VaccinationListAdapter;
import org.selnolin.poultrymanager.database.FlockDetail;
import org.selnolin.poultrymanager.database.FlockHeader;
import org.selnolin.poultrymanager.database.Vaccination;
import org.selnolin.poultrymanager.database.dao.FlockDetailDao;
import org.selnolin.poultrymanager.database.dao.FlockHeaderDao;
import org.selnolin.poultrymanager.database.dao.VaccinationDao;
import org.selnolin.poultrymanager.fragment.DatePickerFragment;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.DateUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class VaccinationFragment extends Fragment implements View.OnClickListener, ListAdapter.BackgroundListQueryTaskListener {

    /**
     * View references found in refreshView and read by the click handlers, the watchers and
     * saveVaccinationEvent.
     */
    private TextView tvVaccineDate;
    private EditText tvVaccine;
    private TextView tvFlock;
    private CheckBox chkChicks;
    private CheckBox chkHens;
    private CheckBox chkCocks;
    private EditText tvAppSomeChicks;
    private EditText tvAppSomeHens;
    private EditText tvAppSomeCocks;
    private TextView tvViewHistory;
    private ListView listHistory;

    /**
     * Bird totals for the currently named flock, summed in the flock text watcher. They are reset
     * to 0 on each change and serve as the upper limit and the default count for each group.
     */
    private int totalChicks = 0;
    private int totalHens = 0;
    private int totalCockerels = 0;

    public static VaccinationFragment newInstance () {
        return new VaccinationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_vaccine, container, false);
        // All views are looked up and wired in refreshView before the root view is returned to the
        // framework.
        refreshView(rootView);
        return rootView;
    }

    private void refreshView(View v) {

        // initialize UI elements
        Button calendarButton = (Button) v.findViewById(R.id.btn_date_picker);
        calendarButton.setOnClickListener(this);

        tvVaccineDate = (TextView) v.findViewById(R.id.vaccination_date);
        // Today's date is turned into the database long form and back into UI text, so the field
        // starts in the same format that parseUIToDB reads when saving.
        tvVaccineDate.setText(DateUtils.parseDBToUI(DateUtils.getFormattedDateAsLong(new Date())));

        tvVaccine = (EditText) v.findViewById(R.id.vaccine);
        // Only a long press opens the vaccine picker; the field can also be typed into directly.
        tvVaccine.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Open select vaccine screen
                Intent vaccineItemIntent = new Intent(getActivity(), VaccineItemActivity.class);
                startActivityForResult(vaccineItemIntent, VaccineItemActivity.VACCINE_ITEM);
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        // The flock name is set through the dialog in popUpChooseFlock; the watcher added in
        // setupListeners reacts to each change.
        tvFlock = (TextView) v.findViewById(R.id.select_flock);
        tvFlock.setOnClickListener(this);

        tvViewHistory = (TextView) v.findViewById(R.id.view_history);
        tvViewHistory.setOnClickListener(this);

        Button btnApplyVaccine = (Button)v.findViewById(R.id.btn_apply_vaccine);
        btnApplyVaccine.setOnClickListener(this);

        Button btnCancelButton = (Button)v.findViewById(R.id.btn_cancel_vaccine);
        btnCancelButton.setOnClickListener(this);

        // Each "All" checkbox switches its partial-count field on and off in onClick.
        chkChicks = (CheckBox)v.findViewById(R.id.apply_to_all_chicks);
        chkChicks.setOnClickListener(this);

        chkHens = (CheckBox)v.findViewById(R.id.apply_to_all_hens);
        chkHens.setOnClickListener(this);

        chkCocks = (CheckBox)v.findViewById(R.id.apply_to_all_cockerels);
        chkCocks.setOnClickListener(this);


        // Partial-count fields; an empty value means the whole group's total when the box is
        // ticked.
        tvAppSomeChicks = (EditText) v.findViewById(R.id.apply_to_some_chicks);
        tvAppSomeHens = (EditText) v.findViewById(R.id.apply_to_some_hens);
        tvAppSomeCocks = (EditText) v.findViewById(R.id.apply_to_some_cockerels);

        listHistory = (ListView) v.findViewById(R.id.list_vaccine_history);

        // This must run after the fields above are found, because it attaches watchers to tvFlock
        // and the three partial-count fields.
        setupListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes match the startActivityForResult calls: VACCINE_ITEM is vaccine selection,
        // DATE_PICKER is the date picker. A null result or missing extra leaves the field
        // unchanged.
        switch (requestCode) {

            // vaccine selection
            case VaccineItemActivity.VACCINE_ITEM: {
                // A cancelled picker can return null data, which leaves the field unchanged.
                if (data != null) {
                    if (data.hasExtra("vaccine")) {
                        String vaccine = data.getStringExtra("vaccine");
                        tvVaccine.setText(vaccine);
                    }
                }
                break;
            }

            // date picker
            case DatePickerFragment.DATE_PICKER: {
                if(data != null) {
                    if (data.hasExtra(DatePickerFragment.DATE_REQUEST)) {
                        String date = data.getStringExtra(DatePickerFragment.DATE_REQUEST);
                        tvVaccineDate.setText(date);
                    }
                }
                break;
            }

            default:break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_date_picker:{
                    // The date picker is started as an activity for a result, and its answer
                    // arrives in onActivityResult under DATE_PICKER.
                    Intent datePickerIntent = new Intent(getActivity(), DatePickerFragment.class);
                    startActivityForResult(datePickerIntent, DatePickerFragment.DATE_PICKER);
                break;
            }
            case R.id.select_flock: {
                // open options screen here
                popUpChooseFlock();
                break;
            }
            // Ticking enables the partial-count field. Unticking disables it and clears it, so it
            // starts empty the next time the box is ticked.
            case R.id.apply_to_all_chicks: {
                if(chkChicks.isChecked())
                    tvAppSomeChicks.setEnabled(true);

                else {
                    tvAppSomeChicks.setEnabled(false);
                    tvAppSomeChicks.setText("");
                }
                break;
            }
            // Same handling for hens as for chicks.
            case R.id.apply_to_all_hens: {
                if(chkHens.isChecked())
                    tvAppSomeHens.setEnabled(true);

                else {
                    tvAppSomeHens.setEnabled(false);
                    tvAppSomeHens.setText("");
                }
                break;
            }
            // Same handling for cockerels.
            case R.id.apply_to_all_cockerels: {
                if(chkCocks.isChecked())
                    tvAppSomeCocks.setEnabled(true);

                else {
                    tvAppSomeCocks.setEnabled(false);
                    tvAppSomeCocks.setText("");
                }
                break;
            }
            case R.id.view_history: {
                showHideHistory();
                break;
            }

            case R.id.btn_cancel_vaccine: {
                // close current screen
                getActivity().onBackPressed();
                break;
            }
            case R.id.btn_apply_vaccine: {
                saveVaccinationEvent();
                break;
            }

            default:break;
        }
    }

    private void showHideHistory() {

        // The link's own text holds the toggle state. When it reads "view", the history is shown
        // and the text switches to "hide"; otherwise the history is hidden again.
        if (StringUtils.equals(tvViewHistory.getText().toString(), getString(R.string.view_vaccination_history))) {
            tvViewHistory.setText(getString(R.string.hide_vaccination_history));
            listHistory.setVisibility(View.VISIBLE);
        } else {
            tvViewHistory.setText(getString(R.string.view_vaccination_history));
            listHistory.setVisibility(View.GONE);
        }
    }

    private void saveVaccinationEvent() {

        // Checks run in order: vaccine, then flock, then at least one bird group. The first
        // failure shows a toast and stops the save.
        if(StringUtils.isEmpty(tvVaccine.getText().toString())) {
            CustomUtils.showCustomToast(getActivity(), String.format(getString(R.string.validate_required), "Vaccine"), Toast.LENGTH_SHORT);
            tvVaccine.requestFocus();
            return;
        }

        if(StringUtils.isEmpty(tvFlock.getText().toString())) {
            CustomUtils.showCustomToast(getActivity(), String.format(getString(R.string.validate_required), "Flock to vaccinate"), Toast.LENGTH_SHORT);
            tvFlock.requestFocus();
            return;
        }

        // at least one bird group must be ticked for application
        if(!chkChicks.isChecked() && !chkHens.isChecked() && !chkCocks.isChecked()) {
            CustomUtils.showCustomToast(getActivity(), "Select birds to vaccinate", Toast.LENGTH_SHORT);
            return;
        }


        // An empty partial field counts as 0, which the ticked-box logic below then replaces with
        // the group total.
        int someChicks = StringUtils.isEmpty(tvAppSomeChicks.getText().toString()) ? 0 : Integer.parseInt(tvAppSomeChicks.getText().toString());
        int someHens = StringUtils.isEmpty(tvAppSomeHens.getText().toString()) ? 0 : Integer.parseInt(tvAppSomeHens.getText().toString());
        int someCocks = StringUtils.isEmpty(tvAppSomeCocks.getText().toString()) ? 0 : Integer.parseInt(tvAppSomeCocks.getText().toString());

        // save vaccination event
        Vaccination vaccination = new Vaccination();
        // The date text is converted back from UI format to the database form before storing.
        vaccination.setVaccinationDate(DateUtils.parseUIToDB(tvVaccineDate.getText().toString()));
        vaccination.setVaccine(tvVaccine.getText().toString());
        vaccination.setFlock(tvFlock.getText().toString());

        // Example with totals of 40 chicks, 20 hens and 5 cockerels: a ticked chicks box with an
        // empty field saves 40. If all three boxes are ticked with empty fields, the saved sum of
        // 65 equals the flock total, so the record is marked as applied to all. Entering 10 hens
        // instead gives 55, so it is not.
        if(chkChicks.isChecked()) {
            if(someChicks <= 0)
                someChicks = totalChicks;

            vaccination.setVaccinatedChicks(someChicks);
        }
        else
            vaccination.setVaccinatedChicks(0);

        if(chkHens.isChecked()){
            if(someHens <= 0)
                someHens = totalHens;
            vaccination.setVaccinatedHens(someHens);
        }
        else
            vaccination.setVaccinatedHens(0);

        if(chkCocks.isChecked()){

            if(someCocks <= 0)
                someCocks = totalCockerels;

            vaccination.setVaccinatedCockerels(someCocks);
        }
        else
            vaccination.setVaccinatedCockerels(0);

        // check if we applied to the entire flock, from the counts saved above
        vaccination.setAppliedToAll(vaccination.getVaccinatedChicks() + vaccination.getVaccinatedHens()
                + vaccination.getVaccinatedCockerels() == totalCockerels + totalChicks + totalHens);

        VaccinationDao vaccinationDao = ((PoultryManagerApplication) getActivity().getApplicationContext()).getVaccinationDao();
        long savedID = vaccinationDao.insertOrReplace(vaccination);

        // insertOrReplace returning -1 is treated as a failed save and only shows an error alert;
        // the screen stays open for another try.
        if (savedID == -1)
            CustomUtils.showCustomAlert(getActivity(), "Vaccinations", String.format(getString(R.string.error_saving), " vaccination record"), Constants.ACTION_ERROR);

        else {
            // On success a toast is shown and the screen is left by a back press.
            CustomUtils.showCustomToast(getActivity(), "Vaccination saved successfully", Toast.LENGTH_SHORT);
            getActivity().onBackPressed();
        }
    }

    private void setupListeners() {
        // Any change to the flock name recomputes the totals, including the change made by the
        // flock dialog.
        tvFlock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // get flock details and count total population for each bird - then display as All + total
                // Flock summary details
                totalChicks = totalHens = totalCockerels = 0;

                // If no header matches the name, the totals stay 0 and the checkbox labels and
                // enabled states are left as they were.
                FlockHeaderDao flockHeaderDao = ((PoultryManagerApplication) getActivity().getApplicationContext()).getFlockHeaderDao();
                FlockHeader flockHeader = flockHeaderDao.queryBuilder().where(FlockHeaderDao.Properties.FlockName.eq(tvFlock.getText().toString())).unique();

                if (flockHeader != null) {

                    // sum up the birds over all flock detail lines
                    FlockDetailDao flockDetailDao = ((PoultryManagerApplication) getActivity().getApplicationContext()).getFlockDetailDao();
                    // A flock can have many detail rows; each row's chick, hen and cockerel counts
                    // are added to the totals.
                    List<FlockDetail> fds = flockDetailDao.queryBuilder().where(FlockDetailDao.Properties.FlockId.eq(flockHeader.getId())).list();

                    for(FlockDetail fd: fds) {
                        totalChicks += fd.getChickNum();
                        totalHens += fd.getHenNum();
                        totalCockerels += fd.getCockerelNum();
                    }

                    chkChicks.setText("All [" + totalChicks+ "]");
                    // A box is only ever enabled here when its total is above zero; this code
                    // never disables one.
                    if(totalChicks > 0)
                        chkChicks.setEnabled(true);

                    chkHens.setText("All [" + totalHens + "]");
                    if(totalHens > 0)
                        chkHens.setEnabled(true);

                    chkCocks.setText("All [" + totalCockerels + "]");
                    if(totalCockerels > 0)
                        chkCocks.setEnabled(true);
                }
            }
        });

        tvAppSomeChicks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The typed count is capped at the flock total. For example, with a total of 12,
                // typing "15" passes at "1" and then fails at "15". Clearing the field fires this
                // watcher again with an empty value, which reads as 0 and passes.
                int appToChicks = StringUtils.isEmpty(tvAppSomeChicks.getText().toString()) ? 0 : Integer.parseInt(tvAppSomeChicks.getText().toString());

                if (appToChicks > totalChicks) {
                    CustomUtils.showCustomToast(getActivity(), "You cannot have a number greater than " + totalChicks, Toast.LENGTH_SHORT);
                    tvAppSomeChicks.setText("");
                    tvAppSomeChicks.requestFocus();
                }
            }
        });

        tvAppSomeHens.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same cap as for chicks, checked against totalHens.
                int appToHens = StringUtils.isEmpty(tvAppSomeHens.getText().toString()) ? 0 : Integer.parseInt(tvAppSomeHens.getText().toString());

                if (appToHens > totalHens) {
                    CustomUtils.showCustomToast(getActivity(), "You cannot have a number greater than " + totalHens, Toast.LENGTH_SHORT);
                    tvAppSomeHens.setText("");
                    tvAppSomeHens.requestFocus();
                }
            }
        });

        tvAppSomeCocks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same cap, checked against totalCockerels.
                int appToCockerels = StringUtils.isEmpty(tvAppSomeCocks.getText().toString()) ? 0 : Integer.parseInt(tvAppSomeCocks.getText().toString());

                if (appToCockerels > totalCockerels) {
                    CustomUtils.showCustomToast(getActivity(), "You cannot have a number greater than " + totalCockerels, Toast.LENGTH_SHORT);
                    tvAppSomeCocks.setText("");
                    tvAppSomeCocks.requestFocus();
                }
            }
        });
    }

    /**
     * Lists every flock name in a dialog; picking one fills the flock field and loads that flock's
     * history.
     */
    private void popUpChooseFlock() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Flock");

        // Items come from getFlocks in the order the DAO returns them.
        final ArrayAdapter<String> flockAdapter = new ArrayAdapter<>(getActivity(), R.layout.custom_listview_item, getFlocks());
        builder.setAdapter(flockAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Setting the text fires the flock watcher, so the totals are recomputed before
                // the history is loaded.
                tvFlock.setText(flockAdapter.getItem(which));
                loadFlockVaccinationHistory(flockAdapter.getItem(which));
            }
        });

        builder.show();
    }

    private void loadFlockVaccinationHistory(String flockName) {

        // The adapter is bound to one flock name. The listener is set on it so that
        // onQueryTaskFinish can size the list after the data has loaded.
        ListAdapter<Vaccination> lstAdapter = new VaccinationListAdapter(getActivity(), R.layout.feeding_list_entry, flockName);
        ((VaccinationListAdapter)lstAdapter).setBackgroundListQueryTaskListener(this);
        lstAdapter.reloadData();
        listHistory.setAdapter(lstAdapter);
    }

    private List<String> getFlocks() {

        FlockHeaderDao flockHeaderDao = ((PoultryManagerApplication) getActivity().getApplicationContext()).getFlockHeaderDao();
        // Every flock header is loaded, and only its name is kept for the dialog.
        List<FlockHeader> flockHeaders = flockHeaderDao.loadAll();
        List<String> flocks = new ArrayList<>();
        for (FlockHeader flockHeader : flockHeaders)
            flocks.add(flockHeader.getFlockName());

        return flocks;
    }

    @Override
    public void onQueryTaskStarted() {
    }

    @Override
    public void onQueryTaskFinish() {

        // resize listview height to fit its items, capped at 200
        ViewGroup.LayoutParams listViewParams = listHistory.getLayoutParams();
        android.widget.ListAdapter lstAdapter = listHistory.getAdapter();

        int listHeight = 0;
        // Each row is built without a recycled view and measured with measure(0, 0), which passes
        // unspecified width and height so every row reports its natural size.
        for (int i = 0; i < lstAdapter.getCount(); i++) {
            View lstItem = lstAdapter.getView(i, null, listHistory);
            lstItem.measure(0, 0);
            listHeight += lstItem.getMeasuredHeight();
        }

        // Dividers sit only between rows, so there are count minus 1 of them; max keeps an empty
        // list at zero. Example: 3 rows of 60 px with 2 px dividers give 180 + 4 = 184, which is
        // under the cap. Four such rows give 246, which is cut to 200.
        listHeight += listHistory.getDividerHeight() * Math.max(lstAdapter.getCount() - 1, 0);

        if (listHeight > 200)
            listHeight = 200;

        // The height is set in pixels on the existing layout params and then applied to the list.
        listViewParams.height = listHeight;
        listHistory.setLayoutParams(listViewParams);
        listHistory.requestLayout();
    }
}
