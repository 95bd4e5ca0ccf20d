/*
 * Shows and edits one flock: its header fields, its bird counts per transaction type, and
 * read-only vaccination and medication history lists. A flock arriving as an intent extra is
 * edited; with no extra a new flock is created. The stored details are loaded once into an
 * in-memory map keyed by transaction type, and the add, edit and delete dialogs change only that
 * map and redraw the table. saveFlock writes the header, deletes every stored detail row of the
 * flock and reinserts the map's entries. The date and breed pickers are started for a result, and
 * the two history adapters report back through onQueryTaskFinish so the lists can be resized to
 * their rows.
 */
package org.selnolin.poultrymanager.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.base.BaseActivity;
import org.selnolin.poultrymanager.activity.list.BirdBreedActivity;
import org.selnolin.poultrymanager.adapter.ListAdapter;
import org.selnolin.poultrymanager.adapter.medication.MedicationListAdapter;
import org.selnolin.poultrymanager.adapter.vaccination.VaccinationListAdapter;
import org.selnolin.poultrymanager.database.FlockDetail;
import org.selnolin.poultrymanager.database.FlockHeader;
import org.selnolin.poultrymanager.database.Medication;
import org.selnolin.poultrymanager.database.Vaccination;
import org.selnolin.poultrymanager.database.dao.FlockDetailDao;
import org.selnolin.poultrymanager.database.dao.FlockHeaderDao;
import org.selnolin.poultrymanager.fragment.DatePickerFragment;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.DateUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

/**
 * Implements the adapters' query listener so that both history lists can be resized once their
 * background query finishes.
 */
public class FlockManagementActivity extends BaseActivity implements ListAdapter.BackgroundListQueryTaskListener {

	/**
	 * Intent extra key under which the caller passes the FlockHeader to edit; if it is absent, a
	 * new flock is created.
	 */
	public static final String FLOCK_HEADER = "Flock_Header";
	/**
	 * Request code for the retire date picker. It must stay distinct from DATE_PICKER (acquire date)
	 * and BIRD_BREED (breed), because onActivityResult tells the three results apart by this code
	 * alone.
	 */
	public static final int RETIRE_DATE = 10;

	/**
	 * Null only until displayFlock runs, which replaces a missing flock with a new FlockHeader
	 * whose id is null; that null id is how saveFlock and addEditFlockDetail tell a new flock from
	 * a stored one.
	 */
	private FlockHeader flock;
	private FlockHeaderDao flockHeaderDao;
	private FlockDetailDao flockDetailDao;

	private TextView tvViewFlockDetails;
	private TextView tvViewVaccinationHistory;
	private TextView tvViewMedicationHistory;
	private ListView listVaccineHistory;
	private ListView listMedicationHistory;

	private LinearLayout flockDetailsView;

	private TextView acquireDateView;
	private TextView flockNameView;
	private TextView flockBreedView;
	private TextView flockSourceView;
	private TextView flockNumOfBirdsView;
	private TextView flockDescView;
	private CheckBox flockRetiredView;
	private TextView flockRetiredDateView;
	private TextView flockRetiredDatePromptView;

	/**
	 * Working copy of the flock's details, keyed by transaction type, so each type appears at most
	 * once and putting a type again replaces the old entry; the database is not touched until
	 * saveFlock. HashMap order is not fixed, so table rows may come out in any order.
	 */
	private Map<String, FlockDetail> flockDetailMap = new HashMap<String, FlockDetail>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flock_management);

		// Null when the activity was opened to create a flock.
		flock = (FlockHeader) getIntent().getSerializableExtra(FLOCK_HEADER);
		tvViewFlockDetails = (TextView) findViewById(R.id.view_flock_details);
		flockDetailsView = (LinearLayout) findViewById(R.id.flock_details_layout);
		tvViewVaccinationHistory = (TextView) findViewById(R.id.view_vaccination_history);
		listVaccineHistory = (ListView) findViewById(R.id.list_vaccine_history);
		tvViewMedicationHistory = (TextView) findViewById(R.id.view_medication_history);
		listMedicationHistory = (ListView) findViewById(R.id.list_medication_history);
		// Runs after the history toggles and lists are looked up, because for a new flock it hides
		// the toggles and for a stored one it hands the lists to the adapters.
		displayFlock();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		menu.setHeaderTitle("Select Option ...");
		inflater.inflate(R.menu.context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean selected = true;
		// The detail was stored in this activity's intent by the row's long-click listener just
		// before the menu opened, which is how the menu learns which row was pressed.
		FlockDetail selectedFlockDetail = (FlockDetail) getIntent().getSerializableExtra("flockDetail");
		switch (item.getItemId()) {

		case R.id.menu_edit:
			addEditFlockDetail(selectedFlockDetail);
			break;
		case R.id.menu_delete:
			deleteFlockDetail(selectedFlockDetail);
			break;
		default:
			selected = super.onContextItemSelected(item);
			break;
		}
		return selected;
	}

	private void deleteFlockDetail(final FlockDetail flockDetail) {
		final Dialog dialog = new Dialog(this, R.style.AppThemeDialog);
		View viewCustomAlert = View.inflate(this, R.layout.activity_custom_confirm, null);
		TextView messageView = (TextView) viewCustomAlert.findViewById(R.id.message);
		messageView.setText(String.format(getString(R.string.confirm_action_delete), "flock detail"));
		Button btnYes = (Button) viewCustomAlert.findViewById(R.id.btn_yes);

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the entry from the map only; its database row disappears when saveFlock
				// deletes and reinserts all of this flock's details, and stays if the user leaves
				// without saving.
				flockDetailMap.remove(flockDetail.getTransType());
				// Redrawing also recomputes the totals and the number-of-birds field.
				displayFlockDetails();
				CustomUtils.showCustomToast(getApplicationContext(), "Detail deleted successfully", Toast.LENGTH_SHORT);
				dialog.dismiss();
			}
		});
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

	private void displayFlock() {

		acquireDateView = (TextView) findViewById(R.id.acquire_date);
		flockNameView = (TextView) findViewById(R.id.flock_name);
		flockBreedView = (TextView) findViewById(R.id.flock_breed);
		flockSourceView = (TextView) findViewById(R.id.flock_source);
		flockNumOfBirdsView = (TextView) findViewById(R.id.flock_total_birds);
		flockDescView = (TextView) findViewById(R.id.description);
		flockRetiredView = (CheckBox) findViewById(R.id.flock_retired);
		flockRetiredDateView = (TextView) findViewById(R.id.retire_date);
		flockRetiredDatePromptView = (TextView) findViewById(R.id.label_retire_date);

		if (flock != null) {
			acquireDateView.setText(DateUtils.parseDBToUI(flock.getAcquireDate()));
			flockNameView.setText(flock.getFlockName());
			flockBreedView.setText(flock.getFlockBreed());
			flockSourceView.setText(flock.getFlockSource());
			flockNumOfBirdsView.setText(Integer.toString(flock.getFlockNumOfBirds()));
			flockDescView.setText(flock.getFlockDescription());

			// A retired flock shows its retire date; otherwise the date and its label are hidden
			// with INVISIBLE, which keeps their layout space.
			if (flock.getFlockRetired()) {
				flockRetiredView.setChecked(true);
				flockRetiredDateView.setText(DateUtils.parseDBToUI(flock.getFlockRetiredDate()));
			} else {
				flockRetiredDateView.setVisibility(View.INVISIBLE);
				flockRetiredDatePromptView.setVisibility(TextView.INVISIBLE);
			}

			flockDetailDao = ((PoultryManagerApplication) getApplicationContext()).getFlockDetailDao();
			// Loads this flock's stored details by flock id; if two rows share a transaction type,
			// the later one in the list overwrites the earlier in the map.
			List<FlockDetail> flockDetails = flockDetailDao.queryBuilder().where(FlockDetailDao.Properties.FlockId.eq(flock.getId())).list();

			for (FlockDetail flockDetail : flockDetails) {
				this.flockDetailMap.put(flockDetail.getTransType(), flockDetail);
			}

			// Both histories are looked up by flock name, not by id.
			loadFlockVaccinationHistory(flock.getFlockName());
			loadFlockMedicationHistory(flock.getFlockName());
		} else {
			// A new flock starts with today's acquire date, no histories and no delete button,
			// since nothing is stored yet.
			flock = new FlockHeader();
			flock.setId(null);
			acquireDateView.setText(DateUtils.parseDBToUI(DateUtils.getFormattedDateAsLong(new Date())));
			flockNumOfBirdsView.setText("0");
			flockRetiredDateView.setVisibility(View.INVISIBLE);
			flockRetiredDatePromptView.setVisibility(TextView.INVISIBLE);
			tvViewVaccinationHistory.setVisibility(View.GONE);
			tvViewMedicationHistory.setVisibility(View.GONE);
			Button deleteBtn = (Button) findViewById(R.id.btn_delete_flock);
			deleteBtn.setVisibility(View.INVISIBLE);
		}
		// Called in both branches because it also writes the net total into the number-of-birds
		// field, replacing the "0" set for a new flock.
		displayFlockDetails();
	}

	/**
	 * Rebuilds the whole table from flockDetailMap and sets the number-of-birds field to the sum
	 * of all counts. Counts of "*" types are stored negative, so the footer shows net numbers:
	 * details of 10/5/1 and -2/0/0 give totals 8, 5 and 1, and the field shows 14.
	 */
	private void displayFlockDetails() {

		int totalChicks = 0;
		int totalHens = 0;
		int totalCockerels = 0;

		TableLayout tableLayout = (TableLayout) findViewById(R.id.free_table);
		// The header row is fetched before removeAllViews detaches it, then put back so it stays
		// first.
		TableRow headerRow = (TableRow) findViewById(R.id.header_row);
		tableLayout.removeAllViews();
		tableLayout.addView(headerRow);

		for (Map.Entry<String, FlockDetail> entry : this.flockDetailMap.entrySet()) {
			final FlockDetail flockDetail = entry.getValue();
			TableRow tableRow = new TableRow(new ContextThemeWrapper(this, R.style.BodyRow));

			tableRow.addView(getRowTextView(flockDetail.getTransType(), R.style.BodyHeaderText));
			tableRow.addView(getRowTextView(Integer.toString(flockDetail.getChickNum()), R.style.BodyChildText));
			tableRow.addView(getRowTextView(Integer.toString(flockDetail.getHenNum()), R.style.BodyChildText));
			tableRow.addView(getRowTextView(Integer.toString(flockDetail.getCockerelNum()), R.style.BodyChildText));
			tableRow.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Stores the pressed detail in the intent for onContextItemSelected, then
					// registers the row only for as long as it takes to open the menu, so no row
					// stays registered for a context menu.
					setIntent(getIntent().putExtra("flockDetail", flockDetail));
					registerForContextMenu(v);
					FlockManagementActivity.this.openContextMenu(v);
					FlockManagementActivity.this.unregisterForContextMenu(v);
					return true;
				}
			});

			tableLayout.addView(tableRow);
			totalChicks += flockDetail.getChickNum();
			totalHens += flockDetail.getHenNum();
			totalCockerels += flockDetail.getCockerelNum();
		}

		TableRow footerRow = new TableRow(new ContextThemeWrapper(this, R.style.FooterRow));
		footerRow.addView(getRowTextView("Totals", R.style.FooterHeaderText));
		footerRow.addView(getRowTextView(Integer.toString(totalChicks), R.style.FooterChildText));
		footerRow.addView(getRowTextView(Integer.toString(totalHens), R.style.FooterChildText));
		footerRow.addView(getRowTextView(Integer.toString(totalCockerels), R.style.FooterChildText));
		tableLayout.addView(footerRow);
		flockNumOfBirdsView.setText(Integer.toString(totalChicks + totalHens + totalCockerels));
	}

	private TextView getRowTextView(String text, int styleId) {
		// The ContextThemeWrapper applies the given style to the new TextView, letting body and
		// footer cells share this helper.
		TextView tv = new TextView(new ContextThemeWrapper(this, styleId));
		tv.setText(text);
		return tv;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String date;
		String birdBreed;

		// The request code alone picks which field gets the result; a result without data or
		// without the expected extra leaves the field unchanged, and resultCode is not checked.
		switch (requestCode) {
		case DatePickerFragment.DATE_PICKER:
			if (data != null && data.hasExtra(DatePickerFragment.DATE_REQUEST)) {
				date = data.getStringExtra(DatePickerFragment.DATE_REQUEST);
				acquireDateView.setText(date);
			}
			break;
		case RETIRE_DATE:
			if (data != null && data.hasExtra(DatePickerFragment.DATE_REQUEST)) {
				date = data.getStringExtra(DatePickerFragment.DATE_REQUEST);
				flockRetiredDateView.setText(date);
			}
			break;
		case BirdBreedActivity.BIRD_BREED:
			if (data != null && data.hasExtra("birdBreed")) {
				birdBreed = data.getStringExtra("birdBreed");
				flockBreedView.setText(birdBreed);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in order and stops at the first failure, showing a message and usually
	 * focusing that field; only when every check passes is anything written.
	 */
	public void saveFlock(View view) {
		// Flock Name
		if (StringUtils.isEmpty(flockNameView.getText().toString())) {
			CustomUtils.showCustomToast(this, String.format(getString(R.string.validate_required), "Name"), Toast.LENGTH_SHORT);
			flockNameView.requestFocus();
		}
		// Flock Breed
		else if (StringUtils.isEmpty(flockBreedView.getText().toString())) {
			CustomUtils.showCustomToast(this, String.format(getString(R.string.validate_required), "Breed"), Toast.LENGTH_SHORT);
			flockBreedView.requestFocus();
		}
		// Flock Source
		else if (StringUtils.isEmpty(flockSourceView.getText().toString())) {
			CustomUtils.showCustomToast(this, String.format(getString(R.string.validate_required), "Source"), Toast.LENGTH_SHORT);
			flockSourceView.requestFocus();
		}
		// followed-up by the number of birds
		else if ((StringUtils.isEmpty(flockNumOfBirdsView.getText().toString()) || Integer.valueOf(flockNumOfBirdsView.getText().toString()) < 1)
				&& flock.getId() == null) {
			CustomUtils.showCustomToast(this, "You cannot add a flock with no birds. Click on more and add flock details", Toast.LENGTH_LONG);
		}
		// followed-up by the description
		else if (StringUtils.isEmpty(flockDescView.getText().toString())) {
			CustomUtils.showCustomToast(this, String.format(getString(R.string.validate_description), "Flock"), Toast.LENGTH_SHORT);
			flockDescView.requestFocus();
		} else {
			flockHeaderDao = ((PoultryManagerApplication) getApplicationContext()).getFlockHeaderDao();
			// Looks up flocks with the typed name; a match blocks saving only when the flock is
			// new.
			List<FlockHeader> fhs = flockHeaderDao.queryBuilder().where(FlockHeaderDao.Properties.FlockName.eq(flockNameView.getText().toString())).list();
			if (flock.getId() == null && fhs.size() > 0) {
				CustomUtils.showCustomAlert(this, "Flock Management", "Another flock exists with the same name. Name MUST be unique", Constants.ACTION_FAIL);
				flockNameView.requestFocus();
			}
			// Save the flock object
			else {
				flock.setAcquireDate(DateUtils.parseUIToDB(acquireDateView.getText().toString()));
				flock.setFlockName(flockNameView.getText().toString());
				flock.setFlockBreed(flockBreedView.getText().toString());
				flock.setFlockSource(flockSourceView.getText().toString());
				flock.setFlockNumOfBirds(Integer.parseInt(flockNumOfBirdsView.getText().toString()));
				flock.setFlockDescription(flockDescView.getText().toString());
				flock.setFlockRetired(flockRetiredView.isChecked());
				// The retire date is written from the view's text whether or not the flock is
				// marked retired.
				flock.setFlockRetiredDate(DateUtils.parseUIToDB(flockRetiredDateView.getText().toString()));
				flockHeaderDao = ((PoultryManagerApplication) getApplicationContext()).getFlockHeaderDao();
				// The code treats -1 as a failed write and any other value as the row id, which it
				// uses below for details created before the flock had one.
				long status = flockHeaderDao.insertOrReplace(flock);

				if (status == -1) {
					CustomUtils.showCustomAlert(this, "Flock Management", String.format(getString(R.string.error_saving), "Flock"), Constants.ACTION_ERROR);
				} else {
					// delete the flock details and recreate
					flockDetailDao = ((PoultryManagerApplication) getApplicationContext()).getFlockDetailDao();
					// Deletes every stored detail of this flock and then inserts the whole map, so
					// edits, additions and deletions made in the dialogs all reach the database
					// without comparing old rows to new ones.
					List<FlockDetail> flockDetails = flockDetailDao.queryBuilder().where(FlockDetailDao.Properties.FlockId.eq(flock.getId())).list();

					for (FlockDetail flockDetail : flockDetails) {
						flockDetailDao.delete(flockDetail);
					}

					// now add the flock details
					for (Map.Entry<String, FlockDetail> entry : this.flockDetailMap.entrySet()) {
						FlockDetail flockDetail = entry.getValue();

						// Details added while the flock had no id were given flock id 0 in
						// addEditFlockDetail; they now get the id from the insert.
						if (flockDetail.getFlockId() == 0) {
							flockDetail.setFlockId(status);
						}
						// Clearing the id makes each entry go in as a new row, since its old row
						// was deleted above.
						flockDetail.setId(null);
						flockDetailDao.insertOrReplace(flockDetail);
					}

					// Result 1 here and 2 in deleteFlock let the calling activity tell a save from
					// a delete.
					setResult(1);
					finish();
				}
			}
		}
	}

	public void deleteFlock(View view) {
		// Reads the displayed net total, which includes unsaved changes in the map; only a total
		// of zero or less lets the flock be deleted.
		int totalBirds = Integer.parseInt(flockNumOfBirdsView.getText().toString());
		// Do NOT delete a flock that have birds
		if (totalBirds > 0) {
			CustomUtils.showCustomAlert(this, "Delete Flock", "Cannot delete a flock that has birds", Constants.ACTION_FAIL);
		} else {
			deleteFlock();
		}
	}

	private void deleteFlock() {
		final Dialog dialog = new Dialog(this, R.style.AppThemeDialog);
		View viewCustomAlert = View.inflate(this, R.layout.activity_custom_confirm, null);
		TextView messageView = (TextView) viewCustomAlert.findViewById(R.id.message);
		messageView.setText(String.format(getString(R.string.confirm_action_delete), "flock detail"));
		Button btnYes = (Button) viewCustomAlert.findViewById(R.id.btn_yes);

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete the flock header
				flockHeaderDao = ((PoultryManagerApplication) getApplicationContext()).getFlockHeaderDao();
				// The header is deleted first; the details are then found by the same flock id and
				// deleted row by row, whatever the in-memory map holds.
				flockHeaderDao.delete(flock);

				// remove the flock details
				flockDetailDao = ((PoultryManagerApplication) getApplicationContext()).getFlockDetailDao();
				List<FlockDetail> flockDetails = flockDetailDao.queryBuilder().where(FlockDetailDao.Properties.FlockId.eq(flock.getId())).list();

				for (FlockDetail flockDetail : flockDetails) {
					flockDetailDao.delete(flockDetail);
				}

				// set the result and close this activity
				setResult(2);
				dialog.dismiss();
				finish();
			}
		});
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

	public void showFlockDetails(View view) {
		// The toggle's own text is the state: if it shows the "view" string the section opens and
		// the text switches to "hide", and the reverse on the next tap.
		if (StringUtils.equals(tvViewFlockDetails.getText().toString(), getString(R.string.view_flock_details))) {
			flockDetailsView.setVisibility(LinearLayout.VISIBLE);
			tvViewFlockDetails.setText(getString(R.string.hide_flock_details));
		} else {
			flockDetailsView.setVisibility(LinearLayout.GONE);
			tvViewFlockDetails.setText(getString(R.string.view_flock_details));
		}
	}

	public void showCalendarView(View view) {
		// The same picker serves both dates; only the request code passed here tells
		// onActivityResult which field to fill.
		Intent datePickerIntent = new Intent(this, DatePickerFragment.class);
		startActivityForResult(datePickerIntent, DatePickerFragment.DATE_PICKER);
	}

	public void showRetireCalendarView(View view) {
		Intent datePickerIntent = new Intent(this, DatePickerFragment.class);
		startActivityForResult(datePickerIntent, RETIRE_DATE);
	}

	public void cancelFlockTrans(View view) {
		finish();
	}

	public void addFlockDetail(View view) {
		// A null detail puts the dialog in add mode.
		addEditFlockDetail(null);
	}

	public void showHideRetiredDateView(View view) {
		if (flockRetiredView.isChecked()) {
			// Same rule as deleteFlock: checking the box is undone while the net total is above
			// zero; otherwise the retire date is shown and preset to today.
			int totalBirds = Integer.parseInt(flockNumOfBirdsView.getText().toString());
			// Do NOT retire a flock that still has birds
			if (totalBirds > 0) {
				CustomUtils.showCustomAlert(this, "Retire Flock", "Cannot retire a flock that has birds", Constants.ACTION_FAIL);
				flockRetiredView.setChecked(false);
			} else {
				flockRetiredDatePromptView.setVisibility(TextView.VISIBLE);
				flockRetiredDateView.setVisibility(View.VISIBLE);
				flockRetiredDateView.setText(DateUtils.parseDBToUI(DateUtils.getFormattedDateAsLong(new Date())));
			}
		} else {
			flockRetiredDateView.setVisibility(View.INVISIBLE);
			flockRetiredDatePromptView.setVisibility(TextView.INVISIBLE);
		}
	}

	/**
	 * Shows the dialog for adding or editing one detail. In add mode the spinner offers only the
	 * transaction types not already in the map, so each type can be added once; in edit mode it
	 * offers just the detail's own type, with its counts filled in.
	 */
	private void addEditFlockDetail(FlockDetail flockDetail) {
		final Dialog dialog = new Dialog(this, R.style.AppThemeDialog);
		View convertView = View.inflate(this, R.layout.activity_flock_detail_float, null);
		final Spinner spDetailType = (Spinner) convertView.findViewById(R.id.detail_type);
		final EditText tvChickNum = (EditText) convertView.findViewById(R.id.chick_num);
		final EditText tvHenNum = (EditText) convertView.findViewById(R.id.hen_num);
		final EditText tvCockNum = (EditText) convertView.findViewById(R.id.cockerel_num);

		List<String> detailTypes = new ArrayList<String>();
		if (flockDetail == null) {
			for (String transType : Constants.TRANS_TYPES) {
				if (!this.flockDetailMap.containsKey(transType)) {
					detailTypes.add(transType);
				}
			}
		} else {
			detailTypes.add(flockDetail.getTransType());
			// The counts are shown as the user types them, so a "*" type shows its stored negative
			// values as positive ones.
			tvChickNum.setText(Integer.toString(Math.abs(flockDetail.getChickNum())));
			tvHenNum.setText(Integer.toString(Math.abs(flockDetail.getHenNum())));
			tvCockNum.setText(Integer.toString(Math.abs(flockDetail.getCockerelNum())));
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, detailTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spDetailType.setAdapter(adapter);

		Button saveDetail = (Button) convertView.findViewById(R.id.btn_save);
		saveDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty fields count as zero: "5", "" and "2" give 5, 0 and 2, a sum of 7, which
				// may be saved.
				int chickNum = Integer.parseInt((tvChickNum.getText().toString().length() > 0) ? tvChickNum.getText().toString() : "0");
				int henNum = Integer.parseInt((tvHenNum.getText().toString().length() > 0) ? tvHenNum.getText().toString() : "0");
				int cockNum = Integer.parseInt((tvCockNum.getText().toString().length() > 0) ? tvCockNum.getText().toString() : "0");

				// A detail must hold at least one bird in total; all-empty or all-zero input is
				// rejected and the dialog stays open.
				if ((chickNum + henNum + cockNum) < 1) {
					CustomUtils.showCustomToast(getApplication(), "You cant save zero (0) birds.", Toast.LENGTH_SHORT);
					tvChickNum.requestFocus();
				} else {
					// A new flock has no id yet, so 0 is stored as a placeholder and saveFlock
					// replaces it with the id from the header insert.
					Long flockId = flock.getId();
					if (flockId == null) {
						flockId = 0L;
					}
					FlockDetail fd;
					// types marked with "*" reduce the flock, so their counts are stored negative
					if (spDetailType.getSelectedItem().toString().contains("*")) {
						// For example, 3 hens entered under a "*" type are stored as -3, which
						// lowers the table totals by 3.
						chickNum = (-1) * chickNum;
						henNum = (-1) * henNum;
						cockNum = (-1) * cockNum;
						fd = new FlockDetail(null, flockId, spDetailType.getSelectedItem().toString(), chickNum, henNum, cockNum);
					} else {
						fd = new FlockDetail(null, flockId, spDetailType.getSelectedItem().toString(), chickNum, henNum, cockNum);
					}
					// Keyed by type, so saving in edit mode replaces the old entry, and the new
					// detail's null id is fine because saveFlock inserts every detail as a new
					// row.
					flockDetailMap.put(spDetailType.getSelectedItem().toString(), fd);
					displayFlockDetails();
					dialog.dismiss();
				}
			}
		});
		Button cancel = (Button) convertView.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(convertView);
		dialog.setTitle(R.string.flock_detail);
		dialog.show();
	}

	public void showHideVaccinationHistory(View view) {
		// Same text-as-state toggle as showFlockDetails, for the vaccination list.
		if (StringUtils.equals(tvViewVaccinationHistory.getText().toString(), getString(R.string.view_vaccination_history))) {
			tvViewVaccinationHistory.setText(getString(R.string.hide_vaccination_history));
			listVaccineHistory.setVisibility(ListView.VISIBLE);
		} else {
			tvViewVaccinationHistory.setText(getString(R.string.view_vaccination_history));
			listVaccineHistory.setVisibility(ListView.GONE);
		}
	}

	private void loadFlockVaccinationHistory(String flockName) {
		ListAdapter<Vaccination> lstAdapter;
		lstAdapter = new VaccinationListAdapter(this, R.layout.feeding_list_entry, flockName);
		((VaccinationListAdapter) lstAdapter).setBackgroundListQueryTaskListener(this);
		lstAdapter.reloadData();
		listVaccineHistory.setAdapter(lstAdapter);
	}

	public void showHideMedicationHistory(View view) {
		// Same text-as-state toggle, for the medication list.
		if (StringUtils.equals(tvViewMedicationHistory.getText().toString(), getString(R.string.view_medication_history))) {
			tvViewMedicationHistory.setText(getString(R.string.hide_medication_history));
			listMedicationHistory.setVisibility(ListView.VISIBLE);
		} else {
			tvViewMedicationHistory.setText(getString(R.string.view_medication_history));
			listMedicationHistory.setVisibility(ListView.GONE);
		}
	}

	private void loadFlockMedicationHistory(String flockName) {
		ListAdapter<Medication> lstAdapter;
		lstAdapter = new MedicationListAdapter(this, R.layout.feeding_list_entry, flockName);
		((MedicationListAdapter) lstAdapter).setBackgroundListQueryTaskListener(this);
		lstAdapter.reloadData();
		listMedicationHistory.setAdapter(lstAdapter);
	}

	/**
	 * Sets the vaccination list's height to fit its rows, up to 200 px. Each row is built through
	 * the adapter and measured with no size limit, and the heights are added. For example, 5 rows
	 * of 50 px with 1 px dividers give 250 + 4 = 254 px, capped to 200.
	 */
	private void expandVaccinationList() {
		ViewGroup.LayoutParams lp = listVaccineHistory.getLayoutParams();
		final android.widget.ListAdapter listAdapter = listVaccineHistory.getAdapter();
		final int adapterCount = listAdapter.getCount();
		int height = 0;
		for (int i = 0; i < adapterCount; i++) {
			View item = listAdapter.getView(i, null, listVaccineHistory);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}

		// Dividers sit only between rows, so there are count - 1 of them, and none without rows.
		// Example: 3 rows of 40 px with 1 px dividers gives 120 + 2 = 122 px.
		height = height + (listVaccineHistory.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		if (height > 200) {
			height = 200;
		}
		lp.height = height;
		listVaccineHistory.setLayoutParams(lp);
		listVaccineHistory.requestLayout();
	}

	/**
	 * Same sizing as expandVaccinationList, for the medication list: measured row heights plus
	 * count - 1 dividers, capped at 200 px.
	 */
	private void expandMedicationList() {
		ViewGroup.LayoutParams lp = listMedicationHistory.getLayoutParams();
		final android.widget.ListAdapter listAdapter = listMedicationHistory.getAdapter();
		final int adapterCount = listAdapter.getCount();
		int height = 0;
		for (int i = 0; i < adapterCount; i++) {
			View item = listAdapter.getView(i, null, listMedicationHistory);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}

		height = height + (listMedicationHistory.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		if (height > 200) {
			height = 200;
		}
		lp.height = height;
		listMedicationHistory.setLayoutParams(lp);
		listMedicationHistory.requestLayout();
	}

	@Override
	public void onQueryTaskStarted() {
	}

	@Override
	public void onQueryTaskFinish() {
		// re-size the listview
		expandVaccinationList();
		expandMedicationList();
	}

	/**
	 * The chosen breed comes back in onActivityResult under the "birdBreed" extra and fills the
	 * breed field.
	 */
	public void popUpBirdBreedActivity(View view){
		Intent breedIntent = new Intent(this, BirdBreedActivity.class);
		startActivityForResult(breedIntent, BirdBreedActivity.BIRD_BREED);
	}

}
