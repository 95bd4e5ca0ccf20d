package org.selnolin.poultrymanager.activity.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.LoginActivity;
import org.selnolin.poultrymanager.activity.WebViewActivity;
import org.selnolin.poultrymanager.database.AppUser;
import org.selnolin.poultrymanager.database.dao.AppUserDao;
import org.selnolin.poultrymanager.model.Credentials;
import org.selnolin.poultrymanager.preference.SettingsActivity;
import org.selnolin.poultrymanager.service.SecurityService;
import org.selnolin.poultrymanager.utils.CustomUtils;

/**
 * Base activity for all concrete Activity.
 * <p/>
 * This base Activity handles incoming Activity events common to all activities.
 * <p/>
 * This includes implementation of:
 * <ul>
 * <li>Security-related processing, like launching the login activity when a PIN is enabled and
 * no credentials are present, restarting the inactivity timer on user interaction and setting
 * the login PIN.</li>
 * <li>Header title and back navigation using the up caret, and the shared options menu
 * (settings, help, about and logout).</li>
 * </ul>
 *
 * @see android.app.Activity
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is set up after super.onCreate so that subclasses that set their content
		// view before calling super still get the up caret and title.
		setupActionBar();
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		// getActionBar() returns null when the theme has no action bar, so the setup is skipped
		// rather than failing.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
		}
	}

	/*
	 * Whenever the user interacts with the activity, reset the timer.
	 */
	@Override
	public void onUserInteraction() {
		((PoultryManagerApplication) getApplication()).restartTimer();
		// Any touch or key press on any screen restarts the application's inactivity timer before
		// normal handling continues.
		super.onUserInteraction();
	}

	/*
	 * Whenever the activity is displayed, check if the user is logged in.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The login check runs on every resume, not only on create, so returning to any screen
		// after a logout or timeout leads to the login screen.
		checkCredentials();
	}

	/*
	 * Specify the menu to be used for the action bar.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/*
	 * Handle the select option.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up caret acts like the back button and returns to the previous screen, not to a
			// fixed parent.
			onBackPressed();
			break;

		case R.id.action_settings:
			launchSettingsPrefActivity();
			break;

		case R.id.action_secure_with_pin:
			showChangePinDialog();
			break;

		case R.id.action_app_help:
			showHelpActivity(R.id.action_app_help);
			break;

		case R.id.action_about:
			showAboutActivity(R.id.action_about);
			break;

		case R.id.action_logout:
			showExitAlertDialog();
			break;

		default:
			// Ids this class does not know, including subclass items, fall back to the framework
			// result.
			handled = super.onOptionsItemSelected(item);

		}
		return handled;
	}

	/**
	 * Asks for confirmation before logging out. "No" only closes the dialog.
	 */
	protected void showExitAlertDialog() {
		new AlertDialog.Builder(BaseActivity.this)
				.setCancelable(true)
				.setTitle(
						getResources().getString(
								R.string.session_timed_out_header))
				.setIcon(getResources().getDrawable(R.drawable.warn))
				.setMessage(getResources().getString(R.string.logout))
				.setPositiveButton(getString(R.string.yes),
						dialogYesClickListener())
				.setNegativeButton(getString(R.string.no), null).create()
				.show();
	}

	/**
	 * Listener for the "yes" button of the logout dialog.
	 * 
	 * @return the listener that logs the user out
	 */
	private DialogInterface.OnClickListener dialogYesClickListener() {
		return new DialogInterface.OnClickListener() {
			/*
			 * Log the user out.
			 */
			public void onClick(DialogInterface dialog, int which) {
				((PoultryManagerApplication) getApplication()).logOut();
				// The session is cleared before the login screen is started, so the login screen
				// never sees the old session.
				CustomUtils.showCustomToast(BaseActivity.this,
						getString(R.string.logout_message), Toast.LENGTH_SHORT);
				launchLoginActivity(false);
				finish();
			}
		};
	}

	/*
	 * Check if the user is logged in.
	 */
	private void checkCredentials() {
		// This preference key is shared with the PIN dialog below. With the default false, the
		// login screen is never forced.
		boolean isPinEnabled = PreferenceManager.getDefaultSharedPreferences(getApplication())
				.getBoolean(LoginActivity.isPinEnabledKey, false);
		Credentials credentials = new Credentials(BaseActivity.this);
		// Login is forced only when a PIN is enabled and no credentials are held. Either condition
		// alone does nothing.
		if (credentials.isEmpty() && isPinEnabled) {
			launchLoginActivity(false);
		}
	}

	/*
	 * Open the application settings screen.
	 */
	private void launchSettingsPrefActivity() {
		Intent intent = new Intent(BaseActivity.this, SettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * Dialog to enable or disable the login PIN and to change the security question. It always
	 * reads and writes the single user row with id 1.
	 */
	private void showChangePinDialog() {
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplication());
		final Dialog dialog = new Dialog(BaseActivity.this, R.style.AppThemeDialog);
		View securityView = View.inflate(BaseActivity.this, R.layout.activity_pin, null);
		final AppUserDao appUserDao = ((PoultryManagerApplication) getApplicationContext())
				.getAppUserDao();
		// If no user row exists yet, load returns null and the question field starts empty.
		final AppUser user = appUserDao
				.load(1L);
		final EditText securityPin = (EditText) securityView.findViewById(R.id.pin);
		securityPin.setTransformationMethod(PasswordTransformationMethod.getInstance());
		securityPin.requestFocus();
		final EditText confirmPin = (EditText) securityView.findViewById(R.id.confirm_pin);
		confirmPin.setTransformationMethod(PasswordTransformationMethod.getInstance());
		final EditText securityQuestion = (EditText) securityView
				.findViewById(R.id.security_question);
		securityQuestion.setText(user != null ? user.getSecurityQuestion()
				: "");
		final EditText securityAnswer = (EditText) securityView.findViewById(R.id.security_answer);
		final CheckBox chkChangeSecQsn = (CheckBox) securityView
				.findViewById(R.id.change_security_question);
		// Checking the box clears the question so a new one must be typed. Unchecking restores the
		// stored question and locks both fields again.
		chkChangeSecQsn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chkChangeSecQsn.isChecked()) {
					securityQuestion.setEnabled(true);
					securityAnswer.setEnabled(true);
					securityQuestion.setText("");
				} else {
					securityQuestion.setText(user != null ? user
							.getSecurityQuestion() : "");
					securityQuestion.setEnabled(false);
					securityAnswer.setEnabled(false);
				}

			}
		});
		/*
		 * Enable pin setting.
		 */
		final CheckBox chkEnableLoginPin = (CheckBox) securityView
				.findViewById(R.id.enable_login_pin);
		// The PIN fields and the change box are usable only while the PIN is enabled. The question
		// fields stay locked until the change box is checked.
		chkEnableLoginPin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (chkEnableLoginPin.isChecked()) {
					securityPin.setEnabled(true);
					confirmPin.setEnabled(true);
					chkChangeSecQsn.setEnabled(true);
					securityQuestion.setEnabled(false);
					securityAnswer.setEnabled(false);
				} else {
					securityQuestion.setText(user != null ? user
							.getSecurityQuestion() : "");
					securityQuestion.setEnabled(false);
					securityAnswer.setEnabled(false);
					securityPin.setEnabled(false);
					confirmPin.setEnabled(false);
					chkChangeSecQsn.setEnabled(false);
				}

			}
		});
		//
		// Set the preference for enable login pin check box.
		//
		chkEnableLoginPin.setChecked(settings.getBoolean(LoginActivity.isPinEnabledKey, false));
		//
		// Apply the enabled state for the initial check box value as well.
		//
		if (chkEnableLoginPin.isChecked()) {
			securityPin.setEnabled(true);
			confirmPin.setEnabled(true);
			chkChangeSecQsn.setEnabled(true);
			securityQuestion.setEnabled(false);
			securityAnswer.setEnabled(false);
		} else {
			securityQuestion.setText(user != null ? user.getSecurityQuestion()
					: "");
			securityQuestion.setEnabled(false);
			securityAnswer.setEnabled(false);
			securityPin.setEnabled(false);
			confirmPin.setEnabled(false);
			chkChangeSecQsn.setEnabled(false);
		}
		/*
		 * Save the PIN.
		 */
		Button savePin = (Button) securityView.findViewById(R.id.btn_save_pin);
		savePin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabling only turns the preference off. The stored user row is left as it is.
				if (!chkEnableLoginPin.isChecked()) {
					settings.edit().putBoolean(LoginActivity.isPinEnabledKey, false).commit();
					CustomUtils.showCustomToast(getApplication(),
							"Security options successfully set/changed.",
							Toast.LENGTH_SHORT);
					dialog.dismiss();
				} else {
					// Only the length is checked here: "12345" is rejected and "123456" passes.
					// The checks run in order and stop at the first failure, which gets the focus.
					if (securityPin.getText().toString().length() != 6) {
						CustomUtils.showCustomToast(getApplication(),
								"Please Enter exactly 6 digits.", Toast.LENGTH_SHORT);
						securityPin.requestFocus();
					} else if (!confirmPin.getText().toString()
							.equals(securityPin.getText().toString())) {
						CustomUtils.showCustomToast(getApplication(),
								"The PINs entered do not match.", Toast.LENGTH_SHORT);
						securityPin.requestFocus();
					} else if ((chkChangeSecQsn.isChecked() && securityQuestion.getText()
							.toString().length() < 15)) {
						// The question and answer lengths are enforced only when the change box is
						// checked. Otherwise the question shown is saved unchanged.
						CustomUtils.showCustomToast(
								getApplication(),
								"Specify a descriptive security question. At least 15 letters",
								Toast.LENGTH_LONG);
						securityQuestion.requestFocus();
					} else if ((chkChangeSecQsn.isChecked() && securityAnswer.getText().toString()
							.length() < 3)) {
						CustomUtils
								.showCustomToast(
										getApplication(),
										"Specify an answer to your security question. At least 3 letters",
										Toast.LENGTH_LONG);
						securityAnswer.requestFocus();
					} else {
						// The row is written before the preference is turned on, so the PIN is
						// never enabled without a stored row. With the change box unchecked, the
						// stored answer of user 1 is kept, when there is such a row.
						appUserDao
								.insertOrReplace(SecurityService
										.hydrateAppUserObject(
												1L,
												securityPin.getText().toString(),
												securityQuestion.getText().toString(),
												chkChangeSecQsn.isChecked() || user == null ? securityAnswer
														.getText().toString() : user
														.getSecurityAnswer()));
						// commit() writes synchronously, so the next login check already sees the
						// new value.
						settings.edit().putBoolean(LoginActivity.isPinEnabledKey, true).commit();
						CustomUtils.showCustomToast(getApplication(),
								"Security options successfully set/changed.",
								Toast.LENGTH_SHORT);
						dialog.dismiss();
					}
				}
			}
		});
		/*
		 * Cancel
		 */
		Button cancel = (Button) securityView.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The content view is attached only after every listener and initial state has been
		// applied.
		dialog.setContentView(securityView);
		dialog.setTitle(R.string.security_options);
		dialog.show();
	}

	/*
	 * Launch the login screen for the user to login into the application.
	 */
	public void launchLoginActivity(boolean isFirstLaunch) {
		Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
		// Tells the login screen whether this is the first launch. Logout and the resume check
		// both pass false.
		intent.putExtra(LoginActivity.isFirstLaunchKey, isFirstLaunch);
		// CLEAR_TOP removes the screens above an existing login screen. finish() drops this screen
		// as well, so back does not return past the login.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	/*
	 * Display the about activity.
	 */
	private void showAboutActivity(int menuID) {
		Intent intent = new Intent(BaseActivity.this, WebViewActivity.class);
		intent.putExtra(WebViewActivity.HTML_FILE, "file:///android_asset/www/about_app.html");
		intent.putExtra(WebViewActivity.HTML_HEADER, "About");
		// Passes the menu id that opened the page to the viewer.
		intent.putExtra(WebViewActivity.REFERRER_MENU, menuID);
		startActivity(intent);
	}

	private void showHelpActivity(int menuID) {
		Intent intent = new Intent(BaseActivity.this, WebViewActivity.class);
		intent.putExtra(WebViewActivity.HTML_FILE, "file:///android_asset/www/help.html");
		intent.putExtra(WebViewActivity.HTML_HEADER, "App Help");
		intent.putExtra(WebViewActivity.REFERRER_MENU, menuID);
		startActivity(intent);
	}

}
