/*
 * Edits one egg collection record: the screen is filled from a collection passed in the intent, or
 * from defaults for a new one, and the result is written back or deleted through the application's
 * EggCollectionDao. Two text watchers keep the good-egg count at total minus spoilt while the user
 * types. Because setting the total resets the spoilt count, any code that fills the fields must
 * set the total before the spoilt count. Saving returns result 1 and deleting returns result 2 to
 * the calling screen. Both then finish the activity.
 */
package org.selnolin.poultrymanager.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.base.BaseActivity;
import org.selnolin.poultrymanager.database.EggCollection;
import org.selnolin.poultrymanager.database.dao.EggCollectionDao;
import org.selnolin.poultrymanager.fragment.DatePickerFragment;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.DateUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class EggCollectionActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller passes the EggCollection to edit. Without it the
     * screen opens a new collection.
     */
    public static final String EGG_COLLECTION = "Egg_Collection";

    private AutoCompleteTextView atvComment;

    private TextView tvDate;
    private EditText vTotalCollected;
    private TextView tvGoodEggs;
    private EditText vBadEggs;

    /**
     * Holds the collection being edited. It comes from the intent, or is created in
     * displayCollection for a new entry. Save and delete both act on this object.
     */
    private EggCollection eggCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egg_collection);

        eggCollection = (EggCollection) getIntent().getSerializableExtra(EGG_COLLECTION);

        displayCollection();
    }

    private void displayCollection() {

        Button btnDelete = (Button) findViewById(R.id.btn_delete_collection);

        tvDate = (TextView) findViewById(R.id.collection_date);
        vTotalCollected = (EditText) findViewById(R.id.number_of_eggs);
        tvGoodEggs = (TextView) findViewById(R.id.number_of_good_eggs);
        vBadEggs = (EditText) findViewById(R.id.number_of_spoilt_eggs);
        atvComment = (AutoCompleteTextView) findViewById(R.id.egg_collection_comment);

        // Both watchers are attached before any text is set, so the setText calls below already
        // run through them.
        setupTotalEggsListener();
        setupBadEggsListener();

        if (eggCollection != null) {

            // The order matters. Setting the total makes its watcher reset spoilt to 0 and good to
            // the total. Setting spoilt afterwards makes its watcher recompute good, so a stored
            // 10 total and 3 spoilt end as 7 good.
            tvDate.setText(DateUtils.parseDBToUI(eggCollection.getCollectionDate()));
            vTotalCollected.setText(Integer.toString(eggCollection.getTotalCollected()));
            tvGoodEggs.setText(Integer.toString(eggCollection.getGoodEggs()));
            vBadEggs.setText(Integer.toString(eggCollection.getBadEggs()));

            if (eggCollection.getComment() != null) {
                atvComment.setText(eggCollection.getComment());
            }

        } else {

            // A new collection starts with a null id, and that is what insertOrReplace receives
            // when it is first saved.
            eggCollection = new EggCollection();
            eggCollection.setId(null);

            //dont show the delete option if its a new collection
            btnDelete.setVisibility(View.INVISIBLE);

            // The date defaults to today, converted to the stored form and back so it shows in the
            // same format the picker and parseUIToDB use.
            tvDate.setText(DateUtils.parseDBToUI(DateUtils.getFormattedDateAsLong(new Date())));
            // Setting spoilt to 0 runs its watcher, which treats the empty total as 0 and shows 0
            // good eggs.
            vBadEggs.setText(Integer.toString(0));
        }
    }

    /**
     * Only reachable for a stored collection, since the delete button is hidden for new ones. The
     * record is removed only after the user confirms in the dialog.
     */
    public void deleteCollection(View view) {

        final Dialog dialog = new Dialog(this, R.style.AppThemeDialog);

        LayoutInflater inflater = LayoutInflater.from(this);
        View viewCustomAlert = inflater.inflate(R.layout.activity_custom_confirm, null);

        TextView messageView = (TextView) viewCustomAlert.findViewById(R.id.message);
        messageView.setText(String.format(getString(R.string.confirm_action_delete), "collection"));

        //okay
        Button btnYes = (Button) viewCustomAlert.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                EggCollectionDao eggCollectionDao = ((PoultryManagerApplication) getApplicationContext()).getEggCollectionDao();
                eggCollectionDao.delete(eggCollection);

                // Result 2 tells the caller a record was removed, as opposed to 1 for a save.
                setResult(2);
                // The dialog is dismissed before finish so it is not left attached to a finishing
                // activity.
                dialog.dismiss();
                finish();
            }
        });

        //no way
        Button btnNo = (Button) viewCustomAlert.findViewById(R.id.btn_no);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // DATE_PICKER matches the request code used in showCalendarPick. The result code is not
        // checked; data is null when the picker returns nothing.
        switch (requestCode) {

            //date picker
            case DatePickerFragment.DATE_PICKER:

                if (data != null && data.hasExtra(DatePickerFragment.DATE_REQUEST)) {

                    String date = data.getStringExtra(DatePickerFragment.DATE_REQUEST);
                    // The picker's string is shown as is. saveCollection later converts it back
                    // with parseUIToDB.
                    tvDate.setText(date);
                }

                break;
        }
    }

    private void setupBadEggsListener() {
        vBadEggs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Recomputes good eggs from both fields whenever spoilt changes, with empty fields
            // counting as 0.
            @Override
            public void afterTextChanged(Editable editable) {

                int totalEggs, spoiltEggs;

                //validate total collected
                if (StringUtils.isEmpty(vTotalCollected.getText().toString()))
                    totalEggs = 0;
                else
                    totalEggs = Integer.parseInt(vTotalCollected.getText().toString());

                //validate spoilt eggs
                if (StringUtils.isEmpty(vBadEggs.getText().toString()))
                    spoiltEggs = 0;
                else
                    spoiltEggs = Integer.parseInt(vBadEggs.getText().toString());

                //calculate
                if (totalEggs - spoiltEggs < 0) {
                    // Spoilt above total is rejected. Resetting to 0 runs this watcher again, so
                    // with total 10 and spoilt 12 the field becomes 0 and good shows 10.
                    CustomUtils.showCustomToast(getApplicationContext(), "Invalid number of spoilt Eggs", Toast.LENGTH_SHORT);
                    vBadEggs.setText(Integer.toString(0));
                } else
                    tvGoodEggs.setText(Integer.toString(totalEggs - spoiltEggs));
            }
        });
    }

    private void setupTotalEggsListener() {
        vTotalCollected.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Any change to the total discards the spoilt count.
            @Override
            public void afterTextChanged(Editable editable) {

                int totalEggs;

                //re-init
                vBadEggs.setText(Integer.toString(0));

                //validate total collected
                if (StringUtils.isEmpty(vTotalCollected.getText().toString()))
                    totalEggs = 0;
                else
                    totalEggs = Integer.parseInt(vTotalCollected.getText().toString());

                tvGoodEggs.setText(Integer.toString(totalEggs));
            }
        });
    }

    /**
     * Good eggs are read from the display, which the listeners keep at total minus spoilt. An
     * empty comment removes any stored comment.
     */
    public void saveCollection(View view) {

        // The checks run in order, and only the first empty field is reported and focused. Nothing
        // is written until both counts are present.
        if (StringUtils.isEmpty(vTotalCollected.getText().toString())) {
            CustomUtils.showCustomToast(this, getString(R.string.validate_number_collected_required), Toast.LENGTH_SHORT);
            vTotalCollected.requestFocus();
        } else if (StringUtils.isEmpty(vBadEggs.getText().toString())) {
            CustomUtils.showCustomToast(this, getString(R.string.validate_spoilt_eggs_required), Toast.LENGTH_SHORT);
            vBadEggs.requestFocus();
        } else {
            //validation done
            eggCollection.setCollectionDate(DateUtils.parseUIToDB(tvDate.getText().toString()));
            eggCollection.setTotalCollected(Integer.parseInt(vTotalCollected.getText().toString()));
            eggCollection.setGoodEggs(Integer.parseInt(tvGoodEggs.getText().toString()));
            eggCollection.setBadEggs(Integer.parseInt(vBadEggs.getText().toString()));
            eggCollection.setComment(StringUtils.defaultIfEmpty(atvComment.getText().toString(), null));

            EggCollectionDao eggCollectionDao = ((PoultryManagerApplication) getApplicationContext()).getEggCollectionDao();
            long status = eggCollectionDao.insertOrReplace(eggCollection);

            if (status == -1) {
                CustomUtils.showCustomAlert(this, "Collection", String.format(getString(R.string.error_saving), "collection"), Constants.ACTION_ERROR);
            } else {

                // Result 1 tells the caller a record was saved.
                setResult(1);
                finish();
            }
        }
    }

    public void cancelCollection(View view) {
        finish();
    }

    public void showCalendarPick(View view) {

        Intent datePickerIntent = new Intent(this, DatePickerFragment.class);
        // The request code must match the case in onActivityResult.
        startActivityForResult(datePickerIntent, DatePickerFragment.DATE_PICKER);
    }
}
