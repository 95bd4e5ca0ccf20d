/*
 * Lets the user choose a new six-character PIN after answering the security question stored for
 * the app user with id 1. onCreate stops the session timer and loads that user's question and
 * expected answer. resetPin then checks the answer, the PIN length and the confirmation in turn,
 * stopping at the first failure. Only after all three pass does it write user 1 again through
 * SecurityService.hydrateAppUserObject and insertOrReplace.
 */
package org.selnolin.poultrymanager.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.database.AppUser;
import org.selnolin.poultrymanager.database.dao.AppUserDao;
import org.selnolin.poultrymanager.service.SecurityService;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.CustomUtils;
import org.selnolin.poultrymanager.utils.StringUtils;

public class ResetPinActivity extends Activity {

    private EditText pinText;
    private EditText confirmPinText;
    private EditText securityQuestion;
    private EditText securityAnswer;
    /**
     * Fetched in onCreate and fetched again in resetPin before the write.
     */
    private AppUserDao appUserDao;
    /**
     * Expected answer loaded in onCreate; it stays null when no user with id 1 exists.
     */
    private String prefSecurityAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //cancels the session timeout
        ((PoultryManagerApplication) getApplication()).cancelTimer();

        setContentView(R.layout.activity_pin_reset);

        initViews();
        securityAnswer.requestFocus();

        appUserDao = ((PoultryManagerApplication) getApplicationContext()).getAppUserDao();
        // The app user is always read under id 1, the same id resetPin writes back.
        AppUser appUser = appUserDao.load(1L);
        if (appUser != null) {
            securityQuestion.setText(appUser.getSecurityQuestion());
            prefSecurityAnswer = appUser.getSecurityAnswer();
        }
    }

    public void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        pinText = (EditText) findViewById(R.id.pin);
        confirmPinText = (EditText) findViewById(R.id.confirm_pin);
        securityQuestion = (EditText) findViewById(R.id.security_question);
        securityAnswer = (EditText) findViewById(R.id.security_answer);

        pinText.setTypeface(Typeface.DEFAULT);
        pinText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        confirmPinText.setTypeface(Typeface.DEFAULT);
        confirmPinText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void cancelView(View view) {
        finish();
    }

    public void resetPin(View view) {
        //Test for security question
        if (!StringUtils.equalsIgnoreCase(prefSecurityAnswer, securityAnswer.getText().toString())) {
            CustomUtils.showCustomAlert(this, "Reset PIN", "Your answer to security question is incorrect. Please try again", Constants.ACTION_FAIL);
            securityAnswer.requestFocus();
            return;
        }

        //Test pin length
        if (pinText.getText().toString().length() != 6) {
            CustomUtils.showCustomToast(this, "Please Enter a PIN of exactly 6 digits.", Toast.LENGTH_SHORT);
            pinText.requestFocus();
            return;
        }

        //Test PINs match
        if (!confirmPinText.getText().toString().equals(pinText.getText().toString())) {
            CustomUtils.showCustomToast(this, "The entered PINs do not match.", Toast.LENGTH_SHORT);
            confirmPinText.requestFocus();
            return;
        }

        appUserDao = ((PoultryManagerApplication) getApplicationContext()).getAppUserDao();
        // Writes user 1 again with the new PIN, the question shown on screen and the answer as
        // typed, replacing the stored record.
        appUserDao.insertOrReplace(SecurityService.hydrateAppUserObject(1L,
                pinText.getText().toString(), securityQuestion.getText().toString(), securityAnswer.getText().toString()));
        CustomUtils.showCustomToast(this, "Your PIN has been reset successfully. Log in using your new PIN",
                Toast.LENGTH_SHORT);
        finish();
    }
}
