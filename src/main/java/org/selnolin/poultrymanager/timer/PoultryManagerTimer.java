/*
 * Shared inactivity timer: when its countdown ends while the application is in the foreground, it
 * opens the login screen marked as a session timeout. getTimer builds it lazily from the stored
 * timeout in minutes but does not start it, so resetTimer or restart must run before any countdown
 * begins.
 */
package org.selnolin.poultrymanager.timer;

import android.content.Intent;
import android.os.CountDownTimer;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.activity.LoginActivity;
import org.selnolin.poultrymanager.service.TimeoutPreferenceService;

public class PoultryManagerTimer extends CountDownTimer {

    private static PoultryManagerTimer poultryManagerTimer;

    private PoultryManagerApplication poultryManagerApplication;

    private PoultryManagerTimer(long millisInFuture, long countDownInterval,
                                PoultryManagerApplication poultryManagerApplication) {
        super(millisInFuture, countDownInterval);
        this.poultryManagerApplication = poultryManagerApplication;
    }

    /**
     * Reads the stored timeout only on the first call; later calls return the same instance even
     * if that value has changed, so use resetTimer to apply a new one.
     */
    public static PoultryManagerTimer getTimer(PoultryManagerApplication muzimaApplication) {
        if (poultryManagerTimer == null) {
            int timeout = new TimeoutPreferenceService(muzimaApplication).getTimeout();

            poultryManagerTimer = new PoultryManagerTimer(getTimeInMillis(timeout), getTimeInMillis(timeout),
                    muzimaApplication);
        }

        return poultryManagerTimer;
    }

    /**
     * Cancels the shared instance, which may not be this one, then replaces it with a new started
     * timer; getTimer must have run first, and any reference to the old timer stays cancelled.
     */
    public PoultryManagerTimer resetTimer(int timeOutInMin) {
        poultryManagerTimer.cancel();

        poultryManagerTimer = new PoultryManagerTimer(getTimeInMillis(timeOutInMin), getTimeInMillis(timeOutInMin),
                poultryManagerApplication);
        poultryManagerTimer.start();
        return poultryManagerTimer;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        logOut();
    }

    public void restart() {
        this.cancel();
        this.start();
    }

    private void logOut() {
        boolean isRunningInBackground = poultryManagerApplication.isRunningInBackground();
        if (!isRunningInBackground) {
            launchLoginActivity();
        }
    }

    private void launchLoginActivity() {
        Intent intent = new Intent(poultryManagerApplication, LoginActivity.class);
        // NEW_TASK is required when starting an activity from the application context; the extras
        // tell LoginActivity this is a timeout rather than a first launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(LoginActivity.isFirstLaunchKey, false);
        intent.putExtra(LoginActivity.sessionTimeOut, true);
        poultryManagerApplication.startActivity(intent);
    }

    private static long getTimeInMillis(int timeOutInMin) {
        // Multiplies in int before widening to long, so 30 minutes gives 1,800,000, and inputs
        // above 35,791 minutes wrap around.
        return timeOutInMin * 60 * 1000;
    }
}
