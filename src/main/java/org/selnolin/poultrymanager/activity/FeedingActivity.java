/*
 * Lets the user create, edit or delete one feeding record (a FeedTrans). If the record arrives
 * under DAILY_FEED it is edited; otherwise a new one is started. The feedTrans field holds that
 * record from onCreate through saving or deleting, and displayFeeding must bind the view fields
 * before any handler reads them. Bird and feed types come either from in-screen dialogs built from
 * DAO lists or from list screens whose picks return through onActivityResult, as the date picker's
 * does. A save checks the fields, then calls insertOrReplace and returns result 1. A delete, after
 * confirmation, returns result 2.
 */
package org.selnolin.poultrymanager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;
import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.base.BaseActivity;
import org.selnolin.poultrymanager.activity.list.BirdTypeActivity;
import org.selnolin.poultrymanager.activity.list.FeedTypeActivity;
import org.selnolin.poultrymanager.database.BirdType;
import org.selnolin.poultrymanager.database.FeedTrans;
import org.selnolin.poultrymanager.database.FeedType;
import org.selnolin.poultrymanager.database.dao.BirdTypeDao;
import org.selnolin.poultrymanager.database.dao.FeedTransDao;
import org.selnolin.poultrymanager.database.dao.FeedTypeDao;
import org.selnolin.poultrymanager.fragment.DatePickerFragment;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.DateUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class FeedingActivity extends BaseActivity {

    /**
     * Intent extra key under which a caller passes an existing serialized FeedTrans; when the
     * extra is absent the screen creates a new record.
     */
    public static final String DAILY_FEED = "Daily_Feed";
    private TextView tvDate, tvBirdType, tvFeedType;
    private EditText vFeedQuantity;
    private AutoCompleteTextView atvComment;
    /**
     * The record being edited; save fills this same instance and delete removes it, so its id
     * decides which stored row either call acts on.
     */
    private FeedTrans feedTrans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeding);

        // getSerializableExtra returns null when the extra is missing, and displayFeeding treats
        // that null as create mode.
        feedTrans = (FeedTrans) getIntent().getSerializableExtra(DAILY_FEED);
        displayFeeding();
    }

    /**
     * Looks up every view field, so onCreate calls it right after setContentView, before any
     * button handler can run.
     */
    public void displayFeeding() {
        Button btnDelete = (Button) findViewById(R.id.btn_delete_feeding);
        tvDate = (TextView) findViewById(R.id.feeding_date);
        vFeedQuantity = (EditText) findViewById(R.id.feed_quantity);
        atvComment = (AutoCompleteTextView) findViewById(R.id.feed_comment);
        tvBirdType = (TextView) findViewById(R.id.bird_type);
        tvFeedType = (TextView) findViewById(R.id.feed_type);

        // New record: the delete button is hidden because nothing is stored yet. Today's date goes
        // through the same DB-to-UI conversion used for stored dates, so saving can turn it back
        // with parseUIToDB.
        if (feedTrans == null) {
            feedTrans = new FeedTrans();
            btnDelete.setVisibility(View.INVISIBLE);
            tvDate.setText(DateUtils.parseDBToUI(DateUtils.getFormattedDateAsLong(new Date())));
            // A record that has never been stored keeps a null id until insertOrReplace handles
            // it.
            feedTrans.setId(null);
        } else {
            tvDate.setText(DateUtils.parseDBToUI(feedTrans.getFeedingDate()));
            tvBirdType.setText(feedTrans.getBirdType());
            tvFeedType.setText(feedTrans.getFeedType());
            // The quantity is shown with Double.toString, e.g. 12.5 becomes "12.5" and 3 becomes
            // "3.0"; saving parses that text back with Double.parseDouble.
            vFeedQuantity.setText(Double.toString(feedTrans.getFeedQuantity()));
            atvComment.setText(feedTrans.getFeedComment());
        }
    }

    public void showCalendarView(View view) {
        Intent datePickerIntent = new Intent(this, DatePickerFragment.class);
        // Request code DATE_PICKER must match the case in onActivityResult that reads the
        // DATE_REQUEST extra.
        startActivityForResult(datePickerIntent, DatePickerFragment.DATE_PICKER);
    }

    /**
     * Maps each stored BirdType to its name, in loadAll order; an empty table gives an empty list
     * and so a dialog with no choices.
     */
    private List<String> getBirdTypes() {
        BirdTypeDao birdTypeDao = ((PoultryManagerApplication) getApplicationContext()).getBirdTypeDao();

        List<BirdType> birdTypes = birdTypeDao.loadAll();
        List<String> birds = new ArrayList<String>();
        for (BirdType birdType : birdTypes) {
            birds.add(birdType.getBirdName());
        }
        return birds;
    }

    /**
     * Same mapping for feed types, giving the names shown by popUpFeedType.
     */
    private List<String> getFeedTypes() {
        FeedTypeDao feedTypeDao = ((PoultryManagerApplication) getApplicationContext()).getFeedTypeDao();

        List<FeedType> feedTypes = feedTypeDao.loadAll();
        List<String> feeds = new ArrayList<String>();
        for (FeedType feedType : feedTypes) {
            feeds.add(feedType.getFeedName());
        }
        return feeds;
    }

    /**
     * Finishes without calling setResult, so the caller gets Android's default cancelled result
     * rather than 1 or 2.
     */
    public void cancelDailyFeedTrans(View view) {
        finish();
    }

    /**
     * Builds a custom confirmation dialog; the record is deleted only in the Yes handler, and No
     * just closes the dialog.
     */
    public void deleteDailyFeedTrans(View view) {
        final Dialog dialog = new Dialog(this, R.style.AppThemeDialog);
        View viewCustomAlert = View.inflate(this, R.layout.activity_custom_confirm, null);
        TextView messageView = (TextView) viewCustomAlert.findViewById(R.id.message);
        messageView.setText(String.format(getString(R.string.confirm_action_delete), "feeding record"));

        Button btnYes = (Button) viewCustomAlert.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FeedTransDao feedTransDao = ((PoultryManagerApplication) getApplicationContext()).getFeedTransDao();
                // Deletes the record that came in through the intent; the delete button is visible
                // only in that case.
                feedTransDao.delete(feedTrans);

                // Result code 2 after a delete differs from 1 after a save, so the caller can tell
                // the two outcomes apart.
                setResult(2);
                dialog.dismiss();
                finish();
            }
        });

        Button btnNo = (Button) viewCustomAlert.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(viewCustomAlert);
        dialog.setTitle(R.string.confirm_action);

        dialog.show();
    }

    /**
     * Fields are checked in the order bird type, feed type, quantity. The first empty one, or a
     * quantity that is not a number, gets a toast and focus, and nothing is saved.
     */
    public void saveDailyFeedTrans(View view) {
        if (StringUtils.isEmpty(tvBirdType.getText().toString())) {
            CustomUtils.showCustomToast(this, String.format(getString(R.string.validate_required), "Bird Type"),
                    Toast.LENGTH_SHORT);
            tvBirdType.requestFocus();
        } else if (StringUtils.isEmpty(tvFeedType.getText().toString())) {
            CustomUtils.showCustomToast(this, String.format(getString(R.string.validate_required), "Feed Type"),
                    Toast.LENGTH_SHORT);
            tvFeedType.requestFocus();
        } else if (!NumberUtils.isCreatable(vFeedQuantity.getText().toString())) {
            CustomUtils.showCustomToast(this, String.format(getString(R.string.validate_required), "Quantity"),
                    Toast.LENGTH_SHORT);
            vFeedQuantity.requestFocus();
        } else {
            // The date label holds the UI format, which is converted back to the stored form here.
            feedTrans.setFeedingDate(DateUtils.parseUIToDB(tvDate.getText().toString()));
            feedTrans.setBirdType(tvBirdType.getText().toString());
            feedTrans.setFeedType(tvFeedType.getText().toString());
            feedTrans.setFeedQuantity(Double.parseDouble(vFeedQuantity.getText().toString()));
            // A blank comment field removes any comment already on the record.
            feedTrans.setFeedComment(StringUtils.defaultIfEmpty(atvComment.getText().toString(), null));

            FeedTransDao feedTransDao = ((PoultryManagerApplication) getApplicationContext()).getFeedTransDao();
            // A return of -1 counts as a failed write: an alert is shown and the screen stays
            // open, so the user's input is kept.
            if (feedTransDao.insertOrReplace(feedTrans) == -1) {
                CustomUtils.showCustomAlert(this, "Daily Feeding",
                        String.format(getString(R.string.error_saving), " feeding record"), Constants.ACTION_ERROR);
            } else {
                // Result code 1 marks a successful save before the screen closes.
                setResult(1);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String birdType, feedType;
        // Only requestCode picks which field to update; resultCode is not checked, and the
        // presence of the expected extra decides whether anything changes.
        switch (requestCode) {
            case DatePickerFragment.DATE_PICKER:
                // The picked string goes straight into tvDate, so it must be in the UI format that
                // saveDailyFeedTrans parses.
                if (data != null && data.hasExtra(DatePickerFragment.DATE_REQUEST)) {
                    String date = data.getStringExtra(DatePickerFragment.DATE_REQUEST);
                    tvDate.setText(date);
                }
                break;
            // Request codes BIRD_TYPE and FEED_TYPE come from popUpBirdTypeActivity and
            // popUpFeedTypeActivity.
            // Missing data or a missing extra, e.g. the list screen closed without a pick, leaves
            // the field unchanged.
            case BirdTypeActivity.BIRD_TYPE:
                if (data != null && data.hasExtra("birdType")) {
                    birdType = data.getStringExtra("birdType");
                    tvBirdType.setText(birdType);
                }
                break;
            case FeedTypeActivity.FEED_TYPE:
                if (data != null && data.hasExtra("feedType")) {
                    feedType = data.getStringExtra("feedType");
                    tvFeedType.setText(feedType);
                }
                break;
            default:
                break;
        }
    }

    /**
     * In-screen choice of bird type; names are reloaded each time the dialog opens, so newly added
     * types appear.
     */
    public void popUpBirdType(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Bird Type");

        final ArrayAdapter<String> birdTypeAdapter =
                new ArrayAdapter<String>(this, R.layout.custom_listview_item, getBirdTypes());
        // which is the tapped row's position in the adapter, and so an index into the list from
        // getBirdTypes.
        builder.setAdapter(birdTypeAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                tvBirdType.setText(birdTypeAdapter.getItem(which));
            }
        });
        builder.show();
    }

    /**
     * Feed-type version of popUpBirdType, filling tvFeedType from the names in getFeedTypes.
     */
    public void popUpFeedType(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Feed Type");

        final ArrayAdapter<String> feedTypeAdapter =
                new ArrayAdapter<String>(this, R.layout.custom_listview_item, getFeedTypes());
        builder.setAdapter(feedTypeAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                tvFeedType.setText(feedTypeAdapter.getItem(which));
            }
        });
        builder.show();
    }

    /**
     * Opens the full bird-type list screen; the pick comes back in onActivityResult under
     * BIRD_TYPE with a "birdType" extra.
     */
    public void popUpBirdTypeActivity(View view) {
        Intent birdTypeIntent = new Intent(this, BirdTypeActivity.class);
        startActivityForResult(birdTypeIntent, BirdTypeActivity.BIRD_TYPE);
    }

    /**
     * Opens the feed-type list screen; the pick comes back under FEED_TYPE with a "feedType"
     * extra.
     */
    public void popUpFeedTypeActivity(View view) {
        Intent feedTypeIntent = new Intent(this, FeedTypeActivity.class);
        startActivityForResult(feedTypeIntent, FeedTypeActivity.FEED_TYPE);
    }
}
