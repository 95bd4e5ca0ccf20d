/*
 * Gates entry to the app. On start it stops the session timer, warns if it was opened after a
 * session timeout, and on the very first launch seeds the database in a background task. When the
 * PIN setting is on, typing a six-character PIN starts a background authentication through
 * SecurityService. A match saves the credentials, restarts the session timer and opens
 * HomeActivity, while a mismatch clears the field. With the PIN off, a next button leads straight
 * home, and a long press on the forgot-PIN label opens ResetPinActivity. The field
 * backgroundAuthenticationTask is shared by the text listener, which checks whether it is running,
 * and onDestroy, which cancels it.
 */
package org.selnolin.poultrymanager.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.model.Credentials;
import org.selnolin.poultrymanager.service.CredentialsPreferenceService;
import org.selnolin.poultrymanager.service.SecurityService;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.DatabaseUtils;

/**
 * This is the external interface ensuring that access to the application is secured
 * to prevent unauthorized users from accessing the application.
 */
public class LoginActivity extends Activity {

    private static final String TAG = "LoginActivity";

    private EditText pinText;
    private TextView versionText;
    private TextView forgotPin;
    private TextView labelPin;
    private ImageView nextButton;

    /**
     * Latest authentication task; the text listener checks whether it is still running before
     * starting another, and onDestroy cancels it.
     */
    private BackgroundAuthenticationTask backgroundAuthenticationTask;

    /**
     * Preference key; a missing value counts as true, so a fresh install seeds default data once.
     */
    public static final String isFirstLaunchKey = "isFirstLaunchKey";
    /**
     * Boolean intent extra; true means this screen was opened because a session timed out, which
     * triggers a warning alert.
     */
    public static final String sessionTimeOut = "SessionTimeOut";
    /**
     * Preference key; a missing value counts as false, which hides the PIN field and shows the
     * next button instead.
     */
    public static final String isPinEnabledKey = "isPinEnabledKey";

    /**
     * setContentView must come before setupMainView, because the views it looks up exist only once
     * the layout is set.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //cancels the session timeout countdown when the user comes back to the login screen
        //i.e because a session has timed out
        ((PoultryManagerApplication) getApplication()).cancelTimer();

        setContentView(R.layout.activity_login);
        showSessionTimeOutPopUpIfNeeded();

        setupMainView();
    }

    /**
     * Called from onCreate and onConfigurationChanged, each time after setContentView; initViews
     * runs first because setupListeners attaches to the pinText it finds.
     */
    private void setupMainView() {
        initViews();
        setupListeners();
        initCredentials();
        // Keeps the PIN field in the default font while masking each typed character.
        pinText.setTypeface(Typeface.DEFAULT);
        pinText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pinText.requestFocus();
        // Shows an empty label if the version cannot be read.
        versionText.setText(getApplicationVersion());
    }

    private void initCredentials() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag is written as false right after the seeding task is started, so later launches
        // skip seeding; commit writes it synchronously.
        boolean firstLaunch = prefs.getBoolean(isFirstLaunchKey, true);
        if (firstLaunch) {
            //populate the database with default values
            InitializeDatabaseTask initTask = new InitializeDatabaseTask();
            initTask.execute();
            prefs.edit().putBoolean(isFirstLaunchKey, false).commit();
        }
    }

    private void showSessionTimeOutPopUpIfNeeded() {
        boolean isSessionTimedOut = getIntent().getBooleanExtra(sessionTimeOut, false);

        if (isSessionTimedOut) {
            // show a Custom Alert in case a session time out happens
            CustomUtils.showCustomAlert(this, getString(R.string.session_timed_out_header),
                    getString(R.string.session_timed_out_msg), Constants.ACTION_WARN);
        }
    }

    /**
     * Formats the package's versionName into the version string resource; on NameNotFoundException
     * it logs and returns the empty string.
     */
    private String getApplicationVersion() {
        String versionText = "";
        try {
            String versionName = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            versionText = String.format(getResources().getString(R.string.version), versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unable to read application version.", e);
        }
        return versionText;
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * cancel(true) stops a pending authentication so its onPostExecute does not run and start
     * HomeActivity after this screen is gone.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundAuthenticationTask != null) {
            backgroundAuthenticationTask.cancel(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the layout for the new configuration
        setContentView(R.layout.activity_login);
        setupMainView();
    }

    @Override
    public void onBackPressed() {
        // This is to ensure that Login Screen does not hide again when the user clicks back button;
        // instead it minimizes the application
        moveTaskToBack(true);

    }

    private void setupListeners() {
        pinText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Checks the whole field after every edit and authenticates only when it is exactly
            // six characters, e.g. on the sixth digit but not the fifth or seventh.
            public void afterTextChanged(Editable editable) {
                String password;
                if (pinText.getText() == null) {
                    password = "";
                } else {
                    password = pinText.getText().toString();
                }
                //authenticate only if pin is 6 digits
                if (password.length() == 6) {
                    // While a previous check is still running, a toast is shown instead of
                    // starting a second task; an AsyncTask can execute only once, so each attempt
                    // creates a new one.
                    if (backgroundAuthenticationTask != null && backgroundAuthenticationTask.getStatus() ==
                            AsyncTask.Status.RUNNING) {
                        CustomUtils.showCustomToast(getApplicationContext(), "Authentication in progress...", Toast.LENGTH_SHORT);
                    } else {
                        backgroundAuthenticationTask = new BackgroundAuthenticationTask();
                        backgroundAuthenticationTask.execute(new Credentials(password));
                    }
                }
            }
        });
    }

    private void initViews() {
        pinText = (EditText) findViewById(R.id.pin);
        versionText = (TextView) findViewById(R.id.version);

        // The same forgot_pin view is later stored as forgotPin; a long press, not a tap, opens
        // the reset screen.
        TextView resetPin = (TextView) findViewById(R.id.forgot_pin);
        resetPin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showResetPinView();
                return true;
            }
        });

        labelPin = (TextView) findViewById(R.id.label_pin);
        forgotPin = (TextView) findViewById(R.id.forgot_pin);
        nextButton = (ImageView) findViewById(R.id.img_next);

        boolean isPinEnabled = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(isPinEnabledKey, false);

        // With the PIN on, the PIN field and its labels show and the next arrow is removed. With
        // it off, the PIN field is GONE, while the labels are INVISIBLE and keep their space.
        if (isPinEnabled) {
            pinText.setVisibility(View.VISIBLE);
            labelPin.setVisibility(View.VISIBLE);
            forgotPin.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        } else {
            pinText.setVisibility(View.GONE);
            labelPin.setVisibility(View.INVISIBLE);
            forgotPin.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    private void showResetPinView() {
        Intent intent = new Intent(getApplicationContext(), ResetPinActivity.class);
        startActivity(intent);
    }

    /**
     * This navigates the user to the home page, if PIN is not enabled
     *
     * @param view
     */
    public void showHomePage(View view) {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Seeds default data off the UI thread while a progress dialog blocks the screen.
     */
    private class InitializeDatabaseTask extends AsyncTask<Void, Void, Void> {

        /**
         * Built with the activity as context, because a dialog needs a window to attach to.
         */
        private final ProgressDialog dialog = new ProgressDialog(LoginActivity.this);
        private long timer = 0L;

        protected void onPreExecute() {
            // The start time lets onPostExecute work out how long the dialog has been showing.
            timer = System.currentTimeMillis();
            dialog.setMessage("Initializing Database. Please wait...");
            dialog.show();
            Log.i(TAG, "***************************************************************");
            Log.i(TAG, "* LOADING DEFAULT DATA . . . . . . . . *");
            Log.i(TAG, "***************************************************************");
        }

        @Override
        protected Void doInBackground(Void... params) {
            DatabaseUtils.initializeDefaults(getApplicationContext());
            return null;
        }

        protected void onPostExecute(Void v) {
            // keep the progress dialog visible for at least two seconds
            long elapsedTime = System.currentTimeMillis() - timer;
            if (elapsedTime < 2000L) {
                try {
                    //noinspection BusyWait
                    Thread.sleep(2000L - elapsedTime);
                } catch (Throwable err) {
                    Log.e(TAG, "problem with my wait");
                    err.printStackTrace();
                }
            }
            // Dismisses only if the dialog is still up, since it may already have been closed.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Log.i(TAG, "***************************************************************");
            Log.i(TAG, "* DONE LOADING DEFAULT DATA *");
            Log.i(TAG, "***************************************************************");
        }
    }

    /**
     * Runs the PIN check on a background thread and hands a Result back to the UI thread.
     */
    private class BackgroundAuthenticationTask extends AsyncTask<Credentials, Void, BackgroundAuthenticationTask.Result> {

        @Override
        protected void onPreExecute() {
        }

        /**
         * Pairs the checked credentials with the status, so a success saves exactly the
         * credentials that passed.
         */
        protected class Result {
            Credentials credentials;
            int status;

            private Result(Credentials credentials, int status) {
                this.credentials = credentials;
                this.status = status;
            }
        }

        @Override
        protected Result doInBackground(Credentials... params) {
            Credentials credentials = params[0];
            // Only the first Credentials argument is used; the returned status is compared with
            // Constants.ACTION_SUCCESS in onPostExecute.
            return new Result(credentials, SecurityService.authenticate(getApplicationContext(), credentials.getPassword()));
        }

        @Override
        protected void onPostExecute(Result result) {
            if (result.status == Constants.ACTION_SUCCESS) {
                // On success the credentials are stored, and the session timer that onCreate
                // cancelled is started again before going home.
                new CredentialsPreferenceService(getApplicationContext()).saveCredentials(result.credentials);
                ((PoultryManagerApplication) getApplication()).restartTimer();
                startNextActivity();
            } else {
                CustomUtils.showCustomToast(getApplicationContext(), "Invalid PIN. Try Again. Click on Forgot Pin button to Reset", Toast.LENGTH_SHORT);
                // Clearing the field fires afterTextChanged with length 0, which does not start
                // another check.
                pinText.setText("");
            }
        }

        private void startNextActivity() {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
            // Finishing removes the login screen, so back from HomeActivity does not return here.
            finish();
        }
    }
}
